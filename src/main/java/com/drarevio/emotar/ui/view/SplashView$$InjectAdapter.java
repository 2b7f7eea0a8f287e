/*
 * Adapts SplashView for Dagger field injection. attach asks the Linker for bindings of the
 * presenter, activity owner, window manager and logger, and getDependencies reports those four as
 * members-injection dependencies. injectMembers copies each binding's current value into the
 * matching SplashView field. attach has to run first, because until then the four binding fields
 * are null.
 */
package com.drarevio.emotar.ui.view;

import android.view.WindowManager;

import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.screen.SplashScreen;
import com.drarevio.emotar.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SplashView>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * </ul>
 * {@link #injectMembers} assigns {@link #mLogger} and such.
 */
public final class SplashView$$InjectAdapter extends Binding<SplashView>
    implements MembersInjector<SplashView> {
  private Binding<SplashScreen.Presenter> mPresenter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<WindowManager> mWindowManager;
  private Binding<BDILogs> mLogger;

  public SplashView$$InjectAdapter() {
    // Only a members key is given, with no provide key, so this binding fills fields on an
    // existing SplashView rather than creating one; false marks it as not a singleton.
    super(null, "members/com.drarevio.emotar.ui.view.SplashView", false, SplashView.class);
  }

  @Override public void attach(Linker linker) {
    // Each binding is requested by the type's fully qualified name, using $ for a nested class.
    // SplashView.class is named as the requester.
    mPresenter = (Binding<SplashScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.SplashScreen$Presenter", SplashView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", SplashView.class, getClass().getClassLoader());
    mWindowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", SplashView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.emotar.util.BDILogs", SplashView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members-injection set and none into getBindings, matching the
    // field-only assignments in injectMembers.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mWindowManager);
    injectMembersBindings.add(mLogger);
  }

  @Override public void injectMembers(SplashView object) {
    // Assignment goes straight to the fields, so they must stay at least package-visible in
    // SplashView.
    object.mPresenter = mPresenter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mWindowManager = mWindowManager.get();
    object.mLogger = mLogger.get();
  }

}
