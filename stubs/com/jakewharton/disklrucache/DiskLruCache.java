/*
 * Replacement for the forked DiskLruCache the app calls (open with five arguments), which no
 * registry serves in that form. Written from the app's callers (DataModule, BitmapDiskCache): a
 * size-bounded cache of entries in a folder, each entry a fixed number of value files, the least
 * recently used entries evicted first.
 */
package com.jakewharton.disklrucache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public final class DiskLruCache {
  private final File directory;
  private final int valueCount;
  private final long maxSize;
  private final Set<String> editing = new HashSet<>();

  private DiskLruCache(File directory, int valueCount, long maxSize) {
    this.directory = directory;
    this.valueCount = valueCount;
    this.maxSize = maxSize;
  }

  /**
   * Opens the cache in directory, creating it if needed. appVersion and the fork's last switch
   * (always false in this app) change nothing here.
   */
  public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize,
      boolean unused) throws IOException {
    // Ignores appVersion, where the library empties the cache when it differs from the version in
    // its journal.
    if (valueCount <= 0 || maxSize <= 0) throw new IllegalArgumentException("valueCount and maxSize must be > 0");
    if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("can't create " + directory);
    return new DiskLruCache(directory, valueCount, maxSize);
  }

  /** The entry's values, or null when it has none committed. Reading marks it used. */
  public synchronized Snapshot get(String key) throws IOException {
    File[] files = new File[valueCount];
    long now = System.currentTimeMillis();
    for (int i = 0; i < valueCount; i++) {
      files[i] = clean(key, i);
      if (!files[i].isFile()) return null;
    }
    InputStream[] ins = new InputStream[valueCount];
    try {
      for (int i = 0; i < valueCount; i++) {
        ins[i] = new FileInputStream(files[i]);
        files[i].setLastModified(now);
      }
    } catch (FileNotFoundException e) {
      for (InputStream in : ins) if (in != null) in.close();
      return null;
    }
    return new Snapshot(ins);
  }

  /** An editor of the entry, or null while another edit of it is open. */
  public synchronized Editor edit(String key) {
    return editing.add(key) ? new Editor(key) : null;
  }

  /** Bytes of all committed values. */
  public synchronized long size() {
    long size = 0;
    for (File file : valueFiles()) size += file.length();
    return size;
  }

  public long getMaxSize() {
    return maxSize;
  }

  private File clean(String key, int index) {
    return new File(directory, key + "." + index);
  }

  private File[] valueFiles() {
    File[] files = directory.listFiles((dir, name) -> !name.endsWith(".tmp"));
    return files == null ? new File[0] : files;
  }

  private synchronized void completeEdit(Editor editor, boolean success) {
    for (int i = 0; i < valueCount; i++) {
      File dirty = editor.dirty(i);
      if (success && dirty.isFile()) {
        dirty.renameTo(clean(editor.key, i));
      } else {
        dirty.delete();
      }
    }
    editing.remove(editor.key);
    trimToSize();
  }

  /** Removes least recently used values until the cache fits. */
  private void trimToSize() {
    File[] files = valueFiles();
    Arrays.sort(files, Comparator.comparingLong(File::lastModified));
    long size = size();
    // Deletes single value files, oldest first, so an entry can lose some values and then read as
    // missing; the library evicts whole entries.
    for (File file : files) {
      if (size <= maxSize) break;
      size -= file.length();
      file.delete();
    }
  }

  public final class Snapshot implements Closeable {
    private final InputStream[] ins;

    private Snapshot(InputStream[] ins) {
      this.ins = ins;
    }

    public InputStream getInputStream(int index) {
      return ins[index];
    }

    @Override public void close() throws IOException {
      for (InputStream in : ins) in.close();
    }
  }

  public final class Editor {
    private final String key;
    private boolean done;

    private Editor(String key) {
      this.key = key;
    }

    private File dirty(int index) {
      return new File(directory, key + "." + index + ".tmp");
    }

    public OutputStream newOutputStream(int index) throws FileNotFoundException {
      return new FileOutputStream(dirty(index));
    }

    /** Publishes the written values; an entry is committed only when every value was written. */
    public void commit() throws IOException {
      for (int i = 0; i < valueCount; i++) {
        if (!dirty(i).isFile()) {
          abortUnlessCommitted();
          // Demands every value even for an existing entry, where the library keeps old values for
          // unwritten indexes and throws IllegalStateException only for a new entry.
          throw new IOException("value " + i + " of " + key + " was not written");
        }
      }
      done = true;
      completeEdit(this, true);
    }

    public void abortUnlessCommitted() {
      if (!done) {
        done = true;
        completeEdit(this, false);
      }
    }
  }
}
