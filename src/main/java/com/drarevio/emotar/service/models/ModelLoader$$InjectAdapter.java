/*
 * Dagger provider for the singleton ModelLoader. attach looks up the Application and the two
 * qualified BooleanLocalSetting bindings, and get passes them to the constructor. There is no
 * member injection, so get returns the new instance directly; attach must run first.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModelLoader$$InjectAdapter extends Binding<ModelLoader> implements Provider<ModelLoader> {
  private Binding<Application> app;
  private Binding<BooleanLocalSetting> modelsInstalled;
  private Binding<BooleanLocalSetting> useExternalStorage;

  public ModelLoader$$InjectAdapter() {
    super("com.drarevio.emotar.service.models.ModelLoader", "members/com.drarevio.emotar.service.models.ModelLoader", true, ModelLoader.class);
  }

  @Override public void attach(Linker linker) {
    app = (Binding<Application>) linker.requestBinding("android.app.Application", ModelLoader.class, getClass().getClassLoader());
    // The qualifier in the key separates this setting from the @UseExternalStorage setting of the
    // same type.
    modelsInstalled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.service.models.ModelsInstalled()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", ModelLoader.class, getClass().getClassLoader());
    useExternalStorage = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.service.models.UseExternalStorage()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", ModelLoader.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(modelsInstalled);
    getBindings.add(useExternalStorage);
  }

  @Override public ModelLoader get() {
    ModelLoader result = new ModelLoader(app.get(), modelsInstalled.get(), useExternalStorage.get());
    return result;
  }

}
