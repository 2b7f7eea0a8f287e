package com.drarevio.emotar.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.ui.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: DragonflyApp and MainActivity launch and the main flow shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test public void launchShowsSplashScreenInMainView() {
    Context app = RuntimeEnvironment.getApplication();
    // Past the first run, so the splash stays to wait for the models.
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();

    Activity activity = AppHost.launch();

    assertTrue(AppHost.currentScreenView(activity) instanceof SplashView);
  }
}
