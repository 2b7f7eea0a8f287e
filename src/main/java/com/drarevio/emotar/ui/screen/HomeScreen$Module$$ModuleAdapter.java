/*
 * Registers the home screen module's two provider methods with the object graph. One supplies the
 * qualified avatar id string and the other supplies the HomeScreen the module was built with. Each
 * binding keeps the module and calls its method on every get().
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Module adapter for {@link HomeScreen.Module}.
 */
public final class HomeScreen$Module$$ModuleAdapter extends ModuleAdapter<HomeScreen.Module> {
  /**
   * Keys of the types this module may inject members into. They match the injects list on
   * HomeScreen.Module.
   */
  private static final String[] INJECTS = {
      "members/com.drarevio.emotar.ui.view.HomeView",
      "members/com.drarevio.emotar.ui.view.RendererView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public HomeScreen$Module$$ModuleAdapter() {
    super(HomeScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, HomeScreen.Module module) {
    // These key strings must match the ones the Presenter's adapter requests, including the
    // HomeImportAvatar qualifier prefix, or the lookup fails when the graph links.
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.HomeImportAvatar()/java.lang.String", new ProvideAvatarObjectIdProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.emotar.ui.screen.HomeScreen", new ProvideHomeScreenProvidesAdapter(module));
  }

  public static final class ProvideAvatarObjectIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final HomeScreen.Module module;

    public ProvideAvatarObjectIdProvidesAdapter(HomeScreen.Module module) {
      // The false argument marks the binding as not a singleton, so nothing is cached here and
      // each get() returns whatever the module method returns.
      super("@com.drarevio.emotar.ui.HomeImportAvatar()/java.lang.String", false, "com.drarevio.emotar.ui.screen.HomeScreen.Module", "provideAvatarObjectId");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public String get() {
      return module.provideAvatarObjectId();
    }
  }

  public static final class ProvideHomeScreenProvidesAdapter extends ProvidesBinding<HomeScreen>
      implements Provider<HomeScreen> {
    private final HomeScreen.Module module;

    public ProvideHomeScreenProvidesAdapter(HomeScreen.Module module) {
      super("com.drarevio.emotar.ui.screen.HomeScreen", false, "com.drarevio.emotar.ui.screen.HomeScreen.Module", "provideHomeScreen");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public HomeScreen get() {
      return module.provideHomeScreen();
    }
  }
}
