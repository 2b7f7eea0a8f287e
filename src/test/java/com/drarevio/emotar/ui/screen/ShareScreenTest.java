/*
 * Takes a saved avatar from Home to Share, waits for SharePresenter to finish its files, and
 * checks the GIF in the app's animation folder. It then checks three share paths. One share button
 * starts nothing until its package is installed. The chooser carries an ACTION_SEND intent with
 * the video's URI, or none. In the global flavor only, the posting dialog ends in a success toast.
 * Back must then return to Home. The presenter's mIsReady and mFiles fields are read directly, so
 * their names and the order inside mFiles are part of what this test depends on.
 */
package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.ui.view.HomeView;
import com.drarevio.emotar.ui.view.ShareView;
import com.drarevio.emotar.util.Animations;
import com.drarevio.emotar.util.Applications;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Share under the host: a saved avatar's animation is written as a GIF and handed on, and posted
 * to Facebook in the global flavor.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void savedAvatarIsWrittenAsGifAndSharedThenBackGoesHome() throws Exception {
    Activity activity = AppState.launchHome();
    Avatar avatar = AppState.saveAvatar(folder.getRoot(), 1000);
    // Home shows the saved avatar, its head in the face engine; its share button opens Share.
    AppState.flow(activity).replaceTo(new HomeScreen(avatar.getObjectId()));
    final View shareButton = AppHost.currentScreenView(activity).findViewById(R.id.button_share);
    assertTrue(AppHost.runUntil(20000, shareButton::isEnabled));
    shareButton.performClick();
    assertTrue(AppHost.runUntil(5000, () -> AppHost.currentScreenView(activity) instanceof ShareView));
    final SharePresenter presenter =
        ReflectionHelpers.getField(AppHost.currentScreenView(activity), "mPresenter");

    // 600 seconds of app time, the longest wait here, for the presenter to finish its files.
    assertTrue(AppHost.runUntil(600000, presenter.mIsReady::get));
    // mFiles holds the video at index 0 and the GIF at index 1.
    File gif = presenter.mFiles[1];
    assertEquals(Animations.getAnimationDirectory(activity.getApplication()), gif.getParentFile());
    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
    reader.setInput(ImageIO.createImageInputStream(gif));
    // The written GIF has 15 frames.
    assertEquals(15, reader.getNumImages(true));

    // Instagram gets the scanned video only when it is installed.
    View instagram = AppHost.currentScreenView(activity).findViewById(R.id.share_btn3);
    instagram.performClick();
    AppHost.run(500);
    // getNextStartedActivity also takes the intent off the queue; null means nothing was started
    // before the package was installed.
    assertNull(shadowOf(activity).getNextStartedActivity());
    AppHost.install("com.instagram.android");
    instagram.performClick();
    // peek leaves the intent queued, so the next line can take it and read its package.
    assertTrue(AppHost.runUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null));
    assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

    // The chooser sends the video, made where FFmpeg loads.
    AppHost.currentScreenView(activity).findViewById(R.id.share_btn5).performClick();
    assertTrue(AppHost.runUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null));
    // The started intent is the chooser; the SEND intent it wraps is its EXTRA_INTENT.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    File video = presenter.mFiles[0];
    // Where no video file was made, the stream extra must be null rather than point at a missing
    // file.
    assertEquals(video.isFile() ? Uri.fromFile(video) : null, send.getParcelableExtra(Intent.EXTRA_STREAM));

    // Facebook (the global flavor's) posts the video with the title and description typed into its
    // dialog. Where FFmpeg doesn't load here, a byte stands in for the video that a device makes.
    if (Applications.isForGlobal()) {
      if (!video.isFile()) FileUtils.writeByteArrayToFile(video, new byte[] {0});
      final View screen = AppHost.currentScreenView(activity);
      screen.findViewById(R.id.share_btn1).performClick();
      // The dialog is looked up inside the Share view and must be both present and shown.
      assertTrue(AppHost.runUntil(5000, () -> screen.findViewById(R.id.share_dialog) != null
          && screen.findViewById(R.id.share_dialog).isShown()));
      View dialog = screen.findViewById(R.id.share_dialog);
      ((TextView) dialog.findViewById(R.id.caption_edit_text)).setText("Snow day");
      ((TextView) dialog.findViewById(R.id.edit_text)).setText("Me in the snow");
      dialog.findViewById(android.R.id.button1).performClick();
      assertTrue(AppHost.runUntil(5000,
          () -> "Shared to Facebook.".equals(ShadowToast.getTextOfLatestToast())));
      // Posting closes the dialog.
      assertFalse(dialog.isShown());
    }

    // Back leaves Share straight for Home.
    activity.onBackPressed();
    assertTrue(AppHost.runUntil(5000, () -> AppHost.currentScreenView(activity) instanceof HomeView));
  }
}
