/*
 * Dagger binding that builds and injects ActionBarOwner. The linker first calls attach to resolve
 * the members binding for its superclass mortar.Presenter. Then get creates the instance with the
 * no-argument constructor and passes it to injectMembers, which hands it to that superclass
 * binding.
 */
package com.drarevio.emotar.ui.android;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.Presenter;

public final class ActionBarOwner$$InjectAdapter extends Binding<ActionBarOwner> implements MembersInjector<ActionBarOwner>, Provider<ActionBarOwner> {
  private Binding<Presenter> supertype;

  public ActionBarOwner$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the class's @Singleton annotation.
    super("com.drarevio.emotar.ui.android.ActionBarOwner", "members/com.drarevio.emotar.ui.android.ActionBarOwner", true, ActionBarOwner.class);
  }

  @Override
  public void attach(Linker linker) {
    // The trailing false and true let the superclass have no injectable members and be resolved as
    // a library binding without either case failing linking.
    supertype = (Binding<Presenter>) linker.requestBinding("members/mortar.Presenter", ActionBarOwner.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered only as a members-injection dependency, because the ActionBarOwner constructor
    // takes no arguments and get needs nothing provided.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ActionBarOwner get() {
    ActionBarOwner result = new ActionBarOwner();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActionBarOwner object) {
    supertype.injectMembers(object);
  }

}
