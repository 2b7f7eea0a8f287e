/*
 * Registers the provider methods of DataModule with a Dagger object graph at runtime. getBindings
 * creates one nested adapter per provider method, and all of them share the same DataModule
 * instance. Each adapter is keyed by a string made of an optional qualifier, a slash, and the type
 * name. The linker then calls attach on each adapter to look up its dependencies by key, and
 * getDependencies reports them. Only after that does get call the matching DataModule method,
 * using values pulled from those bindings. Keys requested in attach must exactly match the keys
 * registered here, including the qualifier prefix.
 */
package com.drarevio.emotar.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;

import com.drarevio.emotar.data.prefs.IntLocalSetting;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DataModule.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * No types are listed as injection entry points, so the module only contributes bindings for
   * others to consume.
   */
  private static final String[] INJECTS = new String[] {

  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };
  /**
   * There are no static injections and no included modules, so every binding this module offers is
   * registered directly in getBindings.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {

  };

  public DataModule$$ModuleAdapter() {
    // The flags say the module does not override other bindings, is not complete, and is a
    // library, matching @Module(library = true, complete = false). It has to be incomplete because
    // Application, ActivityManager and BitmapDiskCache are requested below but never registered in
    // getBindings.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public DataModule newModule() {
    // Used when the graph is built without a caller-supplied DataModule instance.
    return new DataModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, DataModule module) {
    // A qualified key prefixes the type with the qualifier written as @Name() and a slash, so this
    // SharedPreferences binding is distinct from any unqualified one.
    bindings.contributeProvidesBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.drarevio.emotar.data.AppPreviousVersion()/com.drarevio.emotar.data.prefs.IntLocalSetting", new ProvideAppPreviousVersionProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.LruCache", new ProvidePicassoMemCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.drarevio.emotar.data.PicassoDedicated()/com.jakewharton.disklrucache.DiskLruCache", new ProvidePicassoDiskCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.drarevio.emotar.data.AnimationDedicated()/com.jakewharton.disklrucache.DiskLruCache", new ProvideAnimationDiskCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.android.gms.analytics.GoogleAnalytics", new ProvideGoogleAnalyticsProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideGoogleAnalyticsTrackerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#provideGoogleAnalyticsTracker(GoogleAnalytics)}.
   */
  public static final class ProvideGoogleAnalyticsTrackerProvidesAdapter extends ProvidesBinding<Tracker>
      implements Provider<Tracker> {
    /**
     * This is the same instance every other adapter from the same getBindings call holds, so all
     * provider methods run on one module object.
     */
    private final DataModule module;
    /**
     * Null until attach runs, so get and getDependencies rely on attach having been called first.
     */
    private Binding<GoogleAnalytics> ga;

    public ProvideGoogleAnalyticsTrackerProvidesAdapter(DataModule module) {
      // The arguments are the key this binding satisfies, true for singleton so the first result
      // is reused, and the module class and method this binding stands for.
      super("com.google.android.gms.analytics.Tracker", true, "com.drarevio.emotar.data.DataModule", "provideGoogleAnalyticsTracker");
      this.module = module;
      // Marks the binding as library, so the graph does not report it as unused when nothing
      // injects a Tracker.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up GoogleAnalytics by the same unqualified key registered in getBindings.
      // DataModule.class names the requester, and the class loader is used to find the type behind
      // the key.
      ga = (Binding<GoogleAnalytics>) linker.requestBinding("com.google.android.gms.analytics.GoogleAnalytics", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting ga lets the graph see this dependency when it validates and links bindings.
      getBindings.add(ga);
    }

    @Override
    public Tracker get() {
      // The GoogleAnalytics value comes from its own adapter, so that provider has to resolve
      // before the tracker is built.
      return module.provideGoogleAnalyticsTracker(ga.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#provideGoogleAnalytics(Application)}.
   */
  public static final class ProvideGoogleAnalyticsProvidesAdapter extends ProvidesBinding<GoogleAnalytics>
      implements Provider<GoogleAnalytics> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideGoogleAnalyticsProvidesAdapter(DataModule module) {
      super("com.google.android.gms.analytics.GoogleAnalytics", true, "com.drarevio.emotar.data.DataModule", "provideGoogleAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public GoogleAnalytics get() {
      // Builds GoogleAnalytics from the graph's Application; the Tracker adapter reaches this
      // result through its ga binding.
      return module.provideGoogleAnalytics(app.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#providePicasso(Application, LruCache, BitmapDiskCache)}.
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso>
      implements Provider<Picasso> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<LruCache> memCache;
    private Binding<BitmapDiskCache> diskCache;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.Picasso", true, "com.drarevio.emotar.data.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Application, LruCache and BitmapDiskCache are all resolved by unqualified keys.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      memCache = (Binding<LruCache>) linker.requestBinding("com.squareup.picasso.LruCache", DataModule.class, getClass().getClassLoader());
      // BitmapDiskCache is not a key registered in getBindings, so it has to be provided elsewhere
      // in the graph. The qualified DiskLruCache bindings registered above do not match this key.
      diskCache = (Binding<BitmapDiskCache>) linker.requestBinding("com.drarevio.emotar.data.BitmapDiskCache", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(memCache);
      getBindings.add(diskCache);
    }

    @Override
    public Picasso get() {
      // Arguments follow the providePicasso parameter order: application, memory cache, disk
      // cache.
      return module.providePicasso(app.get(), memCache.get(), diskCache.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#provideAnimationDiskCache(Application, ActivityManager)}.
   */
  public static final class ProvideAnimationDiskCacheProvidesAdapter extends ProvidesBinding<DiskLruCache>
      implements Provider<DiskLruCache> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvideAnimationDiskCacheProvidesAdapter(DataModule module) {
      // Both disk cache bindings have the same type, so only the AnimationDedicated prefix in the
      // key separates this one from the PicassoDedicated cache.
      super("@com.drarevio.emotar.data.AnimationDedicated()/com.jakewharton.disklrucache.DiskLruCache", true, "com.drarevio.emotar.data.DataModule", "provideAnimationDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      // ActivityManager is used only to size the cache inside the module method.
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override
    public DiskLruCache get() {
      return module.provideAnimationDiskCache(app.get(), am.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#providePicassoDiskCache(Application, ActivityManager)}.
   */
  public static final class ProvidePicassoDiskCacheProvidesAdapter extends ProvidesBinding<DiskLruCache>
      implements Provider<DiskLruCache> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvidePicassoDiskCacheProvidesAdapter(DataModule module) {
      // This adapter has the same type and dependencies as the animation cache adapter; only the
      // key prefix and the module method differ.
      super("@com.drarevio.emotar.data.PicassoDedicated()/com.jakewharton.disklrucache.DiskLruCache", true, "com.drarevio.emotar.data.DataModule", "providePicassoDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override
    public DiskLruCache get() {
      // This can return null when the module method cannot open the cache, so any consumer of this
      // key has to handle null.
      return module.providePicassoDiskCache(app.get(), am.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#providePicassoMemCache(Application, ActivityManager)}.
   */
  public static final class ProvidePicassoMemCacheProvidesAdapter extends ProvidesBinding<LruCache>
      implements Provider<LruCache> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvidePicassoMemCacheProvidesAdapter(DataModule module) {
      // Because the key is unqualified, any injection of LruCache resolves here, including the
      // memCache binding of the Picasso adapter.
      super("com.squareup.picasso.LruCache", true, "com.drarevio.emotar.data.DataModule", "providePicassoMemCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override
    public LruCache get() {
      return module.providePicassoMemCache(app.get(), am.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#provideAppPreviousVersion(SharedPreferences)}.
   */
  public static final class ProvideAppPreviousVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideAppPreviousVersionProvidesAdapter(DataModule module) {
      super("@com.drarevio.emotar.data.AppPreviousVersion()/com.drarevio.emotar.data.prefs.IntLocalSetting", true, "com.drarevio.emotar.data.DataModule", "provideAppPreviousVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This requested key must equal the string registered for
      // ProvideSharedPreferencesProvidesAdapter character for character, or linking fails to find
      // it.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // The previous-version setting is built from the global preferences, so the
      // SharedPreferences singleton is created first.
      return module.provideAppPreviousVersion(preferences.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.drarevio.emotar.data.DataModule#provideSharedPreferences(Application)}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(DataModule module) {
      super("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", true, "com.drarevio.emotar.data.DataModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      // Application is the only dependency; the preferences file itself is opened in
      // provideSharedPreferences.
      return module.provideSharedPreferences(app.get());
    }
  }
}
