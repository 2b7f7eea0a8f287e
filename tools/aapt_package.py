#!/usr/bin/env python3
"""Packages src/main/res, src/main/assets and the manifest with Debian's aapt into the resource apk
that Robolectric reads in its binary mode, with every resource at the id the committed R.java gives it.

Pass 1 lists what the res folders define; public.xml then pins each of those that R.java names to its
R.java id; pass 2 writes the apk and the R classes of the AARs whose resources it packages
(RecyclerView, play-services-basement), and the committed R.java is checked against what aapt made. Run by the Maven build: aapt_package.py <project dir> <target dir>."""
import glob, os, re, shutil, subprocess, sys

base, target = sys.argv[1], sys.argv[2]
main = os.path.join(base, 'src', 'main')
manifest = os.path.join(main, 'AndroidManifest.xml')
assets = os.path.join(main, 'assets')
out = os.path.join(target, 'aapt')
public_res = os.path.join(out, 'public-res')
res_dirs = [os.path.join(main, 'res')] + [os.path.join(target, 'aar', aar, 'res') for aar in
                                          ('recyclerview-v7', 'play-services-basement')]
EXTRA_PACKAGES = {'recyclerview-v7': 'android.support.v7.recyclerview', 'play-services-basement': 'com.google.android.gms'}
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ENTRY = re.compile(r'^int (\w+) (\w+) (0x[0-9a-f]+)$')


def aapt(gen, *extra):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '--output-text-symbols', gen]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd + list(extra), check=True)
    with open(os.path.join(gen, 'R.txt')) as f:
        return {(m.group(1), m.group(2)): int(m.group(3), 16)
                for m in map(ENTRY.match, f.read().splitlines()) if m}


def committed_ids():
    ids, kind = {}, None
    with open(os.path.join(main, 'java', 'com', 'drarevio', 'emotar', 'R.java')) as f:
        for line in f:
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
            if m and kind != 'styleable':
                ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff
    return ids


def resource_names():
    """R.java names stand for resource names whose dots became underscores (styles)."""
    names = {}
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, 'values*', '*.xml')):
            with open(path, encoding='utf-8') as f:
                for name in re.findall(r'<style\s+name="([^"]+)"', f.read()):
                    names[name.replace('.', '_')] = name
    return names


os.makedirs(assets, exist_ok=True)
defined = aapt(os.path.join(out, 'pass1'))
ids = committed_ids()
names = resource_names()
os.makedirs(os.path.join(public_res, 'values'), exist_ok=True)
with open(os.path.join(public_res, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
        if (kind, name) in defined:
            if kind == 'id':
                # aapt checks public ids before the layouts that declare them with @+id
                f.write('  <item type="id" name="%s"/>\n' % name)
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, names.get(name, name), value))
    f.write('</resources>\n')

res_dirs.insert(0, public_res)
gen = os.path.join(out, 'gen')
made = aapt(gen, '-F', os.path.join(out, 'resources.apk'), '-A', assets,
            '--extra-packages', ':'.join(EXTRA_PACKAGES.values()))
wrong = ['%s/%s' % key for key, value in made.items() if key in ids and ids[key] != value]
if wrong:
    sys.exit('aapt gave other ids than R.java to: ' + ', '.join(wrong))

for package in EXTRA_PACKAGES.values():
    path = os.path.join(*package.split('.'))
    os.makedirs(os.path.join(target, 'generated-sources', 'aapt', path), exist_ok=True)
    shutil.copy(os.path.join(gen, path, 'R.java'), os.path.join(target, 'generated-sources', 'aapt', path))

config = os.path.join(target, 'classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=com.drarevio.emotar\n'
            % (os.path.join(out, 'resources.apk'), manifest, assets))
