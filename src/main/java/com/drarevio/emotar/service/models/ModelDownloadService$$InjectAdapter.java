/*
 * Creates ModelDownloadService instances for the Dagger object graph and fills in their injected
 * fields. attach must run first: it looks up the bindings for the event bus, the logger, the model
 * installer and the notification manager, plus the members binding of ScopedIntentService.
 * getDependencies reports those five bindings to the graph. get builds a service with the
 * no-argument constructor and passes it to injectMembers, which assigns the four fields and then
 * lets the superclass binding inject its own fields.
 */
package com.drarevio.emotar.service.models;

import android.app.NotificationManager;

import com.drarevio.emotar.service.ScopedIntentService;
import com.drarevio.emotar.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's field and method injections.
 */
public final class ModelDownloadService$$InjectAdapter extends Binding<ModelDownloadService> implements MembersInjector<ModelDownloadService>, Provider<ModelDownloadService> {
  private Binding<EventBus> mBus;
  private Binding<BDILogs> mLogger;
  private Binding<ModelInstaller> mModelInstaller;
  private Binding<NotificationManager> mNotificationManager;
  private Binding<ScopedIntentService> supertype;

  public ModelDownloadService$$InjectAdapter() {
    // Registers the service under both its provide key and its members key; the false flag keeps
    // it from being a singleton, so each get returns a new instance.
    super("com.drarevio.emotar.service.models.ModelDownloadService", "members/com.drarevio.emotar.service.models.ModelDownloadService", false, ModelDownloadService.class);
  }

  @Override
  public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ModelDownloadService.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", ModelDownloadService.class, getClass().getClassLoader());
    mModelInstaller = (Binding<ModelInstaller>) linker.requestBinding("com.drarevio.emotar.service.models.ModelInstaller", ModelDownloadService.class, getClass().getClassLoader());
    mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", ModelDownloadService.class, getClass().getClassLoader());
    // The members key asks only for the superclass's field injections, not for a way to construct
    // a ScopedIntentService.
    supertype = (Binding<ScopedIntentService>) linker.requestBinding("members/com.drarevio.emotar.service.ScopedIntentService", ModelDownloadService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mModelInstaller);
    injectMembersBindings.add(mNotificationManager);
    // Every dependency is a members dependency and none is a get dependency, because the service
    // is built with its no-argument constructor.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModelDownloadService get() {
    ModelDownloadService result = new ModelDownloadService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModelDownloadService object) {
    object.mBus = mBus.get();
    object.mLogger = mLogger.get();
    object.mModelInstaller = mModelInstaller.get();
    object.mNotificationManager = mNotificationManager.get();
    // Superclass fields are injected last, after this class's four fields.
    supertype.injectMembers(object);
  }

}
