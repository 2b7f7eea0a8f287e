/*
 * Provides and member-injects LegalScreen.Presenter for the Dagger runtime. attach resolves two
 * bindings from the linker, and getDependencies reports them so the graph can check them. get
 * builds the presenter from the MainScope-qualified Flow, then hands it to the BasePresenter
 * members binding. attach must run before get or injectMembers, because both read the fields it
 * fills.
 */
package com.drarevio.emotar.ui.screen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

public final class LegalScreen$Presenter$$InjectAdapter extends Binding<LegalScreen.Presenter> implements MembersInjector<LegalScreen.Presenter>, Provider<LegalScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<BasePresenter> supertype;

  public LegalScreen$Presenter$$InjectAdapter() {
    // The true flag marks the binding as a singleton, which matches @Singleton on the presenter.
    super("com.drarevio.emotar.ui.screen.LegalScreen$Presenter", "members/com.drarevio.emotar.ui.screen.LegalScreen$Presenter", true, LegalScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    flow = (Binding<Flow>)linker.requestBinding("@com.drarevio.emotar.ui.core.MainScope()/flow.Flow", LegalScreen.Presenter.class, getClass().getClassLoader());
    // Supplies injection for the fields declared in BasePresenter, which injectMembers applies to
    // each presenter.
    supertype = (Binding<BasePresenter>)linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", LegalScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    injectMembersBindings.add(supertype);
  }

  @Override public LegalScreen.Presenter get() {
    // Constructor injection happens first, and member injection then fills the inherited fields on
    // the finished object.
    LegalScreen.Presenter result = new LegalScreen.Presenter(flow.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LegalScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
