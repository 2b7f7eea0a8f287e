/*
 * Blueprint for the main Mortar scope that takes its scope name from the constructor string and
 * supplies a Dagger module extending UiModule's graph. The module exposes the singleton
 * Presenter's Flow under the @MainScope qualifier. The Presenter is a FlowPresenter over Blueprint
 * screens shown in a MainView; it starts with a SplashScreen and can pad its view below the action
 * bar.
 */
package com.drarevio.emotar.ui.core;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import com.drarevio.emotar.ui.MainActivity;
import com.drarevio.emotar.ui.UiModule;
import com.drarevio.emotar.ui.android.ActionBarOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.flow.FlowPresenter;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.screen.SplashScreen;

import dagger.Provides;

import flow.Flow;
import flow.Parcer;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

public class Main implements Blueprint {
  private final String mName;

  public Main(String name) {
    mName = name;
  }

  @Override public String getMortarScopeName() {
    return mName;
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  @dagger.Module(
      complete = false,
      library = true,
      addsTo = UiModule.class,
      injects = {
          MainActivity.class,
          MainView.class,
          AlertDialogView.class,
      }
  )
  public static class Module {
    // The Flow comes from the presenter, so anything injected with @MainScope Flow navigates the
    // same flow the presenter holds.
    @Provides @MainScope Flow provideFlow(Presenter presenter) {
      return presenter.getFlow();
    }
  }

  @Singleton
  public static class Presenter extends FlowPresenter<Blueprint, MainView> {
      private final ActivityOwner mActivityOwner;
      private final ActionBarOwner mActionBarOwner;

      @Inject
    public Presenter(Parcer<Object> flowParcer, ActivityOwner activityOwner
              , ActionBarOwner actionBarOwner) {
      // The Parcer goes to FlowPresenter, while the two owners are kept on this presenter.
      super(flowParcer);

      mActivityOwner = activityOwner;
      mActionBarOwner = actionBarOwner;
    }

    @Override public void onLoad(Bundle savedInstanceState) {
      super.onLoad(savedInstanceState);
        if (getView() == null) {

        }
    }

      /**
       * Adds top padding equal to the theme's actionBarSize, so a 56dp value at density 2.0 gives
       * 112 pixels; false clears all padding, and nothing happens when no view is attached.
       */
      public void setActionBarPadding(boolean padding) {
          MainView view = getView();
          if (view != null) {
              Context context = view.getContext();
              if (padding) {
                  TypedValue typedValue = new TypedValue();
                  // Passing true resolves references, so typedValue.data holds the final dimension
                  // rather than a reference id.
                  context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                  int actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data,
                          context.getResources().getDisplayMetrics());
                  view.setPadding(0, actionBarSize, 0, 0);
              } else {
                  view.setPadding(0, 0, 0, 0);
              }
          }
      }

      @Override
    protected void onExitScope() {
      super.onExitScope();
    }

    @Override protected Blueprint getFirstScreen() {
        // A new SplashScreen is created on each call.
        return new SplashScreen();
    }
  }
}
