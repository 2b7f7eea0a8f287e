/*
 * Describes the legal screen as both a Flow destination and a Mortar blueprint. The blueprint
 * gives the screen a scope named after its class. It also supplies a Dagger module that extends
 * the main graph so LegalView can be injected. The presenter only lets the view navigate back
 * through the main Flow.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.view.LegalView;
import com.drarevio.emotar.util.ObjectUtils;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

@Layout(R.layout.legal_screen)
public class LegalScreen extends ParcelableScreen implements Blueprint {
  public static final Parcelable.Creator<LegalScreen> CREATOR = zeroArgsScreenCreator(LegalScreen.class);

  @Override public String getMortarScopeName() {
    // Every LegalScreen instance yields the same scope name.
    return ObjectUtils.getClass(this).getName();
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  /**
   * complete = false because the module provides nothing itself, so bindings such as the MainScope
   * Flow must come from Main.Module.
   */
  @dagger.Module(
      addsTo = Main.Module.class,
      complete = false,
      injects = LegalView.class
  )
  static class Module {
  }

  @Singleton
  public static class Presenter extends BasePresenter<LegalView> {
    private final Flow mFlow;

    @Inject public Presenter(@MainScope Flow flow) {
      mFlow = flow;
    }

    /**
     * There is nothing to restore or set up when the view loads.
     */
    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
    }

    /**
     * Moves the main Flow back one step in its history.
     */
    public void goBack() {
      mFlow.goBack();
    }
  }
}
