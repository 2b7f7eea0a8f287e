/*
 * Gives Dagger at runtime the declaration of HistoryScreen.Module. It has two members-injection
 * keys, for HistoryView and RendererView, and no static injections or includes. Overrides,
 * complete and library are all false, so bindings the module lacks must come from the graph it is
 * added to; newModule returns a new instance.
 */
package com.drarevio.emotar.ui.screen;

import dagger.internal.ModuleAdapter;

public final class HistoryScreen$Module$$ModuleAdapter extends ModuleAdapter<HistoryScreen.Module> {
  private static final String[] INJECTS = new String[] { "members/com.drarevio.emotar.ui.view.HistoryView", "members/com.drarevio.emotar.ui.view.RendererView", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public HistoryScreen$Module$$ModuleAdapter() {
    super(com.drarevio.emotar.ui.screen.HistoryScreen.Module.class, INJECTS, STATIC_INJECTIONS, 
        false /*overrides*/, 
        INCLUDES, 
        false /*complete*/,
        false /*library*/
        );
  }

  @Override public com.drarevio.emotar.ui.screen.HistoryScreen.Module newModule() {
    return new com.drarevio.emotar.ui.screen.HistoryScreen.Module();
  }
}
