/*
 * Describes AboutScreen.Module to Dagger at runtime. The module may inject only AboutView's
 * members and has no static injections or includes. It is flagged as not overriding, not complete
 * and not a library, so keys it cannot satisfy must come from the graph it is added to.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class AboutScreen$Module$$ModuleAdapter extends ModuleAdapter<AboutScreen.Module> {
  private static final String[] INJECTS = new String[] { "members/com.drarevio.emotar.ui.view.AboutView", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public AboutScreen$Module$$ModuleAdapter() {
    super(com.drarevio.emotar.ui.screen.AboutScreen.Module.class, INJECTS, STATIC_INJECTIONS, 
        false /*overrides*/, 
        INCLUDES, 
        false /*complete*/,
        false /*library*/
        );
  }

  @Override public com.drarevio.emotar.ui.screen.AboutScreen.Module newModule() {
    return new com.drarevio.emotar.ui.screen.AboutScreen.Module();
  }
}
