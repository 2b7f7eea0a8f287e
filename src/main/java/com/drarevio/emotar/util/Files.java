/*
 * Static file helpers: picking an app-specific folder, checking free space against a byte
 * threshold, joining path pieces, and reading a text string stored as bits in a record of a raw
 * resource.
 */
package com.drarevio.emotar.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public final class Files {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static File getDirectory(Context context, String name, boolean external) throws IOException {
        final File rootFile;
        // This takes the first non-null entry of the per-volume folder list and returns null if
        // every entry is null. Unlike the internal branch, it makes no mkdirs call.
        if (external) {
            File[] files;
            if (ApiLevels.isAbove(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                files = context.getExternalFilesDirs(name);
            } else {
                files = ContextCompat.getExternalFilesDirs(context, name);
            }
            File firstAvailable = null;
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        firstAvailable = file;
                        break;
                    }
                }
            }
            rootFile = firstAvailable;
        } else {
            rootFile = new File(context.getFilesDir(), name);
            // A plain file holding the name is deleted so the folder can be created in its place.
            if (rootFile.exists() && !rootFile.isDirectory()) {
                if (!rootFile.delete()) {
                    throw new IOException(String.format("file %s is not a directory and delete failed", name));
                }
            }
            // Another thread may make it at the same moment: only a folder still missing fails.
            if (!rootFile.mkdirs() && !rootFile.isDirectory()) {
                throw new IOException(String.format("file %s mkdirs failed", name));
            }
        }

        return rootFile;
    }

    public static boolean hasFreeStorage(File targetDirectory) {
        // The default threshold is 31457280 bytes, which is 30 × 1024 × 1024.
        return hasFreeStorage(targetDirectory, 31457280L);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean hasFreeStorage(File targetDirectory, long requiredSize) {
        boolean hasFreeStorage = false;
        // A null folder or a negative size gives false. The test is strict, so having exactly the
        // required bytes free still fails.
        if (targetDirectory != null && requiredSize >= 0) {
            final StatFs stat = new StatFs(targetDirectory.getPath());
            long available;
            if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                available = stat.getAvailableBytes();
            } else {
                // The cast to long comes before the multiply, so a product such as 2,000,000
                // blocks × 4096 bytes = 8,192,000,000 does not overflow int.
                available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
            Timber.d("capacity required=%d, available=%d", requiredSize, available);
            hasFreeStorage = available > requiredSize;
        }
        return hasFreeStorage;
    }

    public static String buildFilePath(String path, String filename) {
        // Blank pieces are dropped, so no stray slash is left: ("a", "b.mp4") gives "a/b.mp4",
        // ("", "b.mp4") gives "b.mp4", ("a", "") gives "a".
        return Strings.isBlank(path) ? filename :
                Strings.isBlank(filename) ? path : (path + "/" + filename);
    }

    public static String decodeFromPng(Resources resources, int id) {
        return (resources != null && id != 0) ? decodeFromStream(resources.openRawResource(id)) : null;
    }

    public static String decodeFromStream(InputStream is) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(is);
            // After the first 8 bytes, records follow, each a 4-byte length, a 4-byte type, length
            // data bytes and a 4-byte trailer.
            dis.skipBytes(8);
            while (true) {
                int length = dis.readInt();
                int name = dis.readInt();
                // Each data byte is written as '0'/'1' characters, most significant bit first, and
                // the whole string is then reversed. A single byte 0x05 gives "00000101", which
                // becomes "10100000". The trailer read as checksum is appended after conversion.
                if (name == 0x68444747) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; ++i) {
                        byte b = dis.readByte();
                        for (int n = 0; n < 8; ++n) {
                            sb.append(((b & 0x80) >> 7));
                            b = (byte) (b << 1);
                        }
                    }
                    String s = Strings.fromStringBinary(sb.reverse().toString());
                    int checksum = dis.readInt();
                    return s + Strings.fromInteger(checksum);
                } else if (name == 0x49454e44) {
                    break;
                } else {
                    dis.skipBytes(length);
                }
                // Dummy Bytes for CRC
                dis.skipBytes(4);
            }
            return null;
        } catch (IOException exception) {
            Timber.w(exception, "Decode failed");
        } finally {
            IOUtils.closeQuietly(dis);
        }
        return null;
    }

    private Files() {
    }
}
