/*
 * Describes the Oobe screen as a Flow destination and a Mortar blueprint, with a scope named after
 * its class. Its Dagger module extends the main graph so OobeView can be injected. The presenter
 * hides the action bar whenever the screen loads. When goToLogin is called, it sets the
 * OobeComplete setting to true and replaces the flow with SplashScreen.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.OobeComplete;
import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.view.OobeView;
import com.drarevio.emotar.util.ObjectUtils;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

@Layout(R.layout.oobe_screen)
public class OobeScreen extends ParcelableScreen implements Blueprint {
  public static final Parcelable.Creator<OobeScreen> CREATOR = zeroArgsScreenCreator(OobeScreen.class);

  @Override public String getMortarScopeName() {
    return ObjectUtils.getClass(this).getName();
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  /**
   * complete = false because the module provides nothing itself, so the presenter's dependencies
   * must come from the graph it adds to.
   */
  @dagger.Module(
      addsTo = Main.Module.class,
      complete = false,
      injects = OobeView.class
  )
  static class Module {
  }

  @Singleton
  public static class Presenter extends BasePresenter<OobeView> {
    private final ActionBarOwner mActionBarOwner;
    private final Main.Presenter mMainPresenter;
    private final BooleanLocalSetting mOobeComplete;

    @Inject Presenter(ActionBarOwner actionBarOwner,
        Main.Presenter mainPresenter, @OobeComplete BooleanLocalSetting oobeComplete) {
      mActionBarOwner = actionBarOwner;
      mMainPresenter = mainPresenter;
      mOobeComplete = oobeComplete;
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
      // Both calls run on every load, including after a state restore, since savedInstanceState is
      // ignored.
      mMainPresenter.setActionBarPadding(false);
      mActionBarOwner.hide();
    }

    public void goToLogin() {
      // The setting is written before navigating, so it already reads true by the time
      // SplashScreen loads.
      mOobeComplete.set(true);
      // The Flow is fetched from the main presenter at call time rather than injected into this
      // presenter.
      Flow flow = mMainPresenter.getFlow();
      flow.replaceTo(new SplashScreen());
    }
  }
}
