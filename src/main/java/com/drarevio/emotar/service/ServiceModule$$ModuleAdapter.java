/*
 * Registers ServiceModule's four bindings with Dagger's runtime graph. Qualified keys put the
 * annotation before the type, separated by a slash, which keeps the two BooleanLocalSetting
 * bindings apart. The preference-backed adapters resolve the SharedPreferences binding qualified
 * with GlobalPreferences in attach and pass it to the module in get. The other two adapters take
 * no arguments and so need no linking. Every adapter is a singleton and library binding, matching
 * the module's methods and its declaration.
 */
package com.drarevio.emotar.service;

import android.content.SharedPreferences;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.NonBlankString;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for com.drarevio.emotar.service.ServiceModule.
 */
public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * The module injects nothing and includes no module, so the GlobalPreferences SharedPreferences
   * must be bound elsewhere in the graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ServiceModule$$ModuleAdapter() {
    // Not overriding, not complete, a library: matching the @Module declaration.
    super(com.drarevio.emotar.service.ServiceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ServiceModule newModule() {
    return new com.drarevio.emotar.service.ServiceModule();
  }

  @Override public void getBindings(BindingsGroup map, ServiceModule module) {
    // The two settings share a type, and only the qualifier prefix of the key tells them apart; it
    // must match the annotation used at the injection site.
    map.contributeProvidesBinding("@com.drarevio.emotar.service.models.ModelsInstalled()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideModelsInstalledProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.service.models.UseExternalStorage()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideUseExternalStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.emotar.data.rx.NonBlankString", new ProvideNonBlankStringProvidesAdapter(module));
    // The generic type is part of the key, so only a request for Map<String, List<String>>
    // qualified with AuthorizedKeys reaches this adapter.
    map.contributeProvidesBinding("@com.drarevio.emotar.service.AuthorizedKeys()/java.util.Map<java.lang.String, java.util.List<java.lang.String>>", new ProvideAuthorizedKeysProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.service.ServiceModule#provideModelsInstalled}.
   */
  public static final class ProvideModelsInstalledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * Set in attach; calling get before linking would dereference null.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideModelsInstalledProvidesAdapter(ServiceModule module) {
      // The true flag marks the binding singleton, matching @Singleton, so the graph keeps one
      // BooleanLocalSetting for this key.
      super("@com.drarevio.emotar.service.models.ModelsInstalled()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.service.ServiceModule", "provideModelsInstalled");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The key pairs the GlobalPreferences qualifier with SharedPreferences, so an unqualified
      // SharedPreferences binding does not satisfy it.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    /**
     * Lists the preferences as a dependency so validation can find a missing binding before get is
     * called.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Each call builds a new wrapper; the singleton flag keeps it to one per graph.
      return module.provideModelsInstalled(preferences.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.service.ServiceModule#provideUseExternalStorage}.
   */
  public static final class ProvideUseExternalStorageProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved in attach from the same GlobalPreferences key as the models-installed adapter.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideUseExternalStorageProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.emotar.service.models.UseExternalStorage()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.service.ServiceModule", "provideUseExternalStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Same store and value type as the models-installed setting, but the module uses a different
      // preference key, so the two never overwrite each other.
      return module.provideUseExternalStorage(preferences.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.service.ServiceModule#provideNonBlankString}.
   */
  public static final class ProvideNonBlankStringProvidesAdapter extends ProvidesBinding<NonBlankString>
      implements Provider<NonBlankString> {
    /**
     * No dependencies, so attach and getDependencies keep their base behaviour and nothing has to
     * be linked.
     */
    private final ServiceModule module;

    public ProvideNonBlankStringProvidesAdapter(ServiceModule module) {
      super("com.drarevio.emotar.data.rx.NonBlankString", true, "com.drarevio.emotar.service.ServiceModule", "provideNonBlankString");
      this.module = module;
      setLibrary(true);
    }

    @Override public NonBlankString get() {
      // NonBlankString holds no state, so one instance serves every filter.
      return module.provideNonBlankString();
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.service.ServiceModule#provideAuthorizedKeys}.
   */
  public static final class ProvideAuthorizedKeysProvidesAdapter extends ProvidesBinding<Map<String, List<String>>>
      implements Provider<Map<String, List<String>>> {
    private final ServiceModule module;

    public ProvideAuthorizedKeysProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.emotar.service.AuthorizedKeys()/java.util.Map<java.lang.String, java.util.List<java.lang.String>>", true, "com.drarevio.emotar.service.ServiceModule", "provideAuthorizedKeys");
      this.module = module;
      setLibrary(true);
    }

    /**
     * As a singleton binding, the same map object reaches every injection site.
     */
    @Override public Map<String, List<String>> get() {
      return module.provideAuthorizedKeys();
    }
  }
}
