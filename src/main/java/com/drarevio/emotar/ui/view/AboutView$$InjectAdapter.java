/*
 * Supplies Dagger member injection for AboutView. attach asks the Linker for the
 * AboutScreen.Presenter binding, and getDependencies reports it so the graph links it.
 * injectMembers then copies the presenter into the view's package-private field, so attach must
 * run before injectMembers.
 */
package com.drarevio.emotar.ui.view;

import com.drarevio.emotar.ui.screen.AboutScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.MembersInjector} implementation for {@link AboutView}.
 */
public final class AboutView$$InjectAdapter extends Binding<AboutView>
    implements MembersInjector<AboutView> {
  private Binding<AboutScreen.Presenter> mPresenter;

  public AboutView$$InjectAdapter() {
    super(null, "members/com.drarevio.emotar.ui.view.AboutView", false, AboutView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<AboutScreen.Presenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.AboutScreen$Presenter", AboutView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
  }

  @Override public void injectMembers(AboutView object) {
    // Reads the presenter from the linked binding on every call, so each injected view gets
    // whatever that binding supplies.
    object.mPresenter = mPresenter.get();
  }

}
