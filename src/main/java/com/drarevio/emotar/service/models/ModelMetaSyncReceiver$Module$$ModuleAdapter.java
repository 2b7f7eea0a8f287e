/*
 * Registers the receiver's module: its only injectable entry is the receiver's members key, it
 * contributes no bindings of its own, and newModule returns a fresh Module.
 */
package com.drarevio.emotar.service.models;

import dagger.internal.ModuleAdapter;

public final class ModelMetaSyncReceiver$Module$$ModuleAdapter extends ModuleAdapter<ModelMetaSyncReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.service.models.ModelMetaSyncReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] { };
  private static final Class<?>[] INCLUDES = new Class[] { };

  public ModelMetaSyncReceiver$Module$$ModuleAdapter() {
    super(ModelMetaSyncReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public ModelMetaSyncReceiver.Module newModule() {
    return new ModelMetaSyncReceiver.Module();
  }
}
