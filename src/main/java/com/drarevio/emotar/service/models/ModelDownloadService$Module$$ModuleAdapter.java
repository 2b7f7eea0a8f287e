/*
 * Tells Dagger that ModelDownloadService.Module injects the members of ModelDownloadService and
 * has no static injections or includes; newModule supplies a fresh module instance.
 */
package com.drarevio.emotar.service.models;

import dagger.internal.ModuleAdapter;

/**
 * Adapter for {@link ModelDownloadService.Module}.
 */
public final class ModelDownloadService$Module$$ModuleAdapter extends ModuleAdapter<ModelDownloadService.Module> {
  /**
   * The members key here matches the one used by the service's inject adapter.
   */
  private static final String[] INJECTS = { "members/com.drarevio.emotar.service.models.ModelDownloadService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ModelDownloadService$Module$$ModuleAdapter() {
    super(ModelDownloadService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ModelDownloadService.Module newModule() {
    return new ModelDownloadService.Module();
  }
}
