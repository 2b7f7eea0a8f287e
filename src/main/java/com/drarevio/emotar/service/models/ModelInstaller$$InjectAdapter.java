/*
 * Dagger binding that builds the singleton ModelInstaller. attach resolves the four constructor
 * dependencies and BasicInstaller's member injections through the Linker. get calls the
 * constructor with these values and then injects the superclass members. attach must run before
 * get or injectMembers, because the binding fields stay null until it does.
 */
package com.drarevio.emotar.service.models;

import android.app.Application;
import android.content.res.AssetManager;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.NonBlankString;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModelInstaller$$InjectAdapter extends Binding<ModelInstaller> implements MembersInjector<ModelInstaller>, Provider<ModelInstaller> {
  private Binding<Application> app;
  private Binding<AssetManager> assetManager;
  private Binding<BooleanLocalSetting> useExternalStorage;
  private Binding<NonBlankString> nonBlankString;
  private Binding<BasicInstaller> supertype;

  public ModelInstaller$$InjectAdapter() {
    // The true flag marks the binding singleton, matching @Singleton on ModelInstaller.
    super("com.drarevio.emotar.service.models.ModelInstaller", "members/com.drarevio.emotar.service.models.ModelInstaller", true, ModelInstaller.class);
  }

  @Override public void attach(Linker linker) {
    app = (Binding<Application>) linker.requestBinding("android.app.Application", ModelInstaller.class, getClass().getClassLoader());
    assetManager = (Binding<AssetManager>) linker.requestBinding("android.content.res.AssetManager", ModelInstaller.class, getClass().getClassLoader());
    // The key carries the @UseExternalStorage qualifier, so an unqualified BooleanLocalSetting
    // binding would not satisfy it.
    useExternalStorage = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.emotar.service.models.UseExternalStorage()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", ModelInstaller.class, getClass().getClassLoader());
    nonBlankString = (Binding<NonBlankString>) linker.requestBinding("com.drarevio.emotar.data.rx.NonBlankString", ModelInstaller.class, getClass().getClassLoader());
    // Requested by its members key, so only BasicInstaller's injectable members are resolved, not
    // a way to construct it.
    supertype = (Binding<BasicInstaller>) linker.requestBinding("members/com.drarevio.emotar.service.models.BasicInstaller", ModelInstaller.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Constructor inputs go into getBindings, and the superclass member injection goes into
   * injectMembersBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(assetManager);
    getBindings.add(useExternalStorage);
    getBindings.add(nonBlankString);
    injectMembersBindings.add(supertype);
  }

  @Override public ModelInstaller get() {
    ModelInstaller result = new ModelInstaller(app.get(), assetManager.get(), useExternalStorage.get(), nonBlankString.get());
    // Superclass members are injected only after construction, so the constructor cannot rely on
    // them.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ModelInstaller object) {
    supertype.injectMembers(object);
  }

}
