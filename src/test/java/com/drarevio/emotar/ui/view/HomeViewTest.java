/*
 * Robolectric tests of Home's buttons. The setup marks OOBE done, launches through AppHost and
 * waits until Home is ready. Each test then presses buttons on the view and checks one result: the
 * avatar held by the renderer's presenter, the guide's rotation, the latest toast or the sound
 * setting. Time is advanced with AppHost.run and runUntil, and each runUntil result is asserted,
 * so a screen that never settles fails the test.
 */
package com.drarevio.emotar.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Home as a new user reaches it past OOBE: the splash installs the bundled models, Home shows an
 * avatar of the bundled head, and its buttons are pressed through the view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {
  private HomeView home;

  @Before public void startHome() {
    Context app = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the flag is stored before the launch.
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
    final Activity activity = AppHost.launch();
    // Ready means Home is the current screen, random is enabled and the avatar has a head; 60
    // seconds leaves the splash time to install the models.
    assertTrue(AppHost.runUntil(60000, () -> AppHost.currentScreenView(activity) instanceof HomeView
        && ((HomeView) AppHost.currentScreenView(activity)).mBtnRandom.isEnabled()
        && currentAvatar((HomeView) AppHost.currentScreenView(activity)).getHead() != null));
    home = (HomeView) AppHost.currentScreenView(activity);
  }

  private static Avatar currentAvatar(HomeView view) {
    return view.mRendererView.mPresenter.getCurrentAvatar();
  }

  @Test public void randomKeepsTheHeadAndChangesTheBodyOrHair() {
    Avatar first = currentAvatar(home);
    assertNotNull(first.getBody());
    assertNotNull(first.getHair());
    boolean changed = false;
    // Four bundled bodies and four hairs: a press keeps both one time in sixteen.
    for (int press = 0; press < 6 && !changed; press++) {
      Avatar before = currentAvatar(home);
      home.mBtnRandom.performClick();
      // A press counts as done only when random is enabled again and the presenter holds a
      // different Avatar object than before the press, compared by reference.
      assertTrue(AppHost.runUntil(10000, () -> home.mBtnRandom.isEnabled() && currentAvatar(home) != before));
      Avatar after = currentAvatar(home);
      assertSame(first.getHead(), after.getHead());
      changed = !after.getBody().equals(before.getBody()) || !after.getHair().equals(before.getHair());
    }
    assertTrue(changed);
  }

  @Test public void addButtonGuideStopsWigglingOncePlusIsTapped() {
    assertTrue(AppHost.runUntil(5000, () -> home.findViewById(R.id.make_your_own_avatar_text) != null));
    View guide = home.findViewById(R.id.make_your_own_avatar_text);

    home.mBtnPlus.performClick();

    // The wiggle under way ends (at most 2.6 seconds), and no other follows.
    AppHost.run(3000);
    // Thirty samples 100 ms apart cover the next 3 seconds, and each demands a rotation of exactly
    // 0 (delta 0).
    for (int step = 0; step < 30; step++) {
      AppHost.run(100);
      assertEquals(0f, guide.getRotation(), 0f);
    }
  }

  @Test public void settingLongPressTellsWhatATapWouldDoAndDoesNotTap() {
    AppHost.longPress(home.mBtnSetting);
    assertEquals(home.getContext().getString(R.string.btn_setting), ShadowToast.getTextOfLatestToast());
    // The long press only shows the toast; it must not open the dialog as a tap would.
    assertFalse(home.getIsSettingDialogShowing());

    home.mBtnSetting.performClick();
    AppHost.run(1000);
    AppHost.longPress(home.mBtnSetting);
    // With the dialog open, the same long press names dismissing instead of settings.
    assertEquals(home.getContext().getString(R.string.dismiss), ShadowToast.getTextOfLatestToast());
    assertTrue(home.getIsSettingDialogShowing());
  }

  @Test public void soundOffThenOnFlipsTheSettingAndTheLabel() {
    home.mBtnSetting.performClick();
    AppHost.run(1000);
    assertTrue(home.getIsSettingDialogShowing());
    TextView label = home.mSoundText;
    assertEquals(home.getContext().getString(R.string.sound_on), label.getText().toString());

    // There is no run between the click and the checks, so the setting and the label are expected
    // to flip synchronously.
    home.findViewById(R.id.btn_setting_sound).performClick();
    assertEquals(false, home.mSoundOn.get());
    assertEquals(home.getContext().getString(R.string.sound_off), label.getText().toString());

    home.findViewById(R.id.btn_setting_sound).performClick();
    assertEquals(true, home.mSoundOn.get());
    assertEquals(home.getContext().getString(R.string.sound_on), label.getText().toString());
  }
}
