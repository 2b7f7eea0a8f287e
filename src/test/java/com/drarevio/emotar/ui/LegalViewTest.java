/*
 * Tests of Legal's accordion and of how the flow reaches a screen. In the first test, tapping each
 * header opens its section. The open helper waits for the WebViewClient, reports the page as
 * finished by hand, and then checks that the section shows its WebView with the arrow turned 90
 * degrees. Opening one section collapses the section that was open, and Back returns to the
 * splash. The second test drops the main view, asks for About, takes the view back, and checks
 * that About and then Legal still show.
 */
package com.drarevio.emotar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainView;
import com.drarevio.emotar.ui.screen.AboutScreen;
import com.drarevio.emotar.ui.screen.LegalScreen;
import com.drarevio.emotar.ui.view.AboutView;
import com.drarevio.emotar.ui.view.LegalView;
import com.drarevio.emotar.ui.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Legal's headers open one page at a time, each loaded into its WebView; Back leaves Legal. The
 * flow reaches Legal after a screen asked for while the main view was away.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalViewTest {
  @Test public void accordionOpensOnePageAtATime() {
    Context app = RuntimeEnvironment.getApplication();
    // Marking the first run as done lets the splash wait rather than send the app to the OOBE.
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
    Activity activity = AppHost.launch();
    ((MainActivity) activity).mPresenter.getFlow().goTo(new LegalScreen());
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof LegalView));
    View legal = AppHost.currentScreenView(activity);

    legal.findViewById(R.id.term).performClick();
    WebView terms = open(legal, R.id.term_animator, R.id.term_wv, R.id.term_arrow);
    // Terms and privacy are loaded as data with a base URL, while the licenses come from an asset
    // file through loadUrl.
    assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Terms of Use"));

    legal.findViewById(R.id.privacy).performClick();
    WebView privacy = open(legal, R.id.privacy_animator, R.id.privacy_wv, R.id.privacy_arrow);
    assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
    // Opening privacy collapsed terms: its section is GONE and its arrow is back at 0 degrees.
    assertEquals(View.GONE, legal.findViewById(R.id.term_animator).getVisibility());
    assertEquals(0f, legal.findViewById(R.id.term_arrow).getRotation(), 0f);

    legal.findViewById(R.id.license).performClick();
    WebView licenses = open(legal, R.id.license_animator, R.id.license_wv, R.id.license_arrow);
    assertEquals("file:///android_asset/licenses.html", shadowOf(licenses).getLastLoadedUrl());
    assertEquals(View.GONE, legal.findViewById(R.id.privacy_animator).getVisibility());

    // android.R.id.button1 is Legal's back button, and it leads to SplashView.
    legal.findViewById(android.R.id.button1).performClick();
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof SplashView));
  }

  /** A screen asked for while the main view is away shows when it is back, and the flow goes on. */
  @Test public void screenAskedForWithoutTheViewShowsAndTheFlowGoesOn() {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
    Activity activity = AppHost.launch();
    Main.Presenter main = ((MainActivity) activity).mPresenter;
    MainView view = main.getView();
    // The screen is requested between dropView and takeView, so there is no view present to show
    // it at that moment.
    main.dropView(view);
    main.getFlow().goTo(new AboutScreen());
    main.takeView(view);
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof AboutView));
    // A second request after the view is back shows that the flow was not left stuck waiting.
    main.getFlow().goTo(new LegalScreen());
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof LegalView));
  }

  /** Waits for the page to load, finishes it as a WebView would, and checks the section shows it
   * with its arrow turned. */
  private static WebView open(View legal, int animatorId, int webViewId, int arrowId) {
    ViewAnimator animator = legal.findViewById(animatorId);
    WebView webView = legal.findViewById(webViewId);
    ShadowWebView shadow = shadowOf(webView);
    assertEquals(View.VISIBLE, animator.getVisibility());
    // The client is polled for, since it is only set once the page has started loading.
    assertTrue(AppHost.runUntil(3000, () -> shadow.getWebViewClient() != null));
    // Robolectric's WebView does not load pages, so onPageFinished is called here as a real page
    // finish would call it.
    shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
    // The animator moves to the WebView only after the page has finished.
    assertEquals(webView, animator.getCurrentView());
    // 400 ms let the arrow's rotation animation end before its angle is checked.
    AppHost.run(400);
    assertEquals(90f, legal.findViewById(arrowId).getRotation(), 0f);
    return webView;
  }
}
