/*
 * Supplies EmotarCreator instances to the dependency graph. attach resolves four dependency
 * bindings through the Linker, getDependencies reports them for graph checking, and get builds a
 * new EmotarCreator from their current values. attach must run before get, because the binding
 * fields stay null until it does.
 */
package com.drarevio.emotar.service.creator;

import android.content.pm.PackageManager;

import com.drarevio.emotar.ui.android.ActivityOwner;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing com.drarevio.emotar.service.creator.EmotarCreator.
 */
public final class EmotarCreator$$InjectAdapter extends Binding<EmotarCreator> implements Provider<EmotarCreator> {
  /**
   * These four bindings are filled only by attach; get dereferences all of them.
   */
  private Binding<ActivityOwner> activityOwner;
  private Binding<Lazy<Map<String,List<String>>>> authorizedKeys;
  private Binding<FaceReconstruction> faceReconstruction;
  private Binding<PackageManager> packageManager;

  public EmotarCreator$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on EmotarCreator.
    super("com.drarevio.emotar.service.creator.EmotarCreator",
        "members/com.drarevio.emotar.service.creator.EmotarCreator", true,
        EmotarCreator.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override public void attach(Linker linker) {
    packageManager = (Binding<PackageManager>) linker.requestBinding(
        "android.content.pm.PackageManager", EmotarCreator.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding(
        "com.drarevio.emotar.ui.android.ActivityOwner", EmotarCreator.class, getClass().getClassLoader());
    faceReconstruction = (Binding<FaceReconstruction>) linker.requestBinding(
        "com.htc.studio.facereconstruction.FaceReconstruction", EmotarCreator.class,
        getClass().getClassLoader());
    // The key joins the AuthorizedKeys qualifier with the full generic Lazy type, so it must match
    // the key that the providing module registers, or linking fails.
    authorizedKeys = (Binding<Lazy<Map<String,List<String>>>>) linker.requestBinding(
        "@com.drarevio.emotar.service.AuthorizedKeys()/dagger.Lazy<java.util.Map<java.lang.String, java.util.List<java.lang.String>>>",
        EmotarCreator.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four go into getBindings; injectMembersBindings stays untouched because EmotarCreator
    // has no injected fields.
    getBindings.add(packageManager);
    getBindings.add(activityOwner);
    getBindings.add(faceReconstruction);
    getBindings.add(authorizedKeys);
  }

  @Override public EmotarCreator get() {
    // The arguments follow the order of the EmotarCreator constructor parameters.
    EmotarCreator result = new EmotarCreator(packageManager.get(), activityOwner.get(),
        faceReconstruction.get(), authorizedKeys.get());
    return result;
  }
}
