/*
 * Dagger module that provides one ActivityOwner per graph; it is a library and incomplete, so its
 * binding may go unused and its dependencies may live elsewhere.
 */
package com.drarevio.emotar.ui.android;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        library = true,
        complete = false)
public class ActivityModule {
    @Provides @Singleton
    ActivityOwner provideActivityOwner() {
        return new ActivityOwner();
    }
}
