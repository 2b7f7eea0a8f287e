/*
 * Lets the Dagger runtime use LegalScreen.Module: it lists LegalView as the only type whose
 * members the module injects, and it builds a fresh module when asked.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class LegalScreen$Module$$ModuleAdapter extends ModuleAdapter<LegalScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.ui.view.LegalView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LegalScreen$Module$$ModuleAdapter() {
    // The empty arrays mean the module includes no other modules and has no static injection
    // targets.
    super(LegalScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public LegalScreen.Module newModule() {
    return new LegalScreen.Module();
  }
}
