package com.drarevio.emotar.ui.view;

import android.view.LayoutInflater;

import com.drarevio.emotar.ui.misc.ClickableRecyclerAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditControlButtonView$EditHairColorAdapter$$InjectAdapter extends Binding<EditControlButtonView.EditHairColorAdapter> implements MembersInjector<EditControlButtonView.EditHairColorAdapter>, Provider<EditControlButtonView.EditHairColorAdapter> {
  private Binding<LayoutInflater> inflater;
  private Binding<ClickableRecyclerAdapter> supertype;

  public EditControlButtonView$EditHairColorAdapter$$InjectAdapter() {
    super("com.drarevio.emotar.ui.view.EditControlButtonView$EditHairColorAdapter", "members/com.drarevio.emotar.ui.view.EditControlButtonView$EditHairColorAdapter", false, EditControlButtonView.EditHairColorAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", EditControlButtonView.EditHairColorAdapter.class, getClass().getClassLoader());
    // The adapter declares no injected fields of its own, so injectMembers only delegates to this
    // supertype binding.
    supertype = (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.emotar.ui.misc.ClickableRecyclerAdapter", EditControlButtonView.EditHairColorAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The inflater is needed to construct the adapter, while the supertype is needed only to
    // inject members.
    getBindings.add(inflater);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditControlButtonView.EditHairColorAdapter get() {
    EditControlButtonView.EditHairColorAdapter result = new EditControlButtonView.EditHairColorAdapter(inflater.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditControlButtonView.EditHairColorAdapter object) {
    supertype.injectMembers(object);
  }

}
