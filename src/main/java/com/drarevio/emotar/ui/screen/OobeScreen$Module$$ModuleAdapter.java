/*
 * Lets the Dagger runtime use OobeScreen.Module: it lists OobeView as the only type whose members
 * the module injects, and it builds a fresh module when asked.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class OobeScreen$Module$$ModuleAdapter extends ModuleAdapter<OobeScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.ui.view.OobeView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public OobeScreen$Module$$ModuleAdapter() {
    // The empty arrays mean the module includes no other modules and has no static injection
    // targets.
    super(OobeScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public OobeScreen.Module newModule() {
    return new OobeScreen.Module();
  }
}
