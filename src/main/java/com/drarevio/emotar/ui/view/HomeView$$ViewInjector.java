/*
 * Connects a HomeView to the views of its inflated layout and routes their touch events back to
 * it. inject looks up each child by resource ID through ButterKnife's Finder and casts it into the
 * matching HomeView field. The buttons and the second pin frame also get anonymous click and
 * long-click listeners that call HomeView's handler methods, and three settings buttons get only a
 * click listener and no field. reset nulls every field that inject set, and inject must run before
 * HomeView touches any of those fields.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.BlurRelativeLayout;

/**
 * Binds the views and click listeners of {@link HomeView} for {@link ButterKnife ButterKnife}.
 */
public class HomeView$$ViewInjector {
  /**
   * For HomeView, source is the view itself. Each lookup fails through ButterKnife with the quoted
   * description if the ID is missing, so every ID listed here must exist in the layout, and a view
   * of the wrong class fails at the cast that follows instead.
   */
  public static void inject(final ButterKnife.Finder finder, final HomeView target, Object source) {
    View view;
    // The history and random buttons use the platform IDs android.R.id.button1 and button2, so the
    // layout must declare them with those framework IDs rather than app IDs.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mBtnHistory', method 'onHistoryClicked', and method 'onHistoryLongClicked'");
    target.mBtnHistory = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The clicked view p0 is ignored, because the click handlers take no arguments.
          target.onHistoryClicked();
        }
      });
    // Long-click results are returned as-is. HomeView's long-click handlers all return true, which
    // marks the press as consumed, so the button's click listener does not also fire when it is
    // released.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onHistoryLongClicked(p0);
        }
      });
    view = finder.findRequiredView(source, android.R.id.button2, "field 'mBtnRandom', method 'onRandomClicked', and method 'onRandomLongClicked'");
    target.mBtnRandom = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRandomClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onRandomLongClicked(p0);
        }
      });
    // Plus, share, setting and pin frame 2 follow the same pattern: field assignment first, then
    // the click listener, then a long-click listener that passes the pressed view on so a hint can
    // be placed beside it.
    view = finder.findRequiredView(source, R.id.button_plus, "field 'mBtnPlus', method 'onPlusButtonClicked', and method 'onPlusButtonLongClicked'");
    target.mBtnPlus = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlusButtonClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onPlusButtonLongClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_share, "field 'mBtnShare', method 'onShareClicked', and method 'onShareLongClicked'");
    target.mBtnShare = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onShareClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onShareLongClicked(p0);
        }
      });
    // Gear views are cast to GearAnimationView, so the layout must use that class at these IDs or
    // the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.gear_animation_left, "field 'mGearAnimationViewLeft'");
    target.mGearAnimationViewLeft = (GearAnimationView) view;
    view = finder.findRequiredView(source, R.id.gear_animation_right, "field 'mGearAnimationViewRight'");
    target.mGearAnimationViewRight = (GearAnimationView) view;
    view = finder.findRequiredView(source, R.id.string_1, "field 'mString1'");
    target.mString1 = (ImageView) view;
    // String, string-back, background and photo children are plain ImageView lookups with no
    // listeners.
    view = finder.findRequiredView(source, R.id.string_2, "field 'mString2'");
    target.mString2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.stringback_1, "field 'mStringBack1'");
    target.mStringBack1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.stringback_2, "field 'mStringBack2'");
    target.mStringBack2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_stuff_1_1, "field 'mBgStuff11'");
    target.mBgStuff11 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_stuff_1_2, "field 'mBgStuff12'");
    target.mBgStuff12 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_stuff_2_1, "field 'mBgStuff21'");
    target.mBgStuff21 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_stuff_2_2, "field 'mBgStuff22'");
    target.mBgStuff22 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pin_frame1, "field 'mPinFrame1'");
    target.mPinFrame1 = (FrameLayout) view;
    // Only the second pin frame is clickable; the first is bound as a field only.
    view = finder.findRequiredView(source, R.id.pin_frame2, "field 'mPinFrame2', method 'onPinFrameClicked', and method 'onPinFrameLongClicked'");
    target.mPinFrame2 = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPinFrameClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onPinFrameLongClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.landscape_image, "field 'mLandscapeImage'");
    target.mLandscapeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'mPhoto1'");
    target.mPhoto1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.setting_title_text, "field 'mSettingTitleText'");
    target.mSettingTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.logo_image, "field 'mLogoImage'");
    target.mLogoImage = (ImageView) view;
    // Stubs are bound as ViewStub objects before inflation. Once HomeView inflates one, this field
    // still refers to the stub, not to the inflated view.
    view = finder.findRequiredView(source, R.id.guide_add_button_stub, "field 'mGuideButtonStub'");
    target.mGuideButtonStub = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.button_setting, "field 'mBtnSetting', method 'onSettingButtonClicked', and method 'onSettingButtonLongClicked'");
    target.mBtnSetting = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSettingButtonClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.onSettingButtonLongClicked(p0);
        }
      });
    // BlurRelativeLayout, RendererView and AlertDialogView are project classes, so these IDs must
    // be declared with those classes or subclasses for the casts to succeed.
    view = finder.findRequiredView(source, R.id.setting_dialog, "field 'mSettingDialog'");
    target.mSettingDialog = (BlurRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_button_set, "field 'mSettingButtonSet'");
    target.mSettingButtonSet = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.renderer_view, "field 'mRendererView'");
    target.mRendererView = (RendererView) view;
    view = finder.findRequiredView(source, R.id.btn_setting_sound_img, "field 'mSoundImage'");
    target.mSoundImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_setting_sound_txt, "field 'mSoundText'");
    target.mSoundText = (TextView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    target.mAlertDialog = (AlertDialogView) view;
    view = finder.findRequiredView(source, R.id.guide_overlay_stub, "field 'mGuideOverlayStub'");
    target.mGuideOverlayStub = (ViewStub) view;
    // The legal, sound and about buttons are looked up only to attach click listeners, so HomeView
    // keeps no field for them and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_setting_legal, "method 'onSettingLegalClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSettingLegalClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_setting_sound, "method 'onSettingSoundClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSettingSoundClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_setting_about, "method 'onSettingAboutClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSettingAboutClicked();
        }
      });
  }

  /**
   * Clears each field that inject assigned so HomeView no longer holds its child views. The
   * listeners set on those views stay in place, and the views themselves are not detached from the
   * layout.
   */
  public static void reset(HomeView target) {
    target.mBtnHistory = null;
    target.mBtnRandom = null;
    target.mBtnPlus = null;
    target.mBtnShare = null;
    target.mGearAnimationViewLeft = null;
    target.mGearAnimationViewRight = null;
    target.mString1 = null;
    target.mString2 = null;
    target.mStringBack1 = null;
    target.mStringBack2 = null;
    target.mBgStuff11 = null;
    target.mBgStuff12 = null;
    target.mBgStuff21 = null;
    target.mBgStuff22 = null;
    target.mPinFrame1 = null;
    target.mPinFrame2 = null;
    target.mLandscapeImage = null;
    target.mPhoto1 = null;
    target.mSettingTitleText = null;
    target.mLogoImage = null;
    target.mGuideButtonStub = null;
    target.mBtnSetting = null;
    target.mSettingDialog = null;
    target.mSettingButtonSet = null;
    target.mRendererView = null;
    target.mSoundImage = null;
    target.mSoundText = null;
    target.mAlertDialog = null;
    target.mGuideOverlayStub = null;
  }
}
