/*
 * Injects the presenter into LegalView. attach looks up the LegalScreen.Presenter binding through
 * the linker, getDependencies reports it as a members-injection dependency, and injectMembers
 * copies that binding's value into the view's field. attach has to run before injectMembers, or
 * mPresenter is still null.
 */
package com.drarevio.emotar.ui.view;

import com.drarevio.emotar.ui.screen.LegalScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LegalView$$InjectAdapter extends Binding<LegalView> implements MembersInjector<LegalView> {
  private Binding<LegalScreen.Presenter> mPresenter;

  public LegalView$$InjectAdapter() {
    // No provider key is passed because this binding only injects members; false marks it as not a
    // singleton.
    super(null, "members/com.drarevio.emotar.ui.view.LegalView", false, LegalView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<LegalScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.LegalScreen$Presenter", LegalView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
  }

  @Override
  public void injectMembers(LegalView object) {
    object.mPresenter = mPresenter.get();
  }

}
