/*
 * Connects SplashView's fourteen child-view fields to views in its layout by resource id, and
 * clears them again. inject looks up each view through the Finder in the given source, casts it to
 * the field's type and stores it. reset sets those same fourteen fields back to null.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;

public class SplashView$$ViewInjector {
  /**
   * source is the object searched for the ids; SplashView passes itself through
   * ButterKnife.inject(this). A view whose real class differs from the field type fails at the
   * cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SplashView target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup can say which binding was missing.
    view = finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    target.mAlertDialog = (AlertDialogView) view;
    view = finder.findRequiredView(source, R.id.splash_body, "field 'mBody'");
    target.mBody = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_head, "field 'mHead'");
    target.mHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_arm, "field 'mArm'");
    target.mArm = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light1, "field 'mLight1'");
    target.mLight1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light2, "field 'mLight2'");
    target.mLight2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light3, "field 'mLight3'");
    target.mLight3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light4, "field 'mLight4'");
    target.mLight4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light5, "field 'mLight5'");
    target.mLight5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light6, "field 'mLight6'");
    target.mLight6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light7, "field 'mLight7'");
    target.mLight7 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light8, "field 'mLight8'");
    target.mLight8 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light9, "field 'mLight9'");
    target.mLight9 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_light10, "field 'mLight10'");
    target.mLight10 = (ImageView) view;
  }

  /**
   * Nulls every field that inject sets, so the target no longer references the views; calling
   * inject again rebinds them.
   */
  public static void reset(SplashView target) {
    target.mAlertDialog = null;
    target.mBody = null;
    target.mHead = null;
    target.mArm = null;
    target.mLight1 = null;
    target.mLight2 = null;
    target.mLight3 = null;
    target.mLight4 = null;
    target.mLight5 = null;
    target.mLight6 = null;
    target.mLight7 = null;
    target.mLight8 = null;
    target.mLight9 = null;
    target.mLight10 = null;
  }
}
