/*
 * Defines the camera screen and its presenter, which drives the camera preview inside
 * CameraContentView. While its Mortar scope lives, the presenter listens for activity lifecycle
 * and back-press events. It starts the preview on load, pauses it on activity pause or scope exit,
 * and recreates it on activity resume, using mIsInPreView to keep starts and stops paired. It also
 * sends a captured bitmap on to EditScreen and records when the camera guide is finished.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.ui.GuideCameraComplete;
import com.drarevio.emotar.ui.android.ActivityLifecycleCallbacksListener;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.view.CameraContentView;
import com.drarevio.emotar.util.Fullscreen;
import com.drarevio.emotar.util.ObjectUtils;
import com.htc.studio.facereconstruction.FaceReconstruction;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.MortarScope;

@Layout(R.layout.camera_screen)
public class CameraScreen extends ParcelableScreen implements Blueprint {
  public static final Parcelable.Creator<CameraScreen> CREATOR = zeroArgsScreenCreator(CameraScreen.class);

  @Override
  public String getMortarScopeName() {
    return ObjectUtils.getClass(this).getName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @Singleton
  public static class Presenter extends BasePresenter<CameraContentView> implements
      ActivityLifecycleCallbacksListener,
      OnBackPressedOwner.OnBackPressedListener {

    private final FaceReconstruction mFaceReconstruction;
    private final ActivityOwner mActivityOwner;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    private final OnBackPressedOwner mOnBackPressedOwner;
    private final Flow mFlow;
    private final BooleanLocalSetting mGuideCameraComplete;
    /**
     * True while the camera preview runs. onLoadSafely and onActivityResumed set it, and
     * onActivityPause and onExitScope clear it, so each start is matched by one pause.
     */
    private boolean mIsInPreView;

    @Inject
    public Presenter(FaceReconstruction faceReconstruction,
        ActivityOwner activityOwner,
        @MainScope ActivityLifecycleOwner activityLifecycleOwner,
        @MainScope OnBackPressedOwner onBackPressedOwner,
        @MainScope Flow flow,
        @GuideCameraComplete BooleanLocalSetting guideCameraComplete) {
      mFaceReconstruction = faceReconstruction;
      mActivityOwner = activityOwner;
      mActivityLifecycleOwner = activityLifecycleOwner;
      mOnBackPressedOwner = onBackPressedOwner;
      mFlow = flow;
      mGuideCameraComplete = guideCameraComplete;
    }

    /**
     * Registration follows the scope, not the view, so events can arrive while no view is
     * attached; the handlers below check getView before touching the view.
     */
    @Override
    protected void onEnterScope(MortarScope scope) {
      super.onEnterScope(scope);
      if (mActivityLifecycleOwner != null) {
        mActivityLifecycleOwner.register(this);
      }
      if (mOnBackPressedOwner != null) {
        mOnBackPressedOwner.register(this);
      }
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
      // The face state is reset on every load, not only the first.
      mFaceReconstruction.resetFace();

      // This is skipped when onActivityResumed already started the preview, so the camera view is
      // not resumed twice.
      if (!mIsInPreView) {
        getView().getCameraView().onResume();
        mIsInPreView = true;
      }

      // The guide overlay shows on each load until completeGuideCamera stores true.
      if (mGuideCameraComplete.isFalse()) {
        getView().showGuideOverlay();
      }
    }

    @Override
    protected void onExitScope() {
      super.onExitScope();
      if (mActivityLifecycleOwner != null) {
        mActivityLifecycleOwner.unregister(this);
      }
      if (mOnBackPressedOwner != null) {
        mOnBackPressedOwner.unregister(this);
      }

      // If the view has already detached, the preview is left as it is and the flag stays set.
      CameraContentView cameraContentView = getView();
      if (mIsInPreView && cameraContentView != null) {
        cameraContentView.getCameraView().onPause();
        mIsInPreView = false;
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      CameraContentView cameraContentView = getView();
      // This runs only with a view and a stopped preview, e.g. after onActivityPause cleared the
      // flag. The camera view is recreated rather than resumed, then the system bars are hidden
      // again in sticky immersive mode.
      if (cameraContentView != null && !mIsInPreView) {
        cameraContentView.recreateCameraView();
        mIsInPreView = true;

        if (activity != null) {
          Window window = activity.getWindow();
          if (window != null) {
            Fullscreen.hideUiBarWithImmersiveSticky(window.getDecorView());
          }
        }
      }
    }

    @Override
    public void onActivityPause(Activity activity) {
      // The progress dialog is hidden too, and clearing the flag makes the next onActivityResumed
      // recreate the camera view.
      CameraContentView view = getView();
      if (view != null) {
        view.hideProgressDialog();
        view.getCameraView().onPause();
        mIsInPreView = false;
      }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    public void goBack() {
      // Animations and sounds are stopped before leaving; Flow still goes back when no view
      // exists.
      CameraContentView view = getView();
      if (view != null) {
        view.stopAllAnimations();
        view.stopAllSounds();
      }
      mFlow.goBack();
    }

    /**
     * This does nothing without a view, since EditScreen's gender argument is read from it; the
     * second argument is always null here.
     */
    public void goToEditScreen(Bitmap bitmap) {
      CameraContentView view = getView();
      if (view != null) {
        mFlow.goTo(new EditScreen(bitmap, null, view.getIsBoy()));
      }
    }

    public void completeGuideCamera() {
      mGuideCameraComplete.set(true);
    }

    @Override
    public boolean onBackPressed() {
      // The press is claimed only when the alert dialog is visible, which then handles it;
      // otherwise false is returned and the press is not handled here.
      boolean result = false;
      CameraContentView view = getView();
      if (view != null) {
        if (view.getAlertDialog().getVisibility() == View.VISIBLE) {
          view.getAlertDialog().onBackPressedInDialog();
          result = true;
        }
      }
      return result;
    }
  }

  @dagger.Module(
      addsTo = Main.Module.class,
      complete = false,
      injects = CameraContentView.class
  )
  static class Module {
  }
}
