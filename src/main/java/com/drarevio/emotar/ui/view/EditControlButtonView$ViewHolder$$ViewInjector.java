package com.drarevio.emotar.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

/**
 * Binds the three views of one color list item. The item layout must contain android.R.id.icon,
 * android.R.id.icon1 and color_layout, or findRequiredView throws.
 */
public class EditControlButtonView$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.view.EditControlButtonView.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'colorCircle'");
    target.colorCircle = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'colorCircleHighlight'");
    target.colorCircleHighlight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.color_layout, "field 'colorLayout'");
    target.colorLayout = (android.widget.FrameLayout) view;
  }

  /**
   * Drops the holder's references to the item views.
   */
  public static void reset(com.drarevio.emotar.ui.view.EditControlButtonView.ViewHolder target) {
    target.colorCircle = null;
    target.colorCircleHighlight = null;
    target.colorLayout = null;
  }
}
