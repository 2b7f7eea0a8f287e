/*
 * Binds the camera screen's child views to fields of CameraContentView and routes their touch,
 * click, long-click and checked-change events to its handler methods.
 * CameraContentView.onFinishInflate calls inject through ButterKnife.inject with the view itself
 * as the source. inject looks up each id, casts the result to the field's type and attaches
 * listeners that call back into the target. reset nulls the view fields again but leaves the
 * listeners in place.
 */
package com.drarevio.emotar.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;

public class CameraContentView$$ViewInjector {
  /**
   * Every lookup is required: a missing id fails immediately, and the description string names the
   * field and methods so the error says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final CameraContentView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_frame, "field 'mCameraFrame' and method 'onTouchCameraView'");
    target.mCameraFrame = (FrameLayout) view;
    // The handler's result is returned unchanged. Returning true for ACTION_DOWN keeps the rest of
    // the gesture with the camera frame, and false lets it go.
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
      ) {
        return target.onTouchCameraView(p1);
      }
    });
    // Capture, switch and gender use the platform's generic button1, button2 and button3 ids, so
    // the layout must assign exactly those ids to these buttons.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mCaptureButton', method 'onTakePhotoClick', and method 'onTakePhotoLongClick'");
    target.mCaptureButton = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(
          android.view.View p0
      ) {
        target.onTakePhotoClick();
      }
    });
    // A true result marks the long press as consumed, so the same press does not also deliver a
    // click to onTakePhotoClick.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onTakePhotoLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, android.R.id.button2, "field 'mSwitchButton', method 'onSwitchCameraClick', and method 'onSwitchCameraLongClick'");
    target.mSwitchButton = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(
          android.view.View p0
      ) {
        target.onSwitchCameraClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onSwitchCameraLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, android.R.id.button3, "field 'mGenderButton', method 'onCheckedChanged', and method 'onSwitchGenderLongClick'");
    target.mGenderButton = (ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
      ) {
        target.onCheckedChanged(p1);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onSwitchGenderLongClick(p0);
      }
    });
    // Views that need a field but no listener are cast and assigned in one step.
    target.mAlertDialog = (AlertDialogView) finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    view = finder.findRequiredView(source, R.id.camera_mask, "field 'mCameraMask'");
    target.mCameraMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_focus, "field 'mIconFocus'");
    target.mIconFocus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_light, "field 'mButtonLight', method 'onLightClick', and method 'onLightLongClick'");
    target.mButtonLight = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(
          android.view.View p0
      ) {
        target.onLightClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onLightLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nosmile, "field 'mButtonSmile', method 'onNoSmileClick', and method 'onNoSmileLongClick'");
    target.mButtonSmile = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(
          android.view.View p0
      ) {
        target.onNoSmileClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onNoSmileLongClick(p0);
      }
    });
    target.mLight = (ImageView) finder.findRequiredView(source, R.id.light, "field 'mLight'");
    view = finder.findRequiredView(source, R.id.pullstring, "field 'mPullstring'");
    target.mPullstring = (ImageView) view;
    view = finder.findRequiredView(source, R.id.smile, "field 'mSmile'");
    target.mSmile = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hand1, "field 'mHand1'");
    target.mHand1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hand3, "field 'mHand3'");
    target.mHand3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.guide_overlay_camera_stub, "field 'mGuideOverlayCameraStub'");
    target.mGuideOverlayCameraStub = (ViewStub) view;
    // The back button gets listeners but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back_camera, "method 'onBackButtonClick' and method 'onBackButtonLongClick'");
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(
          android.view.View p0
      ) {
        target.onBackButtonClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(
          android.view.View p0
      ) {
        return target.onBackButtonLongClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners attached in inject stay on their views and still
   * point at the target.
   */
  public static void reset(CameraContentView target) {
    target.mCameraFrame = null;
    target.mCaptureButton = null;
    target.mSwitchButton = null;
    target.mGenderButton = null;
    target.mAlertDialog = null;
    target.mCameraMask = null;
    target.mIconFocus = null;
    target.mButtonLight = null;
    target.mButtonSmile = null;
    target.mLight = null;
    target.mPullstring = null;
    target.mSmile = null;
    target.mHand1 = null;
    target.mHand3 = null;
    target.mGuideOverlayCameraStub = null;
  }
}
