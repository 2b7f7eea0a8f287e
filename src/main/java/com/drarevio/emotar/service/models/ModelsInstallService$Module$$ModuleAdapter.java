/*
 * Dagger adapter for ModelsInstallService.Module: it hands the base class the module type, one
 * injects key for the service's members, empty static-injection and include arrays and three
 * boolean flags, and creates the module through its no-argument constructor.
 */
package com.drarevio.emotar.service.models;

import dagger.internal.ModuleAdapter;

public final class ModelsInstallService$Module$$ModuleAdapter extends ModuleAdapter<ModelsInstallService.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.emotar.service.models.ModelsInstallService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ModelsInstallService$Module$$ModuleAdapter() {
    super(ModelsInstallService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ModelsInstallService.Module newModule() {
    return new ModelsInstallService.Module();
  }
}
