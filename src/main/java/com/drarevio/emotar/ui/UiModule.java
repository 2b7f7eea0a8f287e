/*
 * Supplies UI-layer objects to the object graph, each marked @Singleton. It binds fixed constants
 * for AppContainer and ActivityHierarchyServer, a ScreenParcer, and three owner objects under the
 * MainScope qualifier. It also binds several boolean and string settings, each built over the
 * GlobalPreferences SharedPreferences with its own key, and a SoundManager built from the
 * Application.
 */
package com.drarevio.emotar.ui;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarevio.emotar.data.GlobalPreferences;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityModule;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.core.MainView;
import com.drarevio.emotar.ui.flow.ScreenParcer;
import com.drarevio.emotar.ui.misc.SoundManager;

import dagger.Module;
import dagger.Provides;

import flow.Parcer;

import javax.inject.Singleton;

/**
 * complete=false is required because the providers take Application and the GlobalPreferences
 * SharedPreferences, which this module does not bind. library=true allows bindings that no
 * injected class uses.
 */
@Module(
        complete = false,
        library = true,
        includes = ActivityModule.class,
        injects = {
                MainActivity.class,
                MainView.class
        }
)
public class UiModule {
    @Provides @Singleton AppContainer provideAppContainer() {
        // Returns a shared constant instead of creating an object, so @Singleton adds no extra
        // sharing here.
        return AppContainer.DEFAULT;
    }

    @Provides @Singleton ActivityHierarchyServer provideActivityHierarchyServer() {
        return ActivityHierarchyServer.NONE;
    }

    @Provides @Singleton Parcer<Object> provideParcer() {
        // The diamond infers Object from the declared return type.
        return new ScreenParcer<>();
    }

    // @MainScope is part of the binding key, so only injection sites that also carry @MainScope
    // receive this instance.
    @Provides @MainScope @Singleton OnActivityResultOwner provideMainActivityResultOwner() {
        return new OnActivityResultOwner();
    }

    @Provides @MainScope @Singleton ActivityLifecycleOwner provideMainActivityLifecycleOwner() {
        return new ActivityLifecycleOwner();
    }

    @Provides @OobeComplete @Singleton
    BooleanLocalSetting provideOobeComplete(@GlobalPreferences SharedPreferences preferences) {
        // Each setting below gets its own preference key. Giving two providers the same key would
        // make them work on the same stored entry in the shared preferences.
        return new BooleanLocalSetting(preferences, "oobe_complete", false);
    }

    @Provides @GuideComplete @Singleton
    BooleanLocalSetting provideGuideComplete(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "guide_complete", false);
    }

    @Provides @GuideAddButtonComplete @Singleton
    BooleanLocalSetting provideGuideAddButtonComplete(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "guide_add_button_complete", false);
    }

    @Provides @GuideEditComplete @Singleton
    BooleanLocalSetting provideGuideEditComplete(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "guide_edit_complete", false);
    }

    @Provides @GuideCameraComplete @Singleton
    BooleanLocalSetting provideGuideCameraComplete(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "guide_camera_complete", false);
    }


    @Provides @SoundOn @Singleton
    BooleanLocalSetting provideSoundOn(@GlobalPreferences SharedPreferences preferences) {
        // This is the only boolean setting created with true as the third argument. All the others
        // pass false.
        return new BooleanLocalSetting(preferences, "sound_on", true);
    }

    @Provides @MainScope @Singleton OnBackPressedOwner provideOnBackPressedOwner() {
        return new OnBackPressedOwner();
    }

    @Provides @LatestSaved @Singleton
    StringLocalSetting provideLatestSavedHeadUri(@GlobalPreferences SharedPreferences preferences) {
        // StringLocalSetting is built with only the preferences and a key. There is no third
        // argument as with the boolean settings.
        return new StringLocalSetting(preferences, "latest_saved");
    }

    @Provides @HomeImportHead @Singleton
    StringLocalSetting provideImportHeadObjectId(@GlobalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "head_object_id");
    }

    @Provides @GenderChoice @Singleton
    BooleanLocalSetting provideGenderChoice(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "gender_choice", false);
    }

    @Provides @Singleton
    SoundManager provideSoundManager(Application app) {
        // Application has no provider in this module, so the graph must bind it elsewhere for this
        // method to be linked.
        return new SoundManager(app);
    }
}
