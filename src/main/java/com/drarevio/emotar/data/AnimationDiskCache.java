/*
 * Holds the animation-qualified DiskLruCache, given once at construction as an application
 * singleton.
 */
package com.drarevio.emotar.data;

import com.jakewharton.disklrucache.DiskLruCache;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnimationDiskCache {
    private final DiskLruCache mDiskCache;

    @Inject
    public AnimationDiskCache(@AnimationDedicated DiskLruCache diskLruCache) {
        mDiskCache = diskLruCache;
    }
}
