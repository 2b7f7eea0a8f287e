package com.drarevio.emotar.ui.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} to handle injection into {@link com.drarevio.emotar.ui.view.OobeView.OobePagerAdapter}.
 * 
 * @generated
 */
public final class OobeView$OobePagerAdapter$$InjectAdapter extends Binding<OobeView.OobePagerAdapter> implements Provider<OobeView.OobePagerAdapter> {
  private Binding<android.view.LayoutInflater> inflater;

  public OobeView$OobePagerAdapter$$InjectAdapter() {
    super("com.drarevio.emotar.ui.view.OobeView$OobePagerAdapter", "members/com.drarevio.emotar.ui.view.OobeView$OobePagerAdapter", NOT_SINGLETON, OobeView.OobePagerAdapter.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    inflater = (Binding<android.view.LayoutInflater>)linker.requestBinding("android.view.LayoutInflater", OobeView.OobePagerAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(inflater);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public OobeView.OobePagerAdapter get() {
    OobeView.OobePagerAdapter result = new OobeView.OobePagerAdapter(inflater.get());
    return result;
  }

}
