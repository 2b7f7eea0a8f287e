/*
 * Builds and injects HistoryScreen.Presenter for Dagger. attach resolves the Flow and
 * OnBackPressedOwner bound under MainScope and BasePresenter's member binding. getDependencies
 * lists the first two as constructor needs and the last as a member-injection need. get constructs
 * the presenter and then injects superclass members. attach must come first, since the binding
 * fields are null before it.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.ui.android.OnBackPressedOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class HistoryScreen$Presenter$$InjectAdapter extends Binding<HistoryScreen.Presenter> implements Provider<HistoryScreen.Presenter>, MembersInjector<HistoryScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<OnBackPressedOwner> onBackPressedOwner;
  private Binding<BasePresenter> supertype;

  public HistoryScreen$Presenter$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on the presenter.
    super("com.drarevio.emotar.ui.screen.HistoryScreen$Presenter", "members/com.drarevio.emotar.ui.screen.HistoryScreen$Presenter", true, HistoryScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", HistoryScreen.Presenter.class, getClass().getClassLoader());
    onBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/com.drarevio.emotar.ui.android.OnBackPressedOwner", HistoryScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", HistoryScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(onBackPressedOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HistoryScreen.Presenter get() {
    // The order follows the constructor: Flow first, then the back-press owner.
    HistoryScreen.Presenter result = new HistoryScreen.Presenter(flow.get(), onBackPressedOwner.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HistoryScreen.Presenter object) {
    // Only BasePresenter's members are injected here; the presenter itself takes everything
    // through its constructor.
    supertype.injectMembers(object);
  }

}
