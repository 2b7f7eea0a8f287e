/*
 * Binds EditView's layout. inject finds each required view by id in source through the finder and
 * casts it into the matching EditView field. It then sets click and long-click listeners on the
 * two buttons, forwarding to EditView's handlers. reset clears the fields again. inject must run
 * before EditView reads any of these fields.
 */
package com.drarevio.emotar.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.FaceProgressView;

/**
 * Binds the views and the Back and Done listeners of {@link EditView} for ButterKnife.
 */
public class EditView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final EditView target, Object source) {
    View view;
    // The description names the field in the error that findRequiredView raises when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.renderer_view, "field 'mRendererView'");
    // A view of another type under this id fails the cast with a ClassCastException.
    target.mRendererView = (RendererView) view;
    view = finder.findRequiredView(source, R.id.face_progress_view, "field 'mFaceProgressView'");
    target.mFaceProgressView = (FaceProgressView) view;
    view = finder.findRequiredView(source, R.id.download_dialog, "field 'mDownloadView'");
    target.mDownloadView = (DownloadView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    target.mAlertDialog = (AlertDialogView) view;
    view = finder.findRequiredView(source, R.id.edit_control_button_view, "field 'mEditControlButtonView'");
    target.mEditControlButtonView = (EditControlButtonView) view;
    view = finder.findRequiredView(source, R.id.deco_list_main, "field 'mCategoryList'");
    target.mCategoryList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.deco_list_sub, "field 'mItemList'");
    target.mItemList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.guide_overlay_edit_stub, "field 'mGuideOverlayStub'");
    target.mGuideOverlayStub = (ViewStub) view;
    // Back and Done are bound for their methods only; EditView keeps no field for them.
    view = finder.findRequiredView(source, android.R.id.button1, "method 'onBackClicked' and method 'onBackLongClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The target's return decides whether the long press is consumed; true means no click
          // follows on release.
          return target.onBackLongClicked(p0);
        }
      });
    view = finder.findRequiredView(source, android.R.id.button2, "method 'onDoneClicked' and method 'onDoneLongClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDoneClicked();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // Same rule as Back: true consumes the long press.
          return target.onDoneLongClicked(p0);
        }
      });
  }

  /**
   * Nulls the bound view fields only; the listeners stay on the buttons.
   */
  public static void reset(EditView target) {
    target.mRendererView = null;
    target.mFaceProgressView = null;
    target.mDownloadView = null;
    target.mAlertDialog = null;
    target.mEditControlButtonView = null;
    target.mCategoryList = null;
    target.mItemList = null;
    target.mGuideOverlayStub = null;
  }
}
