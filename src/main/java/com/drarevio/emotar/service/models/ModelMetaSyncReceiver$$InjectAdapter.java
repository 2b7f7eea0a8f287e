/*
 * Wires the receiver's injected fields into the object graph: attach resolves bindings for the
 * event bus, the alarm manager and the ScopedReceiver supertype, getDependencies reports them as
 * members-injection dependencies, and injectMembers copies their values in. attach must run before
 * get or injectMembers, since until then every binding field is null.
 */
package com.drarevio.emotar.service.models;

import android.app.AlarmManager;

import com.drarevio.emotar.service.ScopedReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a members injector for com.drarevio.emotar.service.models.ModelMetaSyncReceiver.
 */
public final class ModelMetaSyncReceiver$$InjectAdapter extends Binding<ModelMetaSyncReceiver> implements MembersInjector<ModelMetaSyncReceiver>, Provider<ModelMetaSyncReceiver> {
  private Binding<EventBus> mBus;
  private Binding<AlarmManager> mAlarmManager;
  private Binding<ScopedReceiver> scopedReceiver;

  public ModelMetaSyncReceiver$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get call builds a new receiver; the
    // members key is the one the module adapter lists in INJECTS.
    super("com.drarevio.emotar.service.models.ModelMetaSyncReceiver", "members/com.drarevio.emotar.service.models.ModelMetaSyncReceiver", false, ModelMetaSyncReceiver.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ModelMetaSyncReceiver.class, getClass().getClassLoader());
    mAlarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", ModelMetaSyncReceiver.class, getClass().getClassLoader());
    // The supertype is requested by its members key so that its own injected fields are filled by
    // its own binding rather than here.
    scopedReceiver = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.emotar.service.ScopedReceiver", ModelMetaSyncReceiver.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mAlarmManager);
    injectMembersBindings.add(scopedReceiver);
  }

  @Override public ModelMetaSyncReceiver get() {
    ModelMetaSyncReceiver result = new ModelMetaSyncReceiver();
    injectMembers(result);
    return result;
  }

  /**
   * Fields are assigned directly, so they must be visible from this package; the supertype's
   * members are injected last.
   */
  @Override public void injectMembers(ModelMetaSyncReceiver object) {
    object.mBus = mBus.get();
    object.mAlarmManager = mAlarmManager.get();
    scopedReceiver.injectMembers(object);
  }

}
