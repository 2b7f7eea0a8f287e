/*
 * Binds a ShareView to its inflated layout. Each required child is looked up by id in source, cast
 * to the field's type and stored on target. The six share buttons each get a click listener that
 * calls the matching method on target. inject must run once the layout's children exist; reset
 * clears the four view fields again but leaves the listeners in place, still holding target.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.FaceProgressView;

public class ShareView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareView target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted text names the
    // field in that failure; a view of another type fails at the cast on the next line.
    view = finder.findRequiredView(source, R.id.renderer_view, "field 'mRendererView'");
    target.mRendererView = (RendererView) view;
    view = finder.findRequiredView(source, R.id.face_progress_view, "field 'mFaceProgressView'");
    target.mFaceProgressView = (FaceProgressView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    target.mAlertDialog = (AlertDialogView) view;
    view = finder.findRequiredView(source, R.id.share_dialog_stub, "field 'mShareDialogStub'");
    target.mShareDialogStub = (ViewStub) view;
    // Each listener ignores the clicked view argument, so only the captured target decides which
    // method runs.
    view = finder.findRequiredView(source, R.id.share_btn1, "method 'onFacebookClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFacebookClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn2, "method 'onGooglePlusClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onGooglePlusClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn3, "method 'onInstagramClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onInstagramClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn4, "method 'onOmletClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onOmletClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn5, "method 'onOthersClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onOthersClicked();
        }
      });
    // The gallery button is found by the platform id android.R.id.button1, not an app id, so the
    // layout must give that view exactly this id.
    view = finder.findRequiredView(source, android.R.id.button1, "method 'onGalleryClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onGalleryClicked();
        }
      });
  }

  /**
   * After this, ShareView's getters for these views return null until inject runs again.
   */
  public static void reset(ShareView target) {
    target.mRendererView = null;
    target.mFaceProgressView = null;
    target.mAlertDialog = null;
    target.mShareDialogStub = null;
  }
}
