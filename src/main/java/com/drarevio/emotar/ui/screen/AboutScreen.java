/*
 * Declares the About screen for Flow together with its Mortar blueprint. The layout annotation
 * selects the view, and the Dagger module extends the Main graph so AboutView can be injected. The
 * presenter keeps the main-scoped Flow only to step back.
 */
package com.drarevio.emotar.ui.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.view.AboutView;
import com.drarevio.emotar.util.ObjectUtils;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

@Layout(R.layout.about_screen)
public class AboutScreen extends ParcelableScreen implements Blueprint {
  public static final Parcelable.Creator<AboutScreen> CREATOR = zeroArgsScreenCreator(AboutScreen.class);

  @Override
  public String getMortarScopeName() {
    return ObjectUtils.getClass(this).getName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @Singleton
  public static class Presenter extends BasePresenter<AboutView> {
    private final Flow mFlow;

    @Inject
    public Presenter(@MainScope Flow flow) {
      mFlow = flow;
    }

    /**
     * Loading needs no work here, since the view receives nothing from this presenter.
     */
    @Override protected void onLoadSafely(Bundle savedInstanceState) {
    }

    public void goBack() {
      mFlow.goBack();
    }
  }

  /**
   * complete = false lets the module rely on bindings, such as the MainScope Flow, that only the
   * Main module supplies.
   */
  @dagger.Module(
      addsTo = Main.Module.class,
      complete = false,
      injects = AboutView.class
  )
  static class Module {
  }
}
