package com.drarevio.emotar.ui.view;

import android.view.WindowManager;

import com.drarevio.emotar.ui.screen.RendererPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EditControlButtonView$$InjectAdapter extends Binding<EditControlButtonView>
    implements MembersInjector<EditControlButtonView> {
  private Binding<EditControlButtonView.EditHairColorAdapter> mEditHairColorAdapter;
  private Binding<RendererPresenter> mRendererPresenter;
  private Binding<WindowManager> mWindowManager;

  public EditControlButtonView$$InjectAdapter() {
    super(null, "members/com.drarevio.emotar.ui.view.EditControlButtonView", false, EditControlButtonView.class);
  }

  @Override
  public void attach(Linker linker) {
    mEditHairColorAdapter = (Binding<EditControlButtonView.EditHairColorAdapter>) linker.requestBinding("com.drarevio.emotar.ui.view.EditControlButtonView$EditHairColorAdapter", EditControlButtonView.class, getClass().getClassLoader());
    mRendererPresenter = (Binding<RendererPresenter>) linker.requestBinding("com.drarevio.emotar.ui.screen.RendererPresenter", EditControlButtonView.class, getClass().getClassLoader());
    mWindowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", EditControlButtonView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are needed only for member injection, not to construct the view.
    injectMembersBindings.add(mEditHairColorAdapter);
    injectMembersBindings.add(mRendererPresenter);
    injectMembersBindings.add(mWindowManager);
  }

  @Override
  public void injectMembers(EditControlButtonView object) {
    object.mEditHairColorAdapter = mEditHairColorAdapter.get();
    object.mRendererPresenter = mRendererPresenter.get();
    object.mWindowManager = mWindowManager.get();
  }

}
