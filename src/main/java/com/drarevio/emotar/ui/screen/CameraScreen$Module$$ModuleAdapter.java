/*
 * Tells Dagger at runtime what CameraScreen.Module declares. It may inject only
 * CameraContentView's members and has no static injections or includes. It is flagged as not
 * overriding, not complete and not a library, so keys it cannot satisfy must be supplied by the
 * graph it extends.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CameraScreen$Module$$ModuleAdapter extends ModuleAdapter<CameraScreen.Module> {
  private static final String[] INJECTS = new String[] { "members/com.drarevio.emotar.ui.view.CameraContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public CameraScreen$Module$$ModuleAdapter() {
    super(com.drarevio.emotar.ui.screen.CameraScreen.Module.class, INJECTS, STATIC_INJECTIONS, 
        false /*overrides*/, 
        INCLUDES, 
        false /*complete*/,
        false /*library*/
        );
  }

  @Override public com.drarevio.emotar.ui.screen.CameraScreen.Module newModule() {
    return new com.drarevio.emotar.ui.screen.CameraScreen.Module();
  }
}
