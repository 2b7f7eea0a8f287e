/*
 * Exposes the service module to the object graph and contributes its single provided binding, the
 * last-sync-time setting under the LastMetaSyncTime qualifier. getBindings registers
 * ProvideLastSyncTimeProvidesAdapter under the same key the service's injection adapter requests.
 * That adapter resolves the GlobalPreferences shared preferences in attach and passes them to the
 * module's provideLastSyncTime in get.
 */
package com.drarevio.emotar.service.models;

import android.content.SharedPreferences;

import com.drarevio.emotar.data.prefs.LongLocalSetting;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ModelMetaSyncService$Module$$ModuleAdapter extends ModuleAdapter<ModelMetaSyncService.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.service.models.ModelMetaSyncService" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] { };
  private static final Class<?>[] INCLUDES = new Class[] { };

  public ModelMetaSyncService$Module$$ModuleAdapter() {
    super(ModelMetaSyncService.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public ModelMetaSyncService.Module newModule() {
    return new ModelMetaSyncService.Module();
  }

  @Override
  public void getBindings(BindingsGroup map, ModelMetaSyncService.Module module) {
    // Only one provided binding is contributed, keyed exactly as the service's LastMetaSyncTime
    // field requests it.
    map.contributeProvidesBinding("@com.drarevio.emotar.service.models.LastMetaSyncTime()/com.drarevio.emotar.data.prefs.LongLocalSetting", new ProvideLastSyncTimeProvidesAdapter(module));
  }

  /**
   * A provides method binding.
   */
  public static final class ProvideLastSyncTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> implements Provider<LongLocalSetting> {
    private final ModelMetaSyncService.Module module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastSyncTimeProvidesAdapter(ModelMetaSyncService.Module module) {
      // The true flag marks the binding as a singleton, matching the Singleton annotation on the
      // provides method, so the setting is created once and shared by later lookups.
      super("@com.drarevio.emotar.service.models.LastMetaSyncTime()/com.drarevio.emotar.data.prefs.LongLocalSetting", true, "com.drarevio.emotar.service.models.ModelMetaSyncService.Module", "provideLastSyncTime");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", ModelMetaSyncService.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listed as a get dependency because get needs the preferences to construct the setting.
      getBindings.add(preferences);
    }

    @Override
    public LongLocalSetting get() {
      // Throws a NullPointerException if attach has not run, since preferences is still unset.
      return module.provideLastSyncTime(preferences.get());
    }
  }
}
