/*
 * Supplies the sync service with its event bus, model installer, alarm manager and last-sync-time
 * setting. attach looks each one up by key, getDependencies lists them so the graph can validate
 * them, and injectMembers assigns them, finishing with the ScopedIntentService supertype's own
 * members. get builds a service through its no-argument constructor and then injects it; both need
 * attach to have run first.
 */
package com.drarevio.emotar.service.models;

import android.app.AlarmManager;

import com.drarevio.emotar.data.prefs.LongLocalSetting;
import com.drarevio.emotar.service.ScopedIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a members injector for com.drarevio.emotar.service.models.ModelMetaSyncService.
 */
public final class ModelMetaSyncService$$InjectAdapter extends Binding<ModelMetaSyncService> implements MembersInjector<ModelMetaSyncService>, Provider<ModelMetaSyncService> {
  private Binding<EventBus> mBus;
  private Binding<ModelInstaller> mModelInstaller;
  private Binding<AlarmManager> mAlarmManager;
  private Binding<LongLocalSetting> mLastMetaSyncTime;
  private Binding<ScopedIntentService> scopedIntentService;

  public ModelMetaSyncService$$InjectAdapter() {
    // Unscoped binding, so each get returns a fresh service.
    super("com.drarevio.emotar.service.models.ModelMetaSyncService", "members/com.drarevio.emotar.service.models.ModelMetaSyncService", false, ModelMetaSyncService.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ModelMetaSyncService.class, getClass().getClassLoader());
    mModelInstaller = (Binding<ModelInstaller>) linker.requestBinding("com.drarevio.emotar.service.models.ModelInstaller", ModelMetaSyncService.class, getClass().getClassLoader());
    mAlarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", ModelMetaSyncService.class, getClass().getClassLoader());
    // This key carries the LastMetaSyncTime qualifier and must match, character for character, the
    // key the service's module contributes, or the linker cannot resolve the setting.
    mLastMetaSyncTime = (Binding<LongLocalSetting>) linker.requestBinding("@com.drarevio.emotar.service.models.LastMetaSyncTime()/com.drarevio.emotar.data.prefs.LongLocalSetting", ModelMetaSyncService.class, getClass().getClassLoader());
    scopedIntentService = (Binding<ScopedIntentService>) linker.requestBinding("members/com.drarevio.emotar.service.ScopedIntentService", ModelMetaSyncService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go to the members-injection set because they are only used to fill fields, not to
    // construct the object.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mModelInstaller);
    injectMembersBindings.add(mAlarmManager);
    injectMembersBindings.add(mLastMetaSyncTime);
    injectMembersBindings.add(scopedIntentService);
  }

  @Override public ModelMetaSyncService get() {
    ModelMetaSyncService result = new ModelMetaSyncService();
    injectMembers(result);
    return result;
  }

  /**
   * Direct field writes require the fields to be visible from this package; the supertype binding
   * runs last, after the service's own fields are set.
   */
  @Override public void injectMembers(ModelMetaSyncService object) {
    object.mBus = mBus.get();
    object.mModelInstaller = mModelInstaller.get();
    object.mAlarmManager = mAlarmManager.get();
    object.mLastMetaSyncTime = mLastMetaSyncTime.get();
    scopedIntentService.injectMembers(object);
  }

}
