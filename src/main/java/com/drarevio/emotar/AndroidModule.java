/*
 * Provides seven Android services, each taken once from the Application the graph supplies and
 * then shared as a singleton. The module is declared incomplete because the Application binding
 * comes from another module. It is declared a library because the graph does not require every
 * binding to be injected.
 */
package com.drarevio.emotar;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.WindowManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The Android system services of the application context, for everything in the graph.
 */
@Module(complete = false, library = true)
public final class AndroidModule {
    /**
     * getSystemService returns Object, so each lookup by service name is cast to the expected
     * type.
     */
    @Provides @Singleton WindowManager provideWindowManager(Application app) {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    @Provides @Singleton LayoutInflater provideLayoutInflater(Application app) {
        return (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * PackageManager and AssetManager have their own Context getters, so these two need no cast.
     */
    @Provides @Singleton PackageManager providePackageManager(Application app) {
        return app.getPackageManager();
    }

    @Provides @Singleton ActivityManager provideActivityManager(Application app) {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Provides @Singleton AssetManager provideAssetManager(Application app) {
        return app.getAssets();
    }

    @Provides @Singleton AlarmManager provideAlarmManager(Application app) {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides @Singleton NotificationManager provideNotificationManager(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
