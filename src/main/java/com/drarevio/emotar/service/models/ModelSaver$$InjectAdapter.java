package com.drarevio.emotar.service.models;

import android.app.Application;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type, along with various contributing bindings and scoping information.
**/
public final class ModelSaver$$InjectAdapter extends Binding<ModelSaver> implements Provider<ModelSaver> {
  private Binding<Application> app;
  private Binding<BooleanLocalSetting> useExternalStorage;

  public ModelSaver$$InjectAdapter() {
    // true makes it a singleton, matching @Singleton on ModelSaver.
    super("com.drarevio.emotar.service.models.ModelSaver", "members/com.drarevio.emotar.service.models.ModelSaver", true, ModelSaver.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    app = (Binding<Application>) linker.requestBinding("android.app.Application", ModelSaver.class, getClass().getClassLoader());
    // This qualified key must match the provider of the @UseExternalStorage setting.
    useExternalStorage = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.service.models.UseExternalStorage()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", ModelSaver.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are constructor arguments, so both go in the get set and nothing needs members
    // injection.
    getBindings.add(app);
    getBindings.add(useExternalStorage);
  }

  @Override public ModelSaver get() {
    // Built only through the constructor, since ModelSaver has no injected fields.
    com.drarevio.emotar.service.models.ModelSaver result = new com.drarevio.emotar.service.models.ModelSaver(app.get(), useExternalStorage.get());
    return result;
  }

}
