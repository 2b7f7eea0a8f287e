/*
 * Fills an EditView.ViewHolder's image and text fields from one cell's views, looked up by their
 * platform ids. reset sets the same fields back to null, so the holder no longer keeps the cell's
 * views.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds one cell of the edit lists. Only the category cell has the progress text, so it is
 * optional and stays null in an item cell.
 */
public class EditView$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditView.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the cell has no view with this
    // id, so both images must exist in every cell layout that uses this holder.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mark'");
    target.mark = (ImageView) view;
    // findOptionalView gives null when the id is missing, which is what leaves progress null in
    // item cells.
    view = finder.findOptionalView(source, android.R.id.text1);
    target.progress = (TextView) view;
  }

  public static void reset(EditView.ViewHolder target) {
    target.icon = null;
    target.mark = null;
    target.progress = null;
  }
}
