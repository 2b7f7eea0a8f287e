/*
 * Describes ShareScreen.Module to the Dagger 1 runtime: the members-injection keys of its four
 * views and one binding, a String qualified by @ObjectId. getBindings registers a provider whose
 * get calls provideObjectId on the module instance it was built with.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ShareScreen.Module.
 */
public final class ShareScreen$Module$$ModuleAdapter extends ModuleAdapter<ShareScreen.Module> {
  private static final String[] INJECTS = {
    "members/com.drarevio.emotar.ui.view.ShareView",
    "members/com.drarevio.emotar.ui.view.RendererView",
    "members/com.drarevio.emotar.ui.misc.FaceProgressView",
    "members/com.drarevio.emotar.ui.misc.ShareDialogView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public ShareScreen$Module$$ModuleAdapter() {
    // Marked not complete, matching complete = false on the module, so the views' other
    // dependencies may come from the graph this module is added to.
    super(ShareScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        false /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ShareScreen.Module module) {
    map.contributeProvidesBinding("@com.drarevio.emotar.ui.screen.ObjectId()/java.lang.String", new ProvideObjectIdProvidesAdapter(module));
  }

  /**
   * A provides adapter for {@link ShareScreen.Module#provideObjectId()}.
   */
  public static final class ProvideObjectIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final ShareScreen.Module module;

    public ProvideObjectIdProvidesAdapter(ShareScreen.Module module) {
      // The key must equal the one used in getBindings; true marks the binding as a singleton,
      // matching @Singleton.
      super("@com.drarevio.emotar.ui.screen.ObjectId()/java.lang.String", true, "com.drarevio.emotar.ui.screen.ShareScreen.Module", "provideObjectId");
      this.module = module;
      setLibrary(false);
    }

    @Override public String get() {
      return module.provideObjectId();
    }
  }
}
