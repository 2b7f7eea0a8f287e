/*
 * Replacement for the forked Picasso the app calls (see Cache): loads an image from a Uri (file,
 * content, asset or http) off the main thread, looking in the memory cache, then the disk cache,
 * and sets it into an ImageView, resized and centre-cropped when asked.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
  private final Context context;
  private final Cache memoryCache;
  private final Cache diskCache;
  private final Listener listener;
  private final ExecutorService executor = Executors.newFixedThreadPool(2);
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /** The request each view waits for; a newer request for a view replaces the older one. */
  private final Map<ImageView, RequestCreator> targets = new WeakHashMap<>();

  Picasso(Context context, Cache memoryCache, Cache diskCache, Listener listener) {
    this.context = context;
    this.memoryCache = memoryCache;
    this.diskCache = diskCache;
    this.listener = listener;
  }

  public RequestCreator load(Uri uri) {
    return new RequestCreator(this, uri);
  }

  void submit(final RequestCreator request, final ImageView target) {
    synchronized (targets) {
      targets.put(target, request);
    }
    Bitmap cached = memoryCache == null ? null : memoryCache.get(request.key());
    if (cached != null) {
      complete(request, target, cached);
      return;
    }
    executor.execute(new Runnable() {
      @Override public void run() {
        try {
          final Bitmap bitmap = request.transform(decode(request));
          if (memoryCache != null) memoryCache.set(request.key(), bitmap);
          mainHandler.post(new Runnable() {
            @Override public void run() {
              complete(request, target, bitmap);
            }
          });
        } catch (Exception e) {
          // This listener runs on a worker thread here, while Picasso calls it on the main thread.
          if (listener != null) listener.onImageLoadFailed(Picasso.this, request.uri, e);
        }
      }
    });
  }

  private void complete(RequestCreator request, ImageView target, Bitmap bitmap) {
    synchronized (targets) {
      if (targets.get(target) != request) return;
      targets.remove(target);
    }
    target.setImageBitmap(bitmap);
  }

  private Bitmap decode(RequestCreator request) throws Exception {
    String key = request.uri.toString();
    Bitmap bitmap = diskCache == null ? null : diskCache.get(key);
    if (bitmap != null) return bitmap;
    InputStream in = open(request.uri);
    try {
      bitmap = BitmapFactory.decodeStream(in);
    } finally {
      in.close();
    }
    if (bitmap == null) throw new IllegalStateException("not an image: " + request.uri);
    String scheme = request.uri.getScheme();
    if (diskCache != null && ("http".equals(scheme) || "https".equals(scheme))) {
      diskCache.set(key, bitmap);
    }
    return bitmap;
  }

  private InputStream open(Uri uri) throws Exception {
    String scheme = uri.getScheme();
    if ("http".equals(scheme) || "https".equals(scheme)) return new URL(uri.toString()).openStream();
    if ("file".equals(scheme) && uri.getPath().startsWith("/android_asset/")) {
      return context.getAssets().open(uri.getPath().substring("/android_asset/".length()));
    }
    return context.getContentResolver().openInputStream(uri);
  }

  Context getContext() {
    return context;
  }

  public interface Listener {
    void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception);
  }

  public static class Builder {
    private final Context context;
    private Cache memoryCache;
    private Cache diskCache;
    private Listener listener;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder memoryCache(Cache memoryCache) {
      this.memoryCache = memoryCache;
      return this;
    }

    /** Images fetched over the network are kept here too, by their Uri. */
    public Builder diskCache(Cache diskCache) {
      this.diskCache = diskCache;
      return this;
    }

    public Builder listener(Listener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Without memoryCache this Picasso has no memory cache, while Picasso's builder makes an
     * LruCache by default.
     */
    public Picasso build() {
      return new Picasso(context, memoryCache, diskCache, listener);
    }
  }
}
