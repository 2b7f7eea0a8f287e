/*
 * Dagger binding that constructs Main.Presenter through its @Inject constructor. attach resolves
 * bindings for the flow Parcer, ActivityOwner, ActionBarOwner and the members of the FlowPresenter
 * superclass. get calls the three provision bindings in constructor order, builds the presenter,
 * then injects the superclass members. The singleton flag mirrors the class's @Singleton
 * annotation, so the graph keeps one instance.
 */
package com.drarevio.emotar.ui.core;

import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.flow.FlowPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Parcer;

import java.util.Set;

import javax.inject.Provider;

public final class Main$Presenter$$InjectAdapter extends Binding<Main.Presenter> implements MembersInjector<Main.Presenter>, Provider<Main.Presenter> {
  private Binding<Parcer<Object>> flowParcer;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<FlowPresenter> supertype;

  public Main$Presenter$$InjectAdapter() {
    super("com.drarevio.emotar.ui.core.Main$Presenter", "members/com.drarevio.emotar.ui.core.Main$Presenter", true, Main.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key includes the type argument, so a binding must exist for exactly Parcer<Object>.
    flowParcer = (Binding<Parcer<Object>>) linker.requestBinding("flow.Parcer<java.lang.Object>", Main.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActivityOwner", Main.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.drarevio.emotar.ui.android.ActionBarOwner", Main.Presenter.class, getClass().getClassLoader());
    // The superclass may have no injectable members or come from a library, and neither case fails
    // linking.
    supertype = (Binding<FlowPresenter>) linker.requestBinding("members/com.drarevio.emotar.ui.flow.FlowPresenter", Main.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flowParcer);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    // Superclass members are a members-injection dependency, kept apart from the three constructor
    // arguments above.
    injectMembersBindings.add(supertype);
  }

  @Override
  public Main.Presenter get() {
    // Argument order must match the constructor: parcer, then activity owner, then action bar
    // owner.
    Main.Presenter result = new Main.Presenter(flowParcer.get(), activityOwner.get(), actionBarOwner.get());
    // Runs after construction, so superclass fields are filled once the constructor has finished.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Main.Presenter object) {
    supertype.injectMembers(object);
  }

}
