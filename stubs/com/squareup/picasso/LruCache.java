/*
 * Replacement for the forked Picasso the app calls (see Cache): a memory cache of bitmaps bounded in
 * bytes, evicting the least recently used first.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache implements Cache {
  private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(16, 0.75f, true);
  private final int maxSize;
  private int size;

  public LruCache(int maxSize) {
    if (maxSize <= 0) throw new IllegalArgumentException("maxSize must be > 0");
    this.maxSize = maxSize;
  }

  /**
   * Picasso's LruCache throws NullPointerException for a null key; here a null key is just looked
   * up.
   */
  @Override public synchronized Bitmap get(String key) {
    return map.get(key);
  }

  @Override public void set(String key, Bitmap bitmap) {
    set(key, bitmap, -1);
  }

  @Override public synchronized void set(String key, Bitmap bitmap, int priority) {
    Bitmap previous = map.put(key, bitmap);
    if (previous != null) size -= previous.getByteCount();
    size += bitmap.getByteCount();
    Iterator<Map.Entry<String, Bitmap>> eldest = map.entrySet().iterator();
    while (size > maxSize && eldest.hasNext()) {
      size -= eldest.next().getValue().getByteCount();
      eldest.remove();
    }
  }

  @Override public synchronized int size() {
    return size;
  }

  @Override public int maxSize() {
    return maxSize;
  }
}
