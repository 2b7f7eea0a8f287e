/*
 * Dagger members binding for AlertDialogView. attach asks the linker for the SoundManager binding
 * and for BlurRelativeLayout's members binding, and getDependencies reports both. injectMembers
 * sets mSoundManager, then lets the supertype binding fill the inherited fields.
 */
package com.drarevio.emotar.ui.misc;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AlertDialogView$$InjectAdapter extends Binding<AlertDialogView> implements MembersInjector<AlertDialogView> {
  private Binding<SoundManager> mSoundManager;
  private Binding<BlurRelativeLayout> supertype;

  public AlertDialogView$$InjectAdapter() {
    super(null, "members/com.drarevio.emotar.ui.misc.AlertDialogView", false, com.drarevio.emotar.ui.misc.AlertDialogView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSoundManager = (Binding<SoundManager>) linker.requestBinding("com.drarevio.emotar.ui.misc.SoundManager", com.drarevio.emotar.ui.misc.AlertDialogView.class, getClass().getClassLoader());
    // The false argument accepts a superclass that has no injected fields of its own.
    supertype = (Binding<BlurRelativeLayout>) linker.requestBinding("members/com.drarevio.emotar.ui.misc.BlurRelativeLayout", com.drarevio.emotar.ui.misc.AlertDialogView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSoundManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AlertDialogView object) {
    // The field has package visibility, so this adapter in the same package can assign it
    // directly.
    object.mSoundManager = mSoundManager.get();
    supertype.injectMembers(object);
  }

}
