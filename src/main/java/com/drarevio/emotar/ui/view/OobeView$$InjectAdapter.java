package com.drarevio.emotar.ui.view;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to handle injection into {@link com.drarevio.emotar.ui.view.OobeView}.
 * 
 * @generated
 */
public final class OobeView$$InjectAdapter extends Binding<OobeView> implements MembersInjector<OobeView> {
  private Binding<com.drarevio.emotar.ui.screen.OobeScreen.Presenter> mPresenter;
  private Binding<com.drarevio.emotar.ui.view.OobeView.OobePagerAdapter> mOobePagerAdapter;
  private Binding<android.view.WindowManager> mWindowManager;
  private Binding<com.drarevio.emotar.util.BDILogs> mLogger;

  public OobeView$$InjectAdapter() {
    super(null, "members/com.drarevio.emotar.ui.view.OobeView", NOT_SINGLETON, OobeView.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<com.drarevio.emotar.ui.screen.OobeScreen.Presenter>)linker.requestBinding("com.drarevio.emotar.ui.screen.OobeScreen$Presenter", OobeView.class, getClass().getClassLoader());
    mOobePagerAdapter = (Binding<com.drarevio.emotar.ui.view.OobeView.OobePagerAdapter>)linker.requestBinding("com.drarevio.emotar.ui.view.OobeView$OobePagerAdapter", OobeView.class, getClass().getClassLoader());
    mWindowManager = (Binding<android.view.WindowManager>)linker.requestBinding("android.view.WindowManager", OobeView.class, getClass().getClassLoader());
    mLogger = (Binding<com.drarevio.emotar.util.BDILogs>)linker.requestBinding("com.drarevio.emotar.util.BDILogs", OobeView.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mOobePagerAdapter);
    injectMembersBindings.add(mWindowManager);
    injectMembersBindings.add(mLogger);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(OobeView object) {
    object.mPresenter = mPresenter.get();
    object.mOobePagerAdapter = mOobePagerAdapter.get();
    object.mWindowManager = mWindowManager.get();
    object.mLogger = mLogger.get();
  }

}
