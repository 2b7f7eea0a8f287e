/*
 * Runs the camera screen: it hosts a CameraView preview inside a frame and handles tap-to-focus,
 * camera switching and a gender toggle stored in a setting, and it plays guide animations. A
 * capture click calls takePicture on an I/O thread, and the bitmap arrives in the host's
 * saveImage. There FaceReconstruction detects faces and landmarks off the main thread. The result
 * then either goes to the presenter's edit screen or shows an error dialog whose retry rebuilds
 * the preview. Call order matters: the constructor injects dependencies, and onFinishInflate binds
 * views, builds the preview and animations, and only then calls takeView. The mIsAutoFocusing flag
 * is shared between the touch handler, the capture handler and the camera host's focus callback.
 */
package com.drarevio.emotar.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.ui.GenderChoice;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.LoadingDialog;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.ui.screen.CameraScreen;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.ToastNotice;
import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.google.common.collect.Lists;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceDetectionMsg;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceExpressionMsg;
import com.htc.studio.software.BDILogger.Timing;
import com.squareup.phrase.Phrase;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import mortar.Mortar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

import static com.htc.studio.facereconstruction.FaceReconstruction.FaceDetectionMsg.FACE_MSG_SINGLE_FACE;

public class CameraContentView extends RelativeLayout {

  /**
   * Filled by Mortar.inject in the constructor, except in edit mode, where they stay null.
   */
  @Inject CameraScreen.Presenter mPresenter;
  @Inject ActivityOwner mActivityOwner;
  @Inject WindowManager mWindowManager;
  @Inject FaceReconstruction mFaceReconstruction;
  @GenderChoice @Inject BooleanLocalSetting mGenderChoice;
  @Inject BDILogs mLogger;
  @Inject SoundManager mSoundManager;

  /**
   * Filled by ButterKnife.inject in onFinishInflate; these are null before that call.
   */
  @InjectView(R.id.camera_frame) FrameLayout mCameraFrame;
  @InjectView(android.R.id.button1) Button mCaptureButton;
  @InjectView(android.R.id.button2) Button mSwitchButton;
  @InjectView(android.R.id.button3) ToggleButton mGenderButton;
  @InjectView(R.id.alert_dialog) AlertDialogView mAlertDialog;
  @InjectView(R.id.camera_mask) ImageView mCameraMask;
  @InjectView(R.id.icon_focus) ImageView mIconFocus;

  @InjectView(R.id.btn_light) Button mButtonLight;
  @InjectView(R.id.btn_nosmile) Button mButtonSmile;
  @InjectView(R.id.light) ImageView mLight;
  @InjectView(R.id.pullstring) ImageView mPullstring;
  @InjectView(R.id.smile) ImageView mSmile;
  @InjectView(R.id.hand1) ImageView mHand1;
  @InjectView(R.id.hand3) ImageView mHand3;
  @InjectView(R.id.guide_overlay_camera_stub) ViewStub mGuideOverlayCameraStub;

  /**
   * Created once in the constructor and made non-cancelable, so the user cannot dismiss it while a
   * capture is being processed.
   */
  private final ProgressDialog mLoadingDialog;
  /**
   * Stored negated. The touch handler subtracts it, which adds the dimension back to the focus
   * icon's y.
   */
  private final int mCameraPreviewOffset;
  /**
   * Half the focus icon's side length, used to centre the icon on the touch point. For example, a
   * 60 px icon gives 30.
   */
  private final int mIconFocusOffset;
  /**
   * Starts true only if a front-facing camera was found. The switch button flips it, and
   * createCameraHost reads it when a new preview is built.
   */
  private boolean mUseFrontCamera;
  private CameraHost mCameraHost;
  /**
   * Replaced on every successful activateCameraView. If there is no activity, it keeps its
   * previous value.
   */
  private CameraView mCameraPreview;
  /**
   * Set after autoFocus() succeeds and cleared by the host's onAutoFocus or by a camera switch.
   * While it is true, both capture and a second focus request only show a "focusing" notice.
   */
  private boolean mIsAutoFocusing;

  private AnimatorSet mIconFocusAnimSet;

