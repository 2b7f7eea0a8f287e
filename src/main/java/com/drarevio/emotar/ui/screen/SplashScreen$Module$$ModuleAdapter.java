/*
 * Registers SplashScreen.Module with Dagger at run time: it declares members injection for
 * SplashView, no static injections and no included modules, and newModule supplies a fresh module
 * instance.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class SplashScreen$Module$$ModuleAdapter extends ModuleAdapter<SplashScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.ui.view.SplashView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public SplashScreen$Module$$ModuleAdapter() {
    super(SplashScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public SplashScreen.Module newModule() {
    return new SplashScreen.Module();
  }
}
