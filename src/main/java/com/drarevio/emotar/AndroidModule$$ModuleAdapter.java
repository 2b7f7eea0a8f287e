/*
 * Registers AndroidModule's seven system-service bindings with Dagger's runtime graph. getBindings
 * creates one adapter per @Provides method and files it under the string key of its return type.
 * When the graph links, each adapter's attach resolves the Application binding it depends on, and
 * getDependencies reports that edge so the graph can be validated. get then calls the module
 * method with the resolved Application. Each adapter is flagged singleton and library, matching
 * the module's @Singleton methods and library declaration. attach must run before get, because the
 * app field is null until then.
 */
package com.drarevio.emotar;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for com.drarevio.emotar.AndroidModule.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * The module has no injection entry points and no static injections, and its includes list is
   * empty, so the Application it needs must be bound by another module in the same graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // Not overriding, not complete, a library: matching the @Module declaration.
    super(com.drarevio.emotar.AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Gives a fresh instance of the module, which holds no state, so any instance behaves the same.
   */
  @Override public AndroidModule newModule() {
    return new com.drarevio.emotar.AndroidModule();
  }

  /**
   * Keys are the fully qualified type names as plain strings, the same form the adapters use in
   * requestBinding; a key spelled differently would not be found at link time. All seven adapters
   * share the one module instance passed in.
   */
  @Override public void getBindings(BindingsGroup map, AndroidModule module) {
    map.contributeProvidesBinding("android.view.WindowManager", new ProvideWindowManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.PackageManager", new ProvidePackageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.ActivityManager", new ProvideActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.AssetManager", new ProvideAssetManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.AlarmManager", new ProvideAlarmManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideWindowManager(Application)}.
   */
  public static final class ProvideWindowManagerProvidesAdapter extends ProvidesBinding<android.view.WindowManager>
      implements Provider<android.view.WindowManager> {
    /**
     * The module whose provide method get calls; the other adapters of the same graph hold the
     * same instance.
     */
    private final AndroidModule module;
    /**
     * Set in attach; calling get before linking would dereference null.
     */
    private Binding<Application> app;

    public ProvideWindowManagerProvidesAdapter(AndroidModule module) {
      // The arguments are the binding key, the singleton flag (true, matching @Singleton, so the
      // graph keeps one result per graph), and the module class and method name that identify this
      // binding.
      super("android.view.WindowManager", true, "com.drarevio.emotar.AndroidModule", "provideWindowManager");
      this.module = module;
      // A library binding is not reported as unused when no injection point asks for this type.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the Application binding by its key, with AndroidModule as the requester and this
      // class's loader for finding it; the unchecked cast relies on the key naming Application.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    /**
     * Lists Application as a get-time dependency so validation can check that it is bound; there
     * are no members-injection dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.view.WindowManager get() {
      // Resolves the Application and delegates to the module; because the binding is a singleton,
      // the service object is looked up once and reused.
      return module.provideWindowManager(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideLayoutInflater(Application)}.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<android.view.LayoutInflater>
      implements Provider<android.view.LayoutInflater> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      // Same shape as the WindowManager adapter: singleton, library, one Application dependency
      // resolved in attach.
      super("android.view.LayoutInflater", true, "com.drarevio.emotar.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.view.LayoutInflater get() {
      // The inflater comes from the Application's context, not from an activity's.
      return module.provideLayoutInflater(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#providePackageManager(Application)}.
   */
  public static final class ProvidePackageManagerProvidesAdapter extends ProvidesBinding<android.content.pm.PackageManager>
      implements Provider<android.content.pm.PackageManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvidePackageManagerProvidesAdapter(AndroidModule module) {
      // Keyed by PackageManager's full type name; linking and caching work as in the other
      // adapters.
      super("android.content.pm.PackageManager", true, "com.drarevio.emotar.AndroidModule", "providePackageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.content.pm.PackageManager get() {
      // The module reaches this service through a direct Context getter, but the adapter does not
      // change because of that.
      return module.providePackageManager(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideActivityManager(Application)}.
   */
  public static final class ProvideActivityManagerProvidesAdapter extends ProvidesBinding<android.app.ActivityManager>
      implements Provider<android.app.ActivityManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideActivityManagerProvidesAdapter(AndroidModule module) {
      // Singleton, so the ActivityManager is looked up once per graph.
      super("android.app.ActivityManager", true, "com.drarevio.emotar.AndroidModule", "provideActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.app.ActivityManager get() {
      // The Application must already be linked, as in every adapter here.
      return module.provideActivityManager(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideAssetManager(Application)}.
   */
  public static final class ProvideAssetManagerProvidesAdapter extends ProvidesBinding<android.content.res.AssetManager>
      implements Provider<android.content.res.AssetManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideAssetManagerProvidesAdapter(AndroidModule module) {
      // Keyed by AssetManager's full type name and flagged singleton like the rest.
      super("android.content.res.AssetManager", true, "com.drarevio.emotar.AndroidModule", "provideAssetManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.content.res.AssetManager get() {
      // Delegates to the module, which takes the assets from the Application; all injection sites
      // share the one result.
      return module.provideAssetManager(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideAlarmManager(Application)}.
   */
  public static final class ProvideAlarmManagerProvidesAdapter extends ProvidesBinding<android.app.AlarmManager>
      implements Provider<android.app.AlarmManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideAlarmManagerProvidesAdapter(AndroidModule module) {
      // Same construction as the other adapters; only the key and method name differ.
      super("android.app.AlarmManager", true, "com.drarevio.emotar.AndroidModule", "provideAlarmManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.app.AlarmManager get() {
      // Fails with a null dereference if the graph calls it before attach.
      return module.provideAlarmManager(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.AndroidModule#provideNotificationManager(Application)}.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<android.app.NotificationManager>
      implements Provider<android.app.NotificationManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      // Flagged singleton and library, like the other six.
      super("android.app.NotificationManager", true, "com.drarevio.emotar.AndroidModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public android.app.NotificationManager get() {
      // Each adapter here corresponds to exactly one @Provides method of AndroidModule, under one
      // key.
      return module.provideNotificationManager(app.get());
    }
  }
}
