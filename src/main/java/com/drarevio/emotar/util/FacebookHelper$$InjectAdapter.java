/*
 * Dagger binding that builds the singleton FacebookHelper. attach looks up the ActivityOwner
 * binding through the linker, getDependencies reports it as a dependency, and get passes its value
 * to the constructor, so attach must run before get.
 */
package com.drarevio.emotar.util;

import com.drarevio.emotar.ui.android.ActivityOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FacebookHelper$$InjectAdapter extends Binding<FacebookHelper> implements Provider<FacebookHelper> {
  private Binding<ActivityOwner> activityOwner;

  public FacebookHelper$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching the @Singleton on FacebookHelper.
    super("com.drarevio.emotar.util.FacebookHelper", "members/com.drarevio.emotar.util.FacebookHelper", true, FacebookHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", FacebookHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activityOwner);
  }

  @Override
  public FacebookHelper get() {
    FacebookHelper result = new FacebookHelper(activityOwner.get());
    return result;
  }
}
