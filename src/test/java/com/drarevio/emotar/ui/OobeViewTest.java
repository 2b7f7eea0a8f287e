/*
 * Checks the first-run pages through the AppHost helpers, which launch the main activity and
 * advance the app's clock in steps. The first test pages through the pager and reads the subtitle
 * on each page. It checks that the oobe_complete preference stays false until Start is clicked,
 * then waits for Home. The second test tears the activity down and checks that the guide's
 * translation stops changing. staysStill samples a view property over the app's clock to tell a
 * running animation from a stopped one.
 */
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
import com.drarevio.emotar.ui.view.HomeView;
import com.drarevio.emotar.ui.view.OobeView;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A first start shows the OOBE pages; Start completes the OOBE and Splash goes on to Home. The
 * swipe guide stops once hidden or left.
 */
@RunWith(RobolectricTestRunner.class)
public class OobeViewTest {
  @Test public void startCompletesOobeAndGoesOnToHome() {
    Context app = RuntimeEnvironment.getApplication();
    // The same preferences file the app keeps its oobe_complete flag in, read directly to see when
    // the flag flips.
    SharedPreferences preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    Activity activity = AppHost.launch();
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(activity) instanceof OobeView));

    View oobe = AppHost.currentScreenView(activity);
    ViewPager pager = oobe.findViewById(R.id.pager);
    TextView subtitle = oobe.findViewById(R.id.tv_subtitle);
    // Index 1 is the second page; each setCurrentItem is followed by 500 ms of app time so the
    // subtitle updates before it is read.
    pager.setCurrentItem(1);
    AppHost.run(500);
    assertEquals("Emotar puts it on animated emoticons", subtitle.getText().toString());
    pager.setCurrentItem(2);
    AppHost.run(500);
    assertEquals(app.getString(R.string.oobe_msg3), subtitle.getText().toString());
    // Reaching the last page alone does not complete the OOBE; only Start below sets the flag.
    assertFalse(preferences.getBoolean("oobe_complete", false));
    // The swipe guide is hidden on the last page, and stops.
    View guide = oobe.findViewById(R.id.circle_guide);
    assertTrue(staysStill(guide::getTranslationY));

    // Start's animation ends in Splash, which waits for the models, then goes on to Home.
    oobe.findViewById(R.id.button_start).performClick();
    // Up to 10 seconds of app time, longer than the 3 seconds above, because Splash waits for the
    // models before Home.
    assertTrue(AppHost.runUntil(10000, () -> AppHost.currentScreenView(activity) instanceof HomeView));
    assertTrue(preferences.getBoolean("oobe_complete", false));
  }

  @Test public void guideStopsWhenTheAppIsLeft() {
    ActivityController<MainActivity> main = AppHost.launchController();
    assertTrue(AppHost.runUntil(3000, () -> AppHost.currentScreenView(main.get()) instanceof OobeView));
    View guide = AppHost.currentScreenView(main.get()).findViewById(R.id.circle_guide);
    AppHost.run(500);

    // Pause, stop and destroy in lifecycle order; the guide view held above outlives the activity,
    // so its translation can still be read.
    main.pause().stop().destroy();

    assertTrue(staysStill(guide::getTranslationY));
  }

  /** Whether the value stays the same for two seconds of the app's clock. */
  private static boolean staysStill(Supplier<Float> value) {
    // Uses exact float comparison, so any movement at all counts as not still.
    float first = value.get();
    // 20 steps of 100 ms make the two seconds; the loop returns false at the first sample that
    // differs from the first one.
    for (int i = 0; i < 20; i++) {
      AppHost.run(100);
      if (value.get() != first) return false;
    }
    return true;
  }
}