  private AnimatorSet mLightAnimSet;
  /**
   * Resting positions computed in onFinishInflate. showGuideOverlay and the smile reset reuse
   * them.
   */
  private float mLightInitY;
  private float mPullstringInitY;
  private float mSmileInitY;
  /**
   * Screen width divided by the guide artwork's source width for this density. For example, a 1080
   * px wide xhigh screen gives 1080 / 720 = 1.5.
   */
  private float mViewScale;
  private AnimatorSet mSmileAnimSet;
  private AnimatorSet mFirstTimeAnimSet;

  @OnClick
  void onTakePhotoClick() {
    final Activity activity = mActivityOwner.getActivity();
    // Capture is refused when there is no activity or the preview reports no autofocus support.
    if (activity == null || !mCameraPreview.isAutoFocusAvailable()) {
      return;
    }

    // Capture button click
    mLogger.event(
        "ui", "click", BDILogs.Label.button("capture"),
        Lists.newArrayList(
            new Pair<BDILogs.CustomDimen, String>(
                BDILogs.CustomDimen.GENDER, mGenderChoice.get() ? "male" : "female"),
            new Pair<BDILogs.CustomDimen, String>(
                BDILogs.CustomDimen.CAMERA, mUseFrontCamera ? "front" : "back")));

    // Any earlier crouton is cancelled first so the notices do not queue up.
    if (mIsAutoFocusing) {
      Crouton.cancelAllCroutons();
      Crouton.makeText(activity, R.string.focusing, Style.INFO).show();

    } else {
      // This dialog is hidden again by the doOnTerminate step in saveImage's chain, or by onError
      // below if takePicture itself throws.
      showProgressDialog();
      Async.fromCallable(new Callable<Void>() {
        @Override public Void call() throws Exception {
          // Asks for a Bitmap and no byte array, so the result reaches the host's
          // saveImage(PictureTransaction, Bitmap) override.
          mCameraPreview.takePicture(true, false);
          return null;
        }
      }, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Void>() {
        // Handles a failure of the takePicture call itself: it hides the dialog shown above and
        // reports a general failure.
        @Override public void onError(Throwable e) {
          hideProgressDialog();
          Resources res = getResources();
          mAlertDialog.setMessage(res.getString(R.string.general_fail));
          mAlertDialog.setPosButton(res.getString(android.R.string.ok), null);
          mAlertDialog.show();
        }
      });
    }
  }

  @OnClick
  void onSwitchCameraClick() {
    // The old camera's focus callback no longer matters, so the flag is reset here; otherwise
    // capture could stay blocked by a stale "focusing" state.
    mIsAutoFocusing = false;
    Crouton.cancelAllCroutons();

    if (mCameraPreview != null) {
      // The old preview is paused and removed before a new one is added, so the frame never holds
      // two previews.
      mCameraPreview.onPause();
      mCameraFrame.removeAllViews();
    }

    // Switch camera button clicked.
    mUseFrontCamera = !mUseFrontCamera;
    activateCameraView();
    // activateCameraView only builds and attaches the view; onResume is what opens the newly
    // chosen camera.
    mCameraPreview.onResume();
  }

  @OnClick
  void onBackButtonClick() {
    // Back button clicked.
    mPresenter.goBack();
  }

  @OnClick
  void onLightClick() {
    // mLightAnimSet's start listener disables this button until the set ends, so the set cannot be
    // restarted mid-run.
    mLightAnimSet.start();
  }

  @OnClick
  void onNoSmileClick() {
    mSmileAnimSet.start();
  }

  @OnCheckedChanged
  void onCheckedChanged(boolean isChecked) {
    // Checked means male: it selects the male mask and matches the "male" label used in capture
    // logging and getIsBoy.
    mCameraMask.setImageResource(isChecked ? R.drawable.camera_mask : R.drawable.camera_mask_girl);
    mGenderChoice.set(isChecked);
  }


