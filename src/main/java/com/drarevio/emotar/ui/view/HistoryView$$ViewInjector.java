/*
 * Binds HistoryView's two lists and its alert dialog from the inflated layout by id. reset sets
 * the same fields back to null.
 */
package com.drarevio.emotar.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AlertDialogView;

public class HistoryView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HistoryView target, Object source) {
    View view;
    // Each view is required: findRequiredView fails with the quoted field description when the
    // layout lacks the id.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mAvatarList'");
    target.mAvatarList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.head_list, "field 'mHeadList'");
    target.mHeadList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog, "field 'mAlertDialog'");
    target.mAlertDialog = (AlertDialogView) view;
  }

  public static void reset(HistoryView target) {
    target.mAvatarList = null;
    target.mHeadList = null;
    target.mAlertDialog = null;
  }
}
