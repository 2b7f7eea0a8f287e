/*
 * Supplies BDILogs to Dagger's object graph. attach asks the linker for a Lazy<Tracker> binding,
 * getDependencies reports it, and get builds BDILogs around it. attach must run before get, since
 * gaTracker starts null.
 */
package com.drarevio.emotar.util;

import com.google.android.gms.analytics.Tracker;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BDILogs$$InjectAdapter extends Binding<BDILogs> implements Provider<BDILogs> {
  private Binding<Lazy<Tracker>> gaTracker;

  public BDILogs$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on BDILogs.
    super("com.drarevio.emotar.util.BDILogs", "members/com.drarevio.emotar.util.BDILogs", true, BDILogs.class);
  }

  @Override
  public void attach(Linker linker) {
    gaTracker = (Binding<Lazy<Tracker>>) linker.requestBinding("dagger.Lazy<com.google.android.gms.analytics.Tracker>", BDILogs.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(gaTracker);
  }

  @Override
  public BDILogs get() {
    BDILogs result = new BDILogs(gaTracker.get());
    return result;
  }

}
