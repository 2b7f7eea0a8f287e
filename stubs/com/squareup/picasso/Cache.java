/*
 * Replacement for the forked Picasso the app calls (Builder.diskCache, Cache.set with a priority),
 * which no registry serves in that form. Written from the app's callers: a cache of bitmaps by key.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Cache {
  /** The bitmap under key, or null. */
  Bitmap get(String key);

  void set(String key, Bitmap bitmap);

  /** Keeps the bitmap under key; the priority is the caller's hint, -1 for none. */
  void set(String key, Bitmap bitmap, int priority);

  /** Bytes held. */
  int size();

  int maxSize();
}
