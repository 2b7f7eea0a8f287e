/*
 * Binds AboutView's three TextView fields to children found by id inside source, and wires the
 * android.R.id.button1 click to AboutView.goBack.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;

public class AboutView$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, naming the field or method in its message, so the
   * layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final AboutView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mAboutAppTitle'");
    target.mAboutAppTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mAboutAppText'");
    target.mAboutAppText = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.button1, "method 'goBack'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.goBack();
      }
    });
  }

  /**
   * Clears only the three text fields; the click listener set on button1 stays attached to that
   * view.
   */
  public static void reset(AboutView target) {
    target.mAboutAppTitle = null;
    target.mAboutAppText = null;
    target.mAppVersion = null;
  }
}
