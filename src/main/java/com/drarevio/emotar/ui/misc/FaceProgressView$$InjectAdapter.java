/*
 * Dagger members binding for FaceProgressView. attach requests the WindowManager binding and
 * BlurRelativeLayout's members binding, and getDependencies reports both. injectMembers sets
 * mWindowManager, then lets the supertype binding fill the inherited fields.
 */
package com.drarevio.emotar.ui.misc;

import android.view.WindowManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FaceProgressView$$InjectAdapter extends Binding<FaceProgressView> implements MembersInjector<FaceProgressView> {
  private Binding<WindowManager> mWindowManager;
  private Binding<BlurRelativeLayout> supertype;

  public FaceProgressView$$InjectAdapter() {
    // The "members/" key names a members-only binding, and the null provide key means no instance
    // is provided through it.
    super(null, "members/com.drarevio.emotar.ui.misc.FaceProgressView", false, com.drarevio.emotar.ui.misc.FaceProgressView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mWindowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", com.drarevio.emotar.ui.misc.FaceProgressView.class, getClass().getClassLoader());
    // The false argument allows a superclass without injected fields.
    supertype = (Binding<BlurRelativeLayout>) linker.requestBinding("members/com.drarevio.emotar.ui.misc.BlurRelativeLayout", com.drarevio.emotar.ui.misc.FaceProgressView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mWindowManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FaceProgressView object) {
    object.mWindowManager = mWindowManager.get();
    supertype.injectMembers(object);
  }

}
