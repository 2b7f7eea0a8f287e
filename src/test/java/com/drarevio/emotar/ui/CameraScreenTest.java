/*
 * Camera screen tests. Each one writes a Bitmap to a PNG file, points CameraView.PICTURE_PROPERTY
 * at it, launches the app and moves the flow to CameraScreen. Tapping capture then checks that
 * picture. The tests cover a face going to Edit, no face showing a message with try-again, a
 * missing picture file showing a failure, the gender toggle switching the mask and being
 * remembered, and the first-run guide keeping capture disabled until it has played. setUp marks
 * the first run as done. Every test except the guide test also marks the camera guide as complete,
 * so the buttons work at once.
 */
package com.drarevio.emotar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.commonsware.cwac.camera.CameraView;
import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.renderer.FacePictures;
import com.drarevio.emotar.ui.screen.CameraScreen;
import com.drarevio.emotar.ui.screen.EditScreen;
import com.drarevio.emotar.ui.view.CameraContentView;

import flow.Flow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera screen as Home opens it: the stand-in camera "sees" a picture file, Capture checks it
 * for a face and goes to Edit or names what is wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The app's default preferences, which hold the oobe_complete and guide_camera_complete flags.
   */
  private SharedPreferences mPreferences;
  /**
   * Set by openCamera, so flow() and currentScreen() work only after it has run.
   */
  private MainActivity mActivity;

  @Before public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    mPreferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    // Past the first run, so the splash waits for the models instead of going to the OOBE.
    mPreferences.edit().putBoolean("oobe_complete", true).commit();
  }

  @Test public void captureOfAFaceGoesToEdit() throws IOException {
    mPreferences.edit().putBoolean("guide_camera_complete", true).commit();
    CameraContentView camera = openCamera(FacePictures.pictureWithFace());

    // android.R.id.button1 is the capture button in this view.
    camera.findViewById(android.R.id.button1).performClick();

    assertTrue(AppHost.runUntil(5000, () -> currentScreen() instanceof EditScreen));
  }

  @Test public void captureWithoutAFaceShowsWhyAndTryAgainRestartsTheCamera() throws IOException {
    mPreferences.edit().putBoolean("guide_camera_complete", true).commit();
    CameraContentView camera = openCamera(FacePictures.plainPicture(Color.GRAY));
    CameraView preview = camera.getCameraView();

    camera.findViewById(android.R.id.button1).performClick();

    String noFace = mActivity.getString(R.string.no_face);
    assertTrue(AppHost.runUntil(5000, () -> AppHost.visibleTexts(camera).contains(noFace)));
    assertTrue(AppHost.visibleTexts(camera).contains(mActivity.getString(R.string.try_again)));
    // Autofocus no longer being available is taken as the sign that the preview stopped after the
    // failed check.
    assertFalse("the preview stops", preview.isAutoFocusAvailable());

    AppHost.run(500);
    // The 500 ms waits let the alert appear and then close before the view is checked.
    camera.getAlertDialog().findViewById(R.id.btn_positive_dialog).performClick();
    AppHost.run(500);

    assertEquals(View.GONE, camera.getAlertDialog().getVisibility());
    // Try-again replaces the CameraView with a new instance instead of restarting the old one.
    assertNotSame(preview, camera.getCameraView());
    assertTrue("a new preview runs", camera.getCameraView().isAutoFocusAvailable());
    assertTrue(currentScreen() instanceof CameraScreen);
  }

  @Test public void captureThatFailsHidesTheProgressAndSaysSo() throws IOException {
    mPreferences.edit().putBoolean("guide_camera_complete", true).commit();
    CameraContentView camera = openCamera(FacePictures.pictureWithFace());
    // The camera can no longer take its picture.
    new File(System.getProperty(CameraView.PICTURE_PROPERTY)).delete();

    camera.findViewById(android.R.id.button1).performClick();

    String fail = mActivity.getString(R.string.general_fail);
    assertTrue(AppHost.runUntil(5000, () -> AppHost.visibleTexts(camera).contains(fail)));
    // The latest dialog is the capture's progress dialog, which must be dismissed when the capture
    // fails.
    assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void genderToggleFlipsTheMaskAndIsRemembered() throws IOException {
    mPreferences.edit().putBoolean("guide_camera_complete", true).commit();
    CameraContentView camera = openCamera(FacePictures.pictureWithFace());
    // The girl mask shows by default.
    assertTrue(showsMask(camera, R.drawable.camera_mask_girl));

    // android.R.id.button3 is the gender toggle.
    camera.findViewById(android.R.id.button3).performClick();

    assertTrue(showsMask(camera, R.drawable.camera_mask));
    assertTrue(camera.getIsBoy());

    // Going to a new CameraScreen builds a fresh view; its checked toggle and boy mask show the
    // choice was remembered.
    flow().goTo(new CameraScreen());
    AppHost.run(500);
    CameraContentView again = (CameraContentView) AppHost.currentScreenView(mActivity);
    assertNotSame(camera, again);
    assertTrue(((ToggleButton) again.findViewById(android.R.id.button3)).isChecked());
    assertTrue(showsMask(again, R.drawable.camera_mask));
  }

  @Test public void firstTimeGuidePlaysOnTapThenFreesTheButtons() throws IOException {
    CameraContentView camera = openCamera(FacePictures.pictureWithFace());
    View capture = camera.findViewById(android.R.id.button1);
    String tapToStart = mActivity.getString(R.string.tap_to_start);
    assertTrue(AppHost.visibleTexts(camera).contains(tapToStart));
    assertFalse(capture.isEnabled());

    // The overlay took its stub's place, just below the alert.
    camera.getChildAt(camera.getChildCount() - 2).performClick();

    // Up to 10 seconds are allowed for the guide to play before capture becomes enabled.
    assertTrue(AppHost.runUntil(10000, capture::isEnabled));
    assertFalse(AppHost.visibleTexts(camera).contains(tapToStart));
    // The guide records its completion in preferences, so it does not play again.
    assertTrue(mPreferences.getBoolean("guide_camera_complete", false));
  }

  /** Starts the app and goes to the camera, as Home's capture button does. */
  private CameraContentView openCamera(Bitmap picture) throws IOException {
    File file = folder.newFile("picture.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Android ignores the quality value for PNG because the format is lossless.
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The property must be set before launch, so the camera view reads this file.
    System.setProperty(CameraView.PICTURE_PROPERTY, file.getPath());
    mActivity = (MainActivity) AppHost.launch();
    flow().goTo(new CameraScreen());
    AppHost.run(500);
    return (CameraContentView) AppHost.currentScreenView(mActivity);
  }

  private Flow flow() {
    // mPresenter is read directly, which works because the test is in the same package as
    // MainActivity.
    return mActivity.mPresenter.getFlow();
  }

  private Object currentScreen() {
    return flow().getBackstack().current().getScreen();
  }

  private boolean showsMask(CameraContentView camera, int mask) {
    Bitmap shown = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.camera_mask)).getDrawable()).getBitmap();
    // sameAs compares size, configuration and pixels, so the shown mask must match the decoded
    // drawable exactly.
    return shown.sameAs(((BitmapDrawable) mActivity.getDrawable(mask)).getBitmap());
  }
}
