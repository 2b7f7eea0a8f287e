/*
 * Declares the application-wide graph root: it includes the Android, data, service and UI modules
 * and supplies three singletons. These are the app instance given at construction, a newly created
 * FaceReconstruction and EventBus's process-wide default bus.
 */
package com.drarevio.emotar;

import android.app.Application;

import com.drarevio.emotar.data.DataModule;
import com.drarevio.emotar.service.ServiceModule;
import com.drarevio.emotar.ui.UiModule;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module(
        includes = {
                AndroidModule.class,
                DataModule.class,
                ServiceModule.class,
                UiModule.class
        },
        injects = DragonflyApp.class
)
public final class DragonflyModule {
    private final DragonflyApp mApp;

    public DragonflyModule(DragonflyApp app) {
        mApp = app;
    }

    @Provides @Singleton Application provideApplication() {
        return mApp;
    }

    @Provides @Singleton FaceReconstruction provideFaceReconstruction() {
        return new FaceReconstruction();
    }

    @Provides @Singleton EventBus provideEventBus() {
        // Returns the shared default bus, so code calling EventBus.getDefault() directly sees the
        // same instance as injected code.
        return EventBus.getDefault();
    }
}
