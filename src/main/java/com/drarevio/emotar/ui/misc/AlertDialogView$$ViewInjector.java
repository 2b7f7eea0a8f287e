/*
 * ButterKnife view binding for AlertDialogView. inject finds five views by id in source, casts
 * each to its field's type, and routes the positive and negative buttons' clicks to the dialog's
 * handlers. reset clears the fields.
 */
package com.drarevio.emotar.ui.misc;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class AlertDialogView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.misc.AlertDialogView target, Object source) {
    View view;
    // A missing id throws, and the quoted field name appears in the message.
    view = finder.findRequiredView(source, R.id.body_dialog, "field 'mBodyDialog'");
    target.mBodyDialog = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_positive_dialog, "field 'mPosButton' and method 'dialogOnPositiveButtonClicked'");
    target.mPosButton = (Button) view;
    // The listener captures target, so clicks go to the dialog that was bound.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.dialogOnPositiveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_negative_dialog, "field 'mNegButton' and method 'dialogOnNegativeButtonClicked'");
    target.mNegButton = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.dialogOnNegativeButtonClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the buttons.
   */
  public static void reset(com.drarevio.emotar.ui.misc.AlertDialogView target) {
    target.mBodyDialog = null;
    target.mTitle = null;
    target.mTvMessage = null;
    target.mPosButton = null;
    target.mNegButton = null;
  }
}
