/*
 * Registers the provider methods of UiModule with a Dagger 1 object graph by calling them directly
 * rather than through reflection. getBindings hands the BindingsGroup one binding per provider
 * method, and each binding is keyed by a type string, with a "@Qualifier()/" prefix when the
 * method carries a qualifier. Each binding keeps the module instance. Bindings whose method takes
 * an argument request that input from the Linker in attach, report it in getDependencies, and read
 * it in get before calling the module method, so attach must run before get. All preference-backed
 * bindings depend on the same GlobalPreferences SharedPreferences key, and SoundManager depends on
 * Application; UiModule binds neither of them.
 */
package com.drarevio.emotar.ui;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityModule;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.misc.SoundManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Parcer;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link UiModule}, its provided types, and its static
 * injections.
 * <p>
 * Entry points include:
 * <ul>
 *     <li>{@code com.drarevio.emotar.ui.MainActivity}</li>
 *     <li>{@code com.drarevio.emotar.ui.core.MainView}</li>
 * </ul>
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Entry-point keys use the "members/" prefix, which names a type whose injected fields the graph
   * must be able to fill, so MainActivity and MainView can be injected directly.
   */
  private static final String[] INJECTS = {
      "members/com.drarevio.emotar.ui.MainActivity", "members/com.drarevio.emotar.ui.core.MainView", };
  /**
   * Empty because the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /**
   * The graph loads ActivityModule together with this module, so bindings from both take part in
   * the same validation.
   */
  private static final Class<?>[] INCLUDES = {
      ActivityModule.class, };

  public UiModule$$ModuleAdapter() {
    // overrides=false means these keys may not replace bindings from other modules. complete=false
    // lets the Application and SharedPreferences inputs stay unresolved within this module.
    // library=true stops bindings that no entry point reaches from being reported as errors.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public UiModule newModule() {
    // Used when the graph is built from the module class instead of a supplied instance, so
    // UiModule needs a no-argument constructor.
    return new UiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.drarevio.emotar.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.emotar.ui.ActivityHierarchyServer", new ProvideActivityHierarchyServerProvidesAdapter(module));
    // The generic argument is part of the key, so only requests for Parcer<Object> match this
    // binding, not a raw Parcer or Parcer of another type.
    map.contributeProvidesBinding("flow.Parcer<java.lang.Object>", new ProvideParcerProvidesAdapter(module));
    // The three MainScope owners share the same qualifier but differ by type, so each still gets
    // its own key.
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnActivityResultOwner", new ProvideMainActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.ActivityLifecycleOwner", new ProvideMainActivityLifecycleOwnerProvidesAdapter(module));
    // Seven BooleanLocalSetting bindings are registered with the same type and are told apart only
    // by their qualifier annotations.
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.OobeComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideOobeCompleteProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.GuideComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideGuideCompleteProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.GuideAddButtonComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideGuideAddButtonCompleteProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.GuideEditComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideGuideEditCompleteProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.GuideCameraComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideGuideCameraCompleteProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.SoundOn()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideSoundOnProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", new ProvideOnBackPressedOwnerProvidesAdapter(module));
    // This StringLocalSetting key differs from the HomeImportHead key only by its qualifier.
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.LatestSaved()/com.drarevio.emotar.data.prefs.StringLocalSetting", new ProvideLatestSavedHeadUriProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.HomeImportHead()/com.drarevio.emotar.data.prefs.StringLocalSetting", new ProvideImportHeadObjectIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.GenderChoice()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", new ProvideGenderChoiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.emotar.ui.misc.SoundManager", new ProvideSoundManagerProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideSoundManagerProvidesAdapter extends ProvidesBinding<SoundManager> implements Provider<SoundManager> {
    /**
     * Holds the instance whose provideSoundManager method get calls. It is set once in the
     * constructor.
     */
    private final UiModule module;
    /**
     * Stays null until attach runs, so calling get before linking would fail.
     */
    private Binding<Application> app;

    public ProvideSoundManagerProvidesAdapter(UiModule module) {
      // The arguments are the provided key, true to mark the binding as a singleton so the graph
      // keeps one instance (matching @Singleton on the module method), and the module class and
      // method names, which appear in graph error messages.
      super("com.drarevio.emotar.ui.misc.SoundManager", true, "com.drarevio.emotar.ui.UiModule", "provideSoundManager");
      this.module = module;
      // Marks this binding as library, so it raises no error if nothing in the graph uses it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the unqualified Application key. UiModule.class is passed as the requester for
      // error reporting, and the class loader is used to find adapters for the requested key.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the input as a get-dependency lets the graph check and link it before this
      // binding is used.
      getBindings.add(app);
    }

    @Override
    public SoundManager get() {
      // Looks up Application on each call. Because the binding is marked singleton, the graph
      // caches the result, so the module method runs once per graph.
      return module.provideSoundManager(app.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGenderChoiceProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    /**
     * Filled in by attach with the binding for the qualified GlobalPreferences SharedPreferences
     * key.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideGenderChoiceProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.GenderChoice()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideGenderChoice");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the GlobalPreferences-qualified key, not plain SharedPreferences. Another
      // SharedPreferences binding without that qualifier would not satisfy this request.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Passes the linked SharedPreferences to provideGenderChoice, which stores the flag under
      // the "gender_choice" key.
      return module.provideGenderChoice(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideImportHeadObjectIdProvidesAdapter extends ProvidesBinding<StringLocalSetting> implements Provider<StringLocalSetting> {
    private final UiModule module;
    /**
     * Like every preference-backed adapter here, this field has the same type and is resolved from
     * the same key, so all these settings read one SharedPreferences instance.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideImportHeadObjectIdProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.HomeImportHead()/com.drarevio.emotar.data.prefs.StringLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideImportHeadObjectId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same request as the other preference adapters. If the key is unbound, linking fails with
      // UiModule named as the requester.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      // Returns a StringLocalSetting for the "head_object_id" key. The qualifier in this binding's
      // key is HomeImportHead, not a name derived from the method.
      return module.provideImportHeadObjectId(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideLatestSavedHeadUriProvidesAdapter extends ProvidesBinding<StringLocalSetting> implements Provider<StringLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLatestSavedHeadUriProvidesAdapter(UiModule module) {
      // The key carries the LatestSaved qualifier, while the module method is named
      // provideLatestSavedHeadUri. Only the method name string must match the method on UiModule.
      super("@com.drarevio.emotar.ui.LatestSaved()/com.drarevio.emotar.data.prefs.StringLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideLatestSavedHeadUri");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Without this dependency entry, graph validation would not see the need for the
      // GlobalPreferences binding.
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      // Returns the setting stored under "latest_saved".
      return module.provideLatestSavedHeadUri(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideOnBackPressedOwnerProvidesAdapter extends ProvidesBinding<OnBackPressedOwner> implements Provider<OnBackPressedOwner> {
    /**
     * Has no dependency field because provideOnBackPressedOwner takes no arguments. For the same
     * reason, attach and getDependencies are not overridden.
     */
    private final UiModule module;

    public ProvideOnBackPressedOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", true, "com.drarevio.emotar.ui.UiModule", "provideOnBackPressedOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnBackPressedOwner get() {
      // Each call to the module method creates a new OnBackPressedOwner. Sharing comes only from
      // the singleton flag set in the constructor.
      return module.provideOnBackPressedOwner();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideSoundOnProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSoundOnProvidesAdapter(UiModule module) {
      // Qualified with SoundOn. This is the only boolean setting that UiModule builds with true as
      // its third argument.
      super("@com.drarevio.emotar.ui.SoundOn()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideSoundOn");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the "sound_on" setting built over the linked preferences.
      return module.provideSoundOn(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGuideCameraCompleteProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGuideCameraCompleteProvidesAdapter(UiModule module) {
      // Key for the GuideCameraComplete flag, one of four guide-related flags bound in this
      // module.
      super("@com.drarevio.emotar.ui.GuideCameraComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideGuideCameraComplete");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the setting stored under "guide_camera_complete".
      return module.provideGuideCameraComplete(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGuideEditCompleteProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGuideEditCompleteProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.GuideEditComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideGuideEditComplete");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the setting stored under "guide_edit_complete".
      return module.provideGuideEditComplete(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGuideAddButtonCompleteProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGuideAddButtonCompleteProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.GuideAddButtonComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideGuideAddButtonComplete");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the setting stored under "guide_add_button_complete".
      return module.provideGuideAddButtonComplete(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGuideCompleteProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGuideCompleteProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.GuideComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideGuideComplete");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the setting stored under "guide_complete".
      return module.provideGuideComplete(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideOobeCompleteProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOobeCompleteProvidesAdapter(UiModule module) {
      // Key for the OobeComplete flag, which UiModule stores under "oobe_complete".
      super("@com.drarevio.emotar.ui.OobeComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", true, "com.drarevio.emotar.ui.UiModule", "provideOobeComplete");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.emotar.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Returns the "oobe_complete" setting built from the linked preferences.
      return module.provideOobeComplete(preferences.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideMainActivityLifecycleOwnerProvidesAdapter extends ProvidesBinding<ActivityLifecycleOwner> implements Provider<ActivityLifecycleOwner> {
    /**
     * Needs no linked inputs, so get can run without any prior attach step.
     */
    private final UiModule module;

    public ProvideMainActivityLifecycleOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.ActivityLifecycleOwner", true, "com.drarevio.emotar.ui.UiModule", "provideMainActivityLifecycleOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityLifecycleOwner get() {
      // Provides the MainScope lifecycle owner. The singleton flag makes every injection of this
      // key share one object.
      return module.provideMainActivityLifecycleOwner();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideMainActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner> implements Provider<OnActivityResultOwner> {
    private final UiModule module;

    public ProvideMainActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnActivityResultOwner", true, "com.drarevio.emotar.ui.UiModule", "provideMainActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnActivityResultOwner get() {
      // Provides the MainScope activity-result owner, shared through the singleton flag like the
      // other owners.
      return module.provideMainActivityResultOwner();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideParcerProvidesAdapter extends ProvidesBinding<Parcer<Object>> implements Provider<Parcer<Object>> {
    private final UiModule module;

    public ProvideParcerProvidesAdapter(UiModule module) {
      super("flow.Parcer<java.lang.Object>", true, "com.drarevio.emotar.ui.UiModule", "provideParcer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Parcer<Object> get() {
      // Delegates to provideParcer, which returns a ScreenParcer typed as Parcer<Object>.
      return module.provideParcer();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideActivityHierarchyServerProvidesAdapter extends ProvidesBinding<ActivityHierarchyServer> implements Provider<ActivityHierarchyServer> {
    private final UiModule module;

    public ProvideActivityHierarchyServerProvidesAdapter(UiModule module) {
      super("com.drarevio.emotar.ui.ActivityHierarchyServer", true, "com.drarevio.emotar.ui.UiModule", "provideActivityHierarchyServer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityHierarchyServer get() {
      // Returns the constant ActivityHierarchyServer.NONE chosen by the module.
      return module.provideActivityHierarchyServer();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer> implements Provider<AppContainer> {
    private final UiModule module;

    public ProvideAppContainerProvidesAdapter(UiModule module) {
      super("com.drarevio.emotar.ui.AppContainer", true, "com.drarevio.emotar.ui.UiModule", "provideAppContainer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AppContainer get() {
      // Returns the constant AppContainer.DEFAULT chosen by the module.
      return module.provideAppContainer();
    }
  }
}
