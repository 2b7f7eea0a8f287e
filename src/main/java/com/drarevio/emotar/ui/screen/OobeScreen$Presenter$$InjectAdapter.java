/*
 * Provides and member-injects OobeScreen.Presenter for the Dagger runtime. attach asks the linker
 * for the action bar owner, the main presenter, the OobeComplete-qualified boolean setting and the
 * BasePresenter members binding. getDependencies reports these bindings for graph checking. get
 * passes the first three to the constructor and then injects the inherited members. attach has to
 * run before get or injectMembers, because both read the fields it fills.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.core.Main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OobeScreen$Presenter$$InjectAdapter extends Binding<OobeScreen.Presenter> implements MembersInjector<OobeScreen.Presenter>, Provider<OobeScreen.Presenter> {
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<BooleanLocalSetting> oobeComplete;
  private Binding<BasePresenter> supertype;

  public OobeScreen$Presenter$$InjectAdapter() {
    // The true flag registers the presenter as a singleton, which matches its @Singleton
    // annotation.
    super("com.drarevio.emotar.ui.screen.OobeScreen$Presenter", "members/com.drarevio.emotar.ui.screen.OobeScreen$Presenter", true, OobeScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBarOwner = (Binding<ActionBarOwner>)linker.requestBinding("com.drarevio.emotar.ui.android.ActionBarOwner", OobeScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>)linker.requestBinding("com.drarevio.emotar.ui.core.Main$Presenter", OobeScreen.Presenter.class, getClass().getClassLoader());
    // The key carries the OobeComplete qualifier, so an unqualified BooleanLocalSetting binding
    // would not satisfy it.
    oobeComplete = (Binding<BooleanLocalSetting>)linker.requestBinding("@com.drarevio.emotar.ui.OobeComplete()/com.drarevio.emotar.data.prefs.BooleanLocalSetting", OobeScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>)linker.requestBinding("members/com.drarevio.emotar.ui.screen.BasePresenter", OobeScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(actionBarOwner);
    getBindings.add(mainPresenter);
    getBindings.add(oobeComplete);
    injectMembersBindings.add(supertype);
  }

  @Override public OobeScreen.Presenter get() {
    // Argument order must match the constructor's parameters: action bar owner, then main
    // presenter, then the completion setting.
    OobeScreen.Presenter result = new OobeScreen.Presenter(actionBarOwner.get(), mainPresenter.get(), oobeComplete.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(OobeScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
