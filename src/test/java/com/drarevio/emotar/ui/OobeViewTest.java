package com.drarevio.emotar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.view.SplashView;
import com.drarevio.emotar.ui.view.OobeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first start shows the OOBE pages; Start completes the OOBE and returns to Splash. */
@RunWith(RobolectricTestRunner.class)
public class OobeViewTest {
  @Test public void startCompletesOobeAndReturnsToSplash() {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    Activity activity = AppHost.launch();
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof OobeView));

    View oobe = AppHost.currentScreenView(activity);
    ViewPager pager = oobe.findViewById(R.id.pager);
    TextView subtitle = oobe.findViewById(R.id.tv_subtitle);
    pager.setCurrentItem(1);
    AppHost.run(500);
    assertEquals("Emotar puts it on animated emoticons", subtitle.getText().toString());
    pager.setCurrentItem(2);
    AppHost.run(500);
    assertEquals(app.getString(R.string.oobe_msg3), subtitle.getText().toString());
    assertFalse(preferences.getBoolean("oobe_complete", false));

    oobe.findViewById(R.id.button_start).performClick();
    AppHost.run(1500);

    assertTrue(preferences.getBoolean("oobe_complete", false));
    assertTrue(AppHost.currentScreenView(activity) instanceof SplashView);
  }
}