  /**
   * Each long-click handler shows its button's label beside it and returns true, which keeps the
   * click handler from also running.
   */
  @OnLongClick
  boolean onTakePhotoLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_capture));
    return true;
  }

  @OnLongClick
  boolean onSwitchCameraLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_fb));
    return true;
  }

  @OnLongClick
  boolean onSwitchGenderLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.btn_gender));
    return true;
  }

  @OnLongClick
  boolean onBackButtonLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.back));
    return true;
  }

  @OnLongClick
  boolean onLightLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.guide_light));
    return true;
  }

  @OnLongClick
  boolean onNoSmileLongClick(View view) {
    ToastNotice.toastAsideView(mWindowManager, view, getResources().getString(R.string.guide_smile));
    return true;
  }

  @OnTouch
  boolean onTouchCameraView(MotionEvent event) {
    Activity activity = mActivityOwner.getActivity();
    // Only ACTION_DOWN is handled. Returning true for it keeps the gesture, and every other event
    // returns false.
    if (mCameraPreview != null && activity != null && event.getAction() == MotionEvent.ACTION_DOWN) {
      Crouton.cancelAllCroutons();

      if (!mCameraPreview.isAutoFocusAvailable()) {
        // Not support auto focus
        Crouton.makeText(activity, R.string.no_support_auto_focus, Style.INFO).show();
        return false;

      } else if (mIsAutoFocusing) {
        // A auto focus operation has already been triggered
        Crouton.makeText(activity, R.string.focusing, Style.INFO).show();
        return false;

      } else {
        try {
          // The flag is set only after autoFocus() returns. If it throws, the flag stays false and
          // a later tap can try again.
          mCameraPreview.autoFocus();
          mIsAutoFocusing = true;
          // For example, a touch at (200, 300) with a 48 px preview offset and a 60 px icon gives
          // x = 200 − 30 = 170 and y = 300 − (−48 + 30) = 318.
          int x = (int) event.getX() - mIconFocusOffset;
          int y = (int) event.getY() - (mCameraPreviewOffset + mIconFocusOffset);
          mIconFocus.setX(x);
          mIconFocus.setY(y);

          // Cancelling first makes repeated taps restart the scale-and-fade from the beginning.
          mIconFocusAnimSet.cancel();
          mIconFocusAnimSet.start();
        } catch (Exception e) {
          Timber.w(e, "Fail to auto focus");
        }
        // True is returned even when autoFocus threw, because the ACTION_DOWN was still handled
        // here.
        return true;
      }

    } else {
      return false;
    }
  }

  public CameraContentView(Context context) {
    this(context, null);
  }

  public CameraContentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CameraContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // In edit mode the layout preview builds the view without injection, so every @Inject field
    // stays null.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }

    mLoadingDialog = new LoadingDialog(context);
    mLoadingDialog.setCancelable(false);

    Resources res = getResources();
    // Dimensions are read once here; pixel sizes depend on the device density.
    mCameraPreviewOffset =
        -res.getDimensionPixelSize(R.dimen.camera_preview_offset);
    mIconFocusOffset =
        res.getDimensionPixelSize(R.dimen.focus_icon_side_length) / 2;

  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // Views must be bound first, because everything below touches them. Binding also attaches the
    // checked-change listener before setChecked runs.
    ButterKnife.inject(this);

    // Restores the stored gender. If the value differs from the toggle's state, onCheckedChanged
    // fires, updates the mask and writes the same value back.
    mGenderButton.setChecked(mGenderChoice.get());

    int cameraNum = Camera.getNumberOfCameras();
    // With no camera, the method returns here. No preview or animations are built and takeView is
    // never called, which is why stopAllAnimations null-checks each set.
    if (cameraNum == 0) {
      Resources rsc = getResources();
      mAlertDialog.setMessage(rsc.getString(R.string.no_camera_found));
      mAlertDialog.setPosButton(
          Phrase.from(rsc, R.string.leave_app)
              .put("app_name", rsc.getString(R.string.application_name))
              .format().toString(),
          new OnClickListener() {
            @Override public void onClick(View v) {
              Activity activity = mActivityOwner.getActivity();
              if (activity != null) {
                activity.finish();
              }
            }
          }
      );
      mAlertDialog.show();
      return;
    }

    // A single camera leaves nothing to switch to, so the button is hidden.
    if (cameraNum == 1) {
      mSwitchButton.setVisibility(View.GONE);
    }

    // Determine whether the device has a front facing camera.
    for (int i = 0; i < cameraNum; ++i) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        mUseFrontCamera = true;
        break;
      }
    }
    activateCameraView();

    // The focus feedback is a 200 ms scale from 1.5 to 1 showing the normal icon, a swap to the
    // pressed icon, an 800 ms fade, and finally GONE, about 1 s in total.
    AnimatorSet iconFocusScaleAnimSet = new AnimatorSet();
    iconFocusScaleAnimSet.playTogether(
        ObjectAnimator.ofFloat(mIconFocus, "scaleX", 1.5f, 1.0f),
        ObjectAnimator.ofFloat(mIconFocus, "scaleY", 1.5f, 1.0f)
    );
    iconFocusScaleAnimSet.setDuration(200);
    iconFocusScaleAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mIconFocus.setImageResource(R.drawable.btn_camerafocus);
        mIconFocus.setVisibility(View.VISIBLE);
        mIconFocus.setAlpha(1.0f);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mIconFocus.setImageResource(R.drawable.btn_camerafocus_pressed);
      }
    });
    mIconFocusAnimSet = new AnimatorSet();
    mIconFocusAnimSet.playSequentially(
        iconFocusScaleAnimSet,
        ObjectAnimator.ofFloat(mIconFocus, "alpha", 1.0f, 0.0f).setDuration(800)
    );
    mIconFocusAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mIconFocus.setVisibility(View.GONE);
      }
    });

    // Init guide overlay animation
    Point point = new Point();
    // The display size in pixels: the width scales and places the guide items, and the height
    // parks them one screen above their resting positions.
    mWindowManager.getDefaultDisplay().getSize(point);
    int viewWidth = point.x;
    final int viewHeight = point.y;
    int bgSrcWidth;
    // Picks the artwork's source width for this density. Any density not listed, such as xxxhigh,
    // falls back to 1080.
    switch (getResources().getDisplayMetrics().densityDpi) {
      case DisplayMetrics.DENSITY_MEDIUM:
        bgSrcWidth = 360;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        bgSrcWidth = 540;
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        bgSrcWidth = 720;
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        bgSrcWidth = 1080;
        break;
      default:
        bgSrcWidth = 1080;
        break;
    }
    // For example, a 720 px wide screen at high density scales by 720 / 540 ≈ 1.33.
    mViewScale = viewWidth * 1.0f / bgSrcWidth;
    scaleView(mLight);
    scaleView(mPullstring);
    scaleView(mSmile);
    scaleView(mHand1);
    scaleView(mHand3);
    // Positions are fractions of the screen width. At a width of 1080, the light rests at x −216,
    // y −648, and the pull shift is about 100 px.
    float lightInitX = -0.2f * viewWidth;
    mLightInitY = -0.6f * viewWidth;
    float pullstringInitX = 0.2f * viewWidth;
    mPullstringInitY = -0.7f * viewWidth;
    float pullsDownShiftY = 0.093f * viewWidth;
    mSmileInitY = 0.1f * viewWidth;
    float hand1InitX = 0.463f * viewWidth;
    float hand1InitY = -0.231f * viewWidth;
    float hand2InitX = -0.407f * viewWidth;
    float hand2InitY = -0.185f * viewWidth;
    float hand3InitX = 0.259f * viewWidth;
    float hand3InitY = 0.111f * viewWidth;
    // Initial parking: the light, pullstring and smile are one screen height above their rest, and
    // the hands are one screen width to the right and rotated.
    mLight.setTranslationX(lightInitX);
    mLight.setTranslationY(mLightInitY - viewHeight);
    mPullstring.setTranslationX(pullstringInitX);
    mPullstring.setTranslationY(mPullstringInitY - viewHeight);
    mSmile.setTranslationY(mSmileInitY - viewHeight);
    mHand1.setRotation(-60);
    mHand1.setTranslationX(hand1InitX + viewWidth);
    mHand1.setTranslationY(hand1InitY);
    mHand3.setRotation(-75);
    mHand3.setTranslationX(hand3InitX + viewWidth);
    mHand3.setTranslationY(hand3InitY);

    AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    BounceInterpolator bounceInterpolator = new BounceInterpolator();

    final ObjectAnimator hand1EnterObjAnim =
        ObjectAnimator.ofFloat(mHand1, "translationX", viewWidth + hand1InitX, hand1InitX)
            .setDuration(500);
    hand1EnterObjAnim.setInterpolator(decelerateInterpolator);


    final ObjectAnimator lightEnterObjAnim =
        ObjectAnimator.ofFloat(mLight, "translationY", mLightInitY - viewHeight, mLightInitY)
            .setDuration(500);
    lightEnterObjAnim.setInterpolator(decelerateInterpolator);

    final ObjectAnimator pullstringEnterObjAnim =
        ObjectAnimator.ofFloat(mPullstring, "translationY", mPullstringInitY - viewHeight, mPullstringInitY)
            .setDuration(500);
    pullstringEnterObjAnim.setInterpolator(decelerateInterpolator);

    AnimatorSet lightEnterAnimSet = new AnimatorSet();
    lightEnterAnimSet.playTogether(hand1EnterObjAnim, lightEnterObjAnim, pullstringEnterObjAnim);


    ObjectAnimator hand1DownObjAnim =
        ObjectAnimator.ofFloat(mHand1, "translationY", hand1InitY, hand1InitY + pullsDownShiftY)
            .setDuration(500);

    ObjectAnimator pullstringDownObjAnim =
        ObjectAnimator.ofFloat(mPullstring, "translationY", mPullstringInitY, mPullstringInitY + pullsDownShiftY)
            .setDuration(500);

    // When the pull finishes, the bulb switches on and the switch sound plays.
    AnimatorSet pullDownAnimSet = new AnimatorSet();
    pullDownAnimSet.playTogether(hand1DownObjAnim, pullstringDownObjAnim);
    pullDownAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mLight.setImageResource(R.drawable.lightbulb_on);
        // Play light sound
        mSoundManager.play(R.raw.sound_switch);
      }
    });

    ObjectAnimator hand1UpObjAnim =
        ObjectAnimator.ofFloat(mHand1, "translationY", hand1InitY + pullsDownShiftY, hand1InitY)
            .setDuration(500);

    ObjectAnimator pullstringUpObjAnim =
        ObjectAnimator.ofFloat(mPullstring, "translationY", mPullstringInitY + pullsDownShiftY, mPullstringInitY)
            .setDuration(500);

    AnimatorSet releaseAnimSet = new AnimatorSet();
    releaseAnimSet.playTogether(hand1UpObjAnim, pullstringUpObjAnim);


    ObjectAnimator hand1ExitObjAnim =
        ObjectAnimator.ofFloat(mHand1, "translationX", hand1InitX, viewWidth + hand1InitX)
            .setDuration(500);
    hand1ExitObjAnim.setInterpolator(accelerateInterpolator);
    hand1ExitObjAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Play whoosh sound
        mSoundManager.play(R.raw.sound_hand);
      }
    });

    ObjectAnimator lightExitObjAnim =
        ObjectAnimator.ofFloat(mLight, "translationY", mLightInitY, mLightInitY - viewHeight)
            .setDuration(500);
    lightExitObjAnim.setInterpolator(accelerateInterpolator);

    ObjectAnimator pullStringExitObjAnim =
        ObjectAnimator.ofFloat(mPullstring, "translationY", mPullstringInitY, mPullstringInitY - viewHeight)
            .setDuration(500);
    pullStringExitObjAnim.setInterpolator(accelerateInterpolator);

    AnimatorSet lightExitAnimSet = new AnimatorSet();
    lightExitAnimSet.playTogether(hand1ExitObjAnim, lightExitObjAnim, pullStringExitObjAnim);

    // The sequence is enter, pull, release and exit, each 500 ms, so one run takes 2 s. The bulb
    // is reset to off at the start, and the light button stays disabled until the end.
    mLightAnimSet = new AnimatorSet();
    mLightAnimSet.playSequentially(lightEnterAnimSet, pullDownAnimSet, releaseAnimSet, lightExitAnimSet);
    mLightAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        mLight.setImageResource(R.drawable.lightbulb_off);

        mButtonLight.setEnabled(false);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mButtonLight.setEnabled(true);
      }
    });


    // The smile drops in with a bounce, then hand3 slides in, which swaps the smile image and
    // plays a sound.
    ObjectAnimator smileEnterObjAnim =
        ObjectAnimator.ofFloat(mSmile, "translationY", mSmileInitY - viewHeight, mSmileInitY)
            .setDuration(500);
    smileEnterObjAnim.setInterpolator(bounceInterpolator);

    ObjectAnimator hand3EnterObjAnim =
        ObjectAnimator.ofFloat(mHand3, "translationX", viewWidth + hand3InitX, hand3InitX)
            .setDuration(500);
    hand3EnterObjAnim.setInterpolator(decelerateInterpolator);
    hand3EnterObjAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mSmile.setImageResource(R.drawable.smile2);

        // Play nosmile sound
        mSoundManager.play(R.raw.sound_nosmile);
      }
    });

    ObjectAnimator hand3ExitObjAnim =
        ObjectAnimator.ofFloat(mHand3, "translationX", hand3InitX, hand3InitX + viewWidth)
            .setDuration(500);
    hand3ExitObjAnim.setInterpolator(accelerateInterpolator);
    hand3ExitObjAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // Play whoosh sound
        mSoundManager.play(R.raw.sound_hand);
      }
    });

    // After fading out, the smile is moved back above the screen at full alpha, so the next run
    // starts hidden.
    ObjectAnimator smileExitObjAnim = ObjectAnimator.ofFloat(mSmile, "alpha", 1.0f, 0.0f)
        .setDuration(500);
    smileExitObjAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mSmile.setTranslationY(mSmileInitY - viewHeight);
        mSmile.setAlpha(1.0f);
      }
    });

    // Four 500 ms steps, 2 s per run, with the smile button disabled for the whole run.
    mSmileAnimSet = new AnimatorSet();
    mSmileAnimSet.playSequentially(smileEnterObjAnim, hand3EnterObjAnim, hand3ExitObjAnim, smileExitObjAnim);
    mSmileAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        mSmile.setImageResource(R.drawable.smile1);

        mButtonSmile.setEnabled(false);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mButtonSmile.setEnabled(true);
      }
    });

    // First time guide animation
    mFirstTimeAnimSet = new AnimatorSet();
    // Reuses the animator instances of the light and smile sets, along with their sound and image
    // listeners. It starts with hand1 and leaves out the light, pullstring and smile entries
    // because showGuideOverlay has already put those at rest.
    mFirstTimeAnimSet.playSequentially(hand1EnterObjAnim,
        pullDownAnimSet,
        releaseAnimSet,
        lightExitAnimSet,
        hand3EnterObjAnim,
        hand3ExitObjAnim,
        smileExitObjAnim
    );
    // Because these animators are shared with mLightAnimSet and mSmileAnimSet, all buttons stay
    // disabled until this set ends. Only then does the presenter learn the guide is complete.
    mFirstTimeAnimSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mPresenter.completeGuideCamera();

        // Recover all buttons
        mButtonLight.setEnabled(true);
        mButtonSmile.setEnabled(true);
        mSwitchButton.setEnabled(true);
        mCaptureButton.setEnabled(true);
        mGenderButton.setEnabled(true);
      }
    });


    // Called last, so the presenter only ever receives a view whose preview and animations are
    // fully built.
    mPresenter.takeView(this);
  }

  /**
   * Must run after onFinishInflate, which computes the resting positions and builds
   * mFirstTimeAnimSet. ViewStub.inflate works only once, so this can be called at most once per
   * view.
   */
  public void showGuideOverlay() {
    // Places the guide items at their resting positions so they are visible under the overlay
    // before the animation moves them.
    mLight.setImageResource(R.drawable.lightbulb_off);
    mLight.setTranslationY(mLightInitY);
    mPullstring.setTranslationY(mPullstringInitY);

    mSmile.setImageResource(R.drawable.smile1);
    mSmile.setTranslationY(mSmileInitY);

    // Disable all buttons
    mButtonLight.setEnabled(false);
    mButtonSmile.setEnabled(false);
    mSwitchButton.setEnabled(false);
    mCaptureButton.setEnabled(false);
    mGenderButton.setEnabled(false);

    View view = mGuideOverlayCameraStub.inflate();
    // Tapping the overlay starts the guide. After inflation, the stub's setVisibility applies to
    // the inflated overlay, which hides it.
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Play animation
        mFirstTimeAnimSet.start();

        // Release resource
        mGuideOverlayCameraStub.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Depends on mViewScale, so it is called only after that value is computed.
   */
  private void scaleView(View view) {
    view.setScaleX(mViewScale);
    view.setScaleY(mViewScale);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mLogger.screenStart(CameraContentView.class.getSimpleName());
  }

  @Override protected void onDetachedFromWindow() {
    mLogger.screenStop(CameraContentView.class.getSimpleName());

    super.onDetachedFromWindow();
    // The loading dialog is dismissed and croutons cancelled so none outlive the view, and the
    // presenter drops its reference.
    mLoadingDialog.dismiss();

    Crouton.cancelAllCroutons();

    mPresenter.dropView(this);
  }

  public CameraView getCameraView() {
    return mCameraPreview;
  }

  /**
   * Does nothing without an activity. Otherwise it builds a fresh preview whose host is bound to
   * the current mUseFrontCamera and adds it to the frame.
   */
  private void activateCameraView() {
    Activity context = mActivityOwner.getActivity();

    if (context != null) {
      try {
        mCameraPreview = new CameraView(context);
        createCameraHost(context, mUseFrontCamera);
        mCameraPreview.setHost(mCameraHost);
        mCameraFrame.addView(mCameraPreview);

      } catch (Exception e) {

        Timber.w(e, "Fail to start camera");
        // No camera
        Resources res = getResources();
        mAlertDialog.setMessage(res.getString(R.string.no_camera_found));
        mAlertDialog.setPosButton(
            Phrase.from(res, R.string.leave_app)
                .put("app_name", res.getString(R.string.application_name))
                .format().toString(),
            new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (mActivityOwner != null) {
                  mActivityOwner.finishCurrentActivity();
                }
              }
            }
        );
        mAlertDialog.show();
      }
    }
  }

  /**
   * Used by the retry button after a failed detection: the old preview, already paused, is
   * removed, a new one is built and then resumed.
   */
  public void recreateCameraView() {
    if (mCameraPreview != null) {
      mCameraFrame.removeAllViews();
    }
    activateCameraView();
    mCameraPreview.onResume();
  }

  /**
   * Skipped when the activity is gone or finishing, so no dialog window is shown for a dying
   * activity.
   */
  public void showProgressDialog() {
    final Activity activity = mActivityOwner.getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    mLoadingDialog.show();
  }

  public void hideProgressDialog() {
    final Activity activity = mActivityOwner.getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }

    if (mLoadingDialog.isShowing()) {
      // Hidden, not dismissed, so it can be shown again. The dismiss happens in
      // onDetachedFromWindow.
      mLoadingDialog.hide();
    }
  }

  public void stopAllSounds() {
    if (mSoundManager != null) {
      mSoundManager.stop();
    }
  }

  /**
   * end() jumps each set to its final values and runs its end listeners. Ending mFirstTimeAnimSet
   * therefore still completes the guide and re-enables the buttons.
   */
  public void stopAllAnimations() {
    if (mLightAnimSet != null && mLightAnimSet.isRunning()) {
      mLightAnimSet.end();
    }

    if (mSmileAnimSet != null && mSmileAnimSet.isRunning()) {
      mSmileAnimSet.end();
    }

    if (mFirstTimeAnimSet != null && mFirstTimeAnimSet.isRunning()) {
      mFirstTimeAnimSet.end();
    }
  }

  /**
   * Reads the toggle, not the stored setting; the two agree because onCheckedChanged writes
   * through on every change.
   */
  public boolean getIsBoy() {
    return mGenderButton.isChecked();
  }

  public AlertDialogView getAlertDialog() {
    return mAlertDialog;
  }

  @SuppressWarnings("deprecation")
  private void createCameraHost(final Activity context, final boolean useFrontCamera) {
    mCameraHost = new SimpleCameraHost(context) {
      // Captures the flag's value at creation, so a camera switch needs a new host, which
      // activateCameraView provides.
      @Override protected boolean useFrontFacingCamera() { return useFrontCamera; }

      @Override public void onAutoFocus(boolean success, Camera camera) {
        super.onAutoFocus(success, camera);
        // Cleared whether focusing succeeded or not, which lets the next tap or capture proceed.
        mIsAutoFocusing = false;
      }

      @Override public void saveImage(PictureTransaction xact, final Bitmap bitmap) {
        // The superclass handling runs first, then detection starts on the same bitmap.
        super.saveImage(xact, bitmap);

        // Detect the face and its expression off the main thread
        Async.fromCallable(new Callable<FaceDetectionMsg>() {
          @Override public FaceDetectionMsg call() throws Exception {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            mFaceReconstruction.setFrontalFaceImage(
                Bitmaps.getBitmapBytes(bitmap),
                imageWidth,
                imageHeight,
                true);
            // Times detection and landmarking. Only the failure paths below read this timer.
            Timing.createAndStart("detect", BDILogs.Timeout.DETECT, null);
            return mFaceReconstruction.detectFacesFrontal();
          }
        }, Schedulers.io())
            .map(new Func1<FaceDetectionMsg, Pair<FaceDetectionMsg, FaceExpressionMsg>>() {
              @Override
              public Pair<FaceDetectionMsg, FaceExpressionMsg> call(FaceDetectionMsg faceDetectionMsg) {
                FaceExpressionMsg faceExpressionMsg = null;
                if (FACE_MSG_SINGLE_FACE == faceDetectionMsg) {
                  faceExpressionMsg = mFaceReconstruction.detectLandmarksFrontal(0);
                }
                return new Pair<FaceDetectionMsg, FaceExpressionMsg>(faceDetectionMsg, faceExpressionMsg);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(new Action0() {
              // Runs on both success and error, so the progress dialog from the capture click is
              // always hidden.
              @Override public void call() {
                hideProgressDialog();
              }
            })
            .subscribe(new OneshotObserver<Pair<FaceDetectionMsg, FaceExpressionMsg>>() {
              @Override
              public void onError(Throwable e) {
                Timber.w(e, "get face from camera error");
                // Face engine failure
                mAlertDialog.setMessage(getResources().getString(R.string.general_fail));
                mAlertDialog.show();

                // Errors are logged under the fixed label "error".
                mLogger.timing("photo", "detect", "error", Timing.get("detect"));
              }

              @Override
              public void onNext(Pair<FaceDetectionMsg, FaceExpressionMsg> pair) {
                if (pair.first == FACE_MSG_SINGLE_FACE
                    && pair.second == FaceExpressionMsg.FACE_EXPRESSION_MSG_NORMAL) {
                  // Only a single face with a normal expression proceeds. The bitmap is handed on
                  // and is not recycled here.
                  mPresenter.goToEditScreen(bitmap);

                } else {
                  Resources res = getResources();
                  String errorMessage = null;
                  // Each detection result maps to a message. The single-face case is reached only
                  // for a non-normal expression, and detection values not listed leave the message
                  // null.
                  switch (pair.first) {
                    case FACE_MSG_NO_FACE:
                      errorMessage = res.getString(R.string.no_face);
                      break;
                    case FACE_MSG_ENGINE_ERROR:
                      errorMessage = res.getString(R.string.fail_capture);
                      break;
                    case FACE_MSG_FACES_AREA_TOO_SAMLL:
                      errorMessage = res.getString(R.string.small_face);
                      break;
                    case FACE_MSG_MULTIPLE_FACES:
                      errorMessage = res.getString(R.string.many_faces);
                      break;
                    case FACE_MSG_SINGLE_FACE:
                      switch (pair.second) {
                        case FACE_EXPRESSION_MSG_MOUTH_OPENED:
                          errorMessage = res.getString(R.string.mouth_open);
                          break;
                        case FACE_EXPRESSION_MSG_EYE_CLOSED:
                          errorMessage = res.getString(R.string.eyes_closed);
                          break;
                        case FACE_EXPRESSION_MSG_LANDMARKS_INCOMPLETE:
                          errorMessage = res.getString(R.string.face_incomplete);
                          break;
                        default:
                          errorMessage = res.getString(R.string.general_fail);
                          break;
                      }
                      break;
                    default:
                      break;
                  }

                  // String concatenation turns a missing expression into "null", so the label
                  // reads, for example, FACE_MSG_MULTIPLE_FACES_null.
                  String expressionName = pair.second != null ? pair.second.name() : null;
                  mLogger.timing("photo",
                      "detect",
                      pair.first.name() + "_" + expressionName,
                      Timing.get("detect"));

                  // Stop camera view
                  if (mCameraPreview != null) {
                    // The camera stays paused while the dialog is up; the retry button rebuilds it
                    // through recreateCameraView.
                    mCameraPreview.onPause();
                  }

                  mAlertDialog.setMessage(errorMessage);
                  mAlertDialog.setPosButton(
                      res.getString(R.string.try_again),
                      new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          recreateCameraView();
                        }
                      }
                  );
                  mAlertDialog.show();

                  // Recycled only on this failure path, after the dialog is set up, because the
                  // bitmap is no longer needed.
                  Bitmaps.recycleQuietly(bitmap);
                }
              }
            });
      }
    };
  }
}
