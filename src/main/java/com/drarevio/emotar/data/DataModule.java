/*
 * Builds the shared services of the data layer for injection. These are a private preferences file
 * and an integer setting stored in it, a memory cache and two disk caches sized from the device
 * memory class, Picasso wired to those caches, and Google Analytics with a tracker. Every provider
 * is a singleton, so each runs at most once per graph. Outputs chain together: preferences feed
 * the setting, the memory cache and an injected BitmapDiskCache feed Picasso, and GoogleAnalytics
 * feeds the tracker.
 */
package com.drarevio.emotar.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.IntLocalSetting;
import com.drarevio.emotar.util.Memory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;

import timber.log.Timber;

@Module(library = true, complete = false)
public final class DataModule {

    @Provides @Singleton @GlobalPreferences
    SharedPreferences provideSharedPreferences(Application app) {
        // The file is named after the package name, so every user of this binding reads and writes
        // the same store.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Provides @Singleton @AppPreviousVersion
    IntLocalSetting provideAppPreviousVersion(@GlobalPreferences SharedPreferences prefs) {
        return new IntLocalSetting(prefs, "app_previous_version", 0);
    }

    @Provides @Singleton
    LruCache providePicassoMemCache(Application app, ActivityManager am) {
        // For example, a memory class of 64 gives 1024*1024*64 = 67,108,864, and multiplied by
        // 0.30f that becomes about 20,132,660, the cache size.
        int size = (int) (1024 * 1024 * Memory.getMemoryClass(app, am) * 0.30f);
        return new LruCache(size);
    }

    @Provides @Singleton @PicassoDedicated
    DiskLruCache providePicassoDiskCache(Application app, ActivityManager am) {
        int size = (int) (1024 * 1024 * Memory.getMemoryClass(app, am) * 0.30f);
        try {
            // The cap is the larger of 100 MiB and ten times the memory-cache size. With memory
            // class 64 that is about 201 MB; with memory class 32, ten times is about 100.7 MB, so
            // the 104,857,600 floor wins.
            return DiskLruCache.open(new File(app.getCacheDir(), "bitmaps"), 0, 1,
                    Math.max(100 * 1024 * 1024, size * 10), false);
        } catch (IOException e) {
            // Open failure yields null instead of an exception, so this cache may be absent.
            return null;
        }
    }

    @Provides @Singleton @AnimationDedicated
    DiskLruCache provideAnimationDiskCache(Application app, ActivityManager am) {
        int size = (int) (1024 * 1024 * Memory.getMemoryClass(app, am) * 0.30f);
        try {
            // Each entry here holds two values, versus one for bitmaps. Changing the version or
            // value count makes DiskLruCache discard an existing journal.
            return DiskLruCache.open(new File(app.getCacheDir(), "animations"), 0, 2,
                    Math.max(100 * 1024 * 1024, size * 10), false);
        } catch (IOException e) {
            return null;
        }
    }

    @Provides @Singleton
    Picasso providePicasso(Application app, LruCache memCache, BitmapDiskCache diskCache) {
        Picasso.Builder builder = new Picasso.Builder(app)
                .memoryCache(memCache)
                .listener(new Picasso.Listener() {
                    @Override public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        Timber.w(e, "Failed to load image:%s", uri);
                    }
                });
        // A null BitmapDiskCache leaves Picasso without a disk cache instead of failing.
        if (diskCache != null)
            builder.diskCache(diskCache);
        return builder.build();
    }

    @Provides @Singleton
    GoogleAnalytics provideGoogleAnalytics(Application app) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(app);
        // Snapshot builds do not send hits
        ga.setDryRun("1.2.1".contains("SNAPSHOT"));
        ga.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        return ga;
    }

    @Provides @Singleton
    Tracker provideGoogleAnalyticsTracker(GoogleAnalytics ga) {
        // Tracker settings come from the ga_apptracker XML resource.
        Tracker tracker = ga.newTracker(R.xml.ga_apptracker);
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }
}
