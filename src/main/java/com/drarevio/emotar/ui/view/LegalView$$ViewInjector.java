/*
 * Binds LegalView's child views and click handlers by resource id. inject looks up each required
 * view in the source, casts it into the matching field on the target, and attaches click listeners
 * that forward to the view's own handler methods. reset clears those fields again. Every lookup is
 * required, so all ids must exist in the source when inject runs.
 */
package com.drarevio.emotar.ui.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.BetterViewAnimator;

public class LegalView$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. The string passed with each
   * lookup names the field or method that needed the view, and is used in the error raised when
   * that view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.drarevio.emotar.ui.view.LegalView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.term_animator, "field 'mTermAnimator'");
    target.mTermAnimator = (BetterViewAnimator) view;
    view = finder.findRequiredView(source, R.id.term_wv, "field 'mTermWebView'");
    target.mTermWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.term_arrow, "field 'mTermArrow'");
    target.mTermArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.privacy_animator, "field 'mPrivacyAnimator'");
    target.mPrivacyAnimator = (BetterViewAnimator) view;
    view = finder.findRequiredView(source, R.id.privacy_wv, "field 'mPrivacyWebView'");
    target.mPrivacyWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.privacy_arrow, "field 'mPrivacyArrow'");
    target.mPrivacyArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.license_animator, "field 'mLicenseAnimator'");
    target.mLicenseAnimator = (BetterViewAnimator) view;
    view = finder.findRequiredView(source, R.id.license_wv, "field 'mLicenseWebView'");
    target.mLicenseWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.license_arrow, "field 'mLicenseArrow'");
    target.mLicenseArrow = (ImageView) view;
    // From here on the looked-up views only receive click listeners and are not stored in fields;
    // button1 is the platform's standard id rather than one from the app's resources.
    view = finder.findRequiredView(source, android.R.id.button1, "method 'goBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.goBack();
        }
      });
    view = finder.findRequiredView(source, R.id.term, "method 'onTermsClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onPrivacyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.license, "method 'onLicenseClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onLicenseClick();
        }
      });
  }

  /**
   * Clears only the nine view fields; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.drarevio.emotar.ui.view.LegalView target) {
    target.mTermAnimator = null;
    target.mTermWebView = null;
    target.mTermArrow = null;
    target.mPrivacyAnimator = null;
    target.mPrivacyWebView = null;
    target.mPrivacyArrow = null;
    target.mLicenseAnimator = null;
    target.mLicenseWebView = null;
    target.mLicenseArrow = null;
  }
}
