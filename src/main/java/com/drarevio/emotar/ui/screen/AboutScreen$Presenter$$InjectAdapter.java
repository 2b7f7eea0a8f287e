/*
 * Builds and injects AboutScreen.Presenter for Dagger without reflection. attach looks up the Flow
 * bound under the MainScope qualifier and BasePresenter's member binding. getDependencies reports
 * both so the graph can check them. get passes the Flow to the constructor and then injects
 * superclass members. attach has to run first, because both binding fields stay null until then.
 */
package com.drarevio.emotar.ui.screen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class AboutScreen$Presenter$$InjectAdapter extends Binding<AboutScreen.Presenter> implements Provider<AboutScreen.Presenter>, MembersInjector<AboutScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<BasePresenter> supertype;

  public AboutScreen$Presenter$$InjectAdapter() {
    // The true argument registers the binding as a singleton, in step with the @Singleton on the
    // presenter.
    super("com.drarevio.emotar.ui.screen.AboutScreen$Presenter", "members/com.drarevio.emotar.ui.screen.AboutScreen$Presenter", true, AboutScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", AboutScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", AboutScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AboutScreen.Presenter get() {
    AboutScreen.Presenter result = new AboutScreen.Presenter(flow.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AboutScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
