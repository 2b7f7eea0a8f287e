/*
 * Binds LoginActivity.mTermsText to the android.R.id.text1 view found in source, leaving it null
 * if that view is absent; reset clears the field again.
 */
package com.drarevio.emotar.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.LoginActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, android.R.id.text1);
    target.mTermsText = (android.widget.TextView) view;
  }

  public static void reset(com.drarevio.emotar.ui.LoginActivity target) {
    target.mTermsText = null;
  }
}
