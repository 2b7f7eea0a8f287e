/*
 * Provides the two installation settings, both backed by the GlobalPreferences store, plus a
 * shared blank-string filter and the authorized-keys map, each as one instance per graph.
 */
package com.drarevio.emotar.service;

import android.content.SharedPreferences;

import com.drarevio.emotar.data.GlobalPreferences;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.NonBlankString;
import com.drarevio.emotar.service.models.ModelsInstalled;
import com.drarevio.emotar.service.models.UseExternalStorage;
import com.google.common.collect.Maps;

import dagger.Module;
import dagger.Provides;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * What the model services and the creator share.
 */
@Module(complete = false, library = true)
public final class ServiceModule {
    @Provides @ModelsInstalled @Singleton
    BooleanLocalSetting provideModelsInstalled(@GlobalPreferences SharedPreferences preferences) {
        // Reads false until something calls set, because the key is absent at first.
        return new BooleanLocalSetting(preferences, "models_installed", false);
    }

    // Unset until the first installation picks the storage.
    @Provides @UseExternalStorage @Singleton
    BooleanLocalSetting provideUseExternalStorage(@GlobalPreferences SharedPreferences preferences) {
        // isSet tells whether a choice was ever stored; the false default is only what get returns
        // before that.
        return new BooleanLocalSetting(preferences, "use_external_storage", false);
    }

    @Provides @Singleton NonBlankString provideNonBlankString() {
        return new NonBlankString();
    }

    // The authorized digests are not part of this source tree, so no caller is authorized.
    @Provides @AuthorizedKeys @Singleton Map<String, List<String>> provideAuthorizedKeys() {
        // A mutable HashMap, and as a singleton the same instance is handed to every injection
        // site.
        return Maps.newHashMap();
    }
}
