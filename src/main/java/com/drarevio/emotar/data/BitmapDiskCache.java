/*
 * Adapts a DiskLruCache to Picasso's memory-cache interface so that decoded bitmaps persist on
 * disk. Each key is hashed to a digit string and kept in value slot 0 of the entry.
 * BitmapConverter turns stream bytes into a Bitmap and back. Every failure is logged and treated
 * as a miss or a skipped write, so callers never see an exception. A null cache turns all
 * operations into no-ops reporting zero size.
 */
package com.drarevio.emotar.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarevio.emotar.util.Hashes;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.picasso.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

@Singleton
public class BitmapDiskCache implements Cache {
    private final DiskLruCache mDiskCache;
    private final BitmapConverter mConverter;

    @Inject
    public BitmapDiskCache(@PicassoDedicated DiskLruCache diskLruCache,
                           BitmapConverter converter) {
        mDiskCache = diskLruCache;
        mConverter = converter;
    }

    @Override public Bitmap get(String key) {
        Bitmap bmp = null;
        if (mDiskCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            InputStream in = null;
            try {
                // Returns null when no entry exists for the hashed key, leaving bmp null.
                snapshot = mDiskCache.get(sanitizeKey(key));
                if (snapshot != null) {
                    in = snapshot.getInputStream(0);
                    bmp = mConverter.from(in);
                }
            } catch (IOException e) {
                Timber.d("Unable to get entry from disk cache. key: " + key);
            } catch (OutOfMemoryError e) {
                Timber.d("Unable to get entry from disk cache. key: " + key);
            } catch (Exception e) {
                Timber.w("Unable to get entry from disk cache. key: " + key);
            } finally {
                // Closes the stream before its snapshot, since the snapshot owns the file handles;
                // both calls accept null.
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(snapshot);
            }
        }
        return bmp;
    }

    @Override public void set(String key, Bitmap bitmap, int priority) {
        if (mDiskCache != null) {
            DiskLruCache.Editor editor = null;
            OutputStream out = null;
            try {
                // DiskLruCache returns null when the entry is already being edited, so this write
                // is skipped.
                editor = mDiskCache.edit(sanitizeKey(key));
                if (editor != null) {
                    out = editor.newOutputStream(0);
                    mConverter.toStream(bitmap, out);
                    // Publishes the entry only after the whole image has been written.
                    editor.commit();
                }
            } catch (IOException e) {
                Timber.d("Unable to put entry to disk cache. key: " + key);
            } catch (Exception e) {
                Timber.d("Unable to put entry to disk cache: " + e);
            } finally {
                IOUtils.closeQuietly(out);
                // If anything threw before commit, this discards the partial entry so later reads
                // do not find a truncated file.
                quietlyAbortUnlessCommitted(editor);
            }
        }
    }

    /**
     * Priority -1 is passed through; the three-argument set never reads it.
     */
    @Override public void set(String key, Bitmap bitmap) {
        set(key, bitmap, -1);
    }

    @Override public int size() {
        // Casts the byte count from long to int.
        return (int) (mDiskCache == null ? 0 : mDiskCache.size());
    }

    @Override public int maxSize() {
        return (int) (mDiskCache == null ? 0 : mDiskCache.getMaxSize());
    }

    private static void quietlyAbortUnlessCommitted(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abortUnlessCommitted();
            } catch (Exception ignored) {
            }
        }
    }

    private static String sanitizeKey(String key) {
        // Produces a string of decimal digits from the key's hash code, which suits DiskLruCache's
        // key format.
        return Integer.toString(Hashes.positive(key.hashCode(), Integer.MAX_VALUE));
    }

    @Singleton
    public static class BitmapConverter {
        @Inject
        public BitmapConverter() {
        }

        public Bitmap from(InputStream in) throws IOException {
            return BitmapFactory.decodeStream(in, null, null);
        }

        public void toStream(Bitmap bitmap, OutputStream bytes) throws IOException {
            // PNG is lossless, so the quality value 70 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, bytes);
        }
    }
}
