package com.drarevio.emotar.util;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Store the bitmaps.
 */
@Singleton
public class BitmapStore {
    /**
     * Fixed 15 slots, indices 0 to 14. An out-of-range index in put, remove or hasBitmap is caught
     * and logged or ignored, never thrown.
     */
    private final Bitmap[] mBitmaps = new Bitmap[15];

    @Inject
    public BitmapStore() {
    }

    /**
     * Put a bitmap into the index.
     *
     * @param idx The index.
     * @param bitmap The bitmap.
     */
    public synchronized void put(int idx, Bitmap bitmap) {
        if (bitmap == null) {
            Timber.d("Bitmap cannot be null");
            return;
        }

        try {
            // Replacing a slot does not recycle the bitmap it held.
            mBitmaps[idx] = bitmap;
        } catch (Exception err) {
            Timber.d(err, "Failed to put a bitmap into the index %d", idx);
        }
    }

    /**
     * Remove the bitmap from the index.
     *
     * @param idx The index.
     */
    public synchronized void remove(int idx) {
        try {
            if (mBitmaps[idx] != null) {
                // Recycled before the slot is cleared, so callers must not use a bitmap after
                // removing it.
                mBitmaps[idx].recycle();
                mBitmaps[idx] = null;
            }
        } catch (Exception err) {
            Timber.d(err, "Failed to remove a bitmap from the index %d", idx);
        }
    }

    /**
     * Remove all bitmaps.
     */
    public synchronized void clear() {
        for (int i = 0; i < 15; i++) {
            remove(i);
        }
    }

    /**
     * Has bitmap in the index.
     *
     * @param idx The index.
     */
    public synchronized boolean hasBitmap(int idx) {
        boolean result = false;
        try {
            result = (mBitmaps[idx] != null);
        } catch (Exception err) {
            // ignore
        }

        return result;
    }

    public synchronized boolean isFull() {
        for (int i = 0; i < 15; i++) {
            // A recycled bitmap counts as an empty slot.
            if (mBitmaps[i] == null || mBitmaps[i].isRecycled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get all bitmaps.
     *
     * @return The observable that eventually returns the array of 15-item bitmaps.
     */
    public Observable<Bitmap[]> fetch(Scheduler scheduler) {
        // Defaults to a 90-second timeout.
        return fetch(90, scheduler);
    }

    /**
     * Get all bitmaps.
     *
     * @param timeout The seconds to timeout in case bitmaps aren't prepared.
     * @return The observable that eventually returns the array of 15-item bitmaps.
     */
    public synchronized Observable<Bitmap[]> fetch(int timeout, Scheduler scheduler) {
        // Polls every 100 ms on the given scheduler until all 15 slots are filled, or errors after
        // the timeout in seconds. Subscribers get the store's own array, so later put or remove
        // calls change what they hold.
        return Async.fromCallable(new Callable<Bitmap[]>() {
            @Override
            public Bitmap[] call() throws Exception {
                while (!isFull()) {
                    Thread.sleep(100);
                }
                return mBitmaps;
            }
        }, scheduler).timeout(timeout, TimeUnit.SECONDS);
    }
}
