/*
 * Fills the image field of a HistoryView.ViewHolder from the cell's required icon view. reset sets
 * that field back to null.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class HistoryView$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HistoryView.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'image'");
    target.image = (ImageView) view;
  }

  public static void reset(HistoryView.ViewHolder target) {
    target.image = null;
  }
}
