package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.view.HomeView;
import com.parse.ParseException;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Share under the host: a saved avatar's animation is written as a GIF and handed on. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void savedAvatarIsWrittenAsGifAndSharedThenBackGoesHome() throws Exception {
    ShadowLog.stream = System.out;
    Activity activity = AppState.launch();
    AppState.installModels(folder.getRoot());
    final Avatar avatar = AppState.saveAvatar(folder.getRoot(), 1000);
    AppState.flow(activity).replaceTo(new ShareScreen(avatar.getObjectId()));

    assertTrue(AppHost.runUntil(120000, () -> saved(avatar).getGif() != null));
    File gif = new File(saved(avatar).getGif().getPath());
    System.out.println("GIF " + gif);
    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
    reader.setInput(ImageIO.createImageInputStream(gif));
    assertEquals(15, reader.getNumImages(true));

    AppHost.currentScreenView(activity).findViewById(R.id.share_btn5).performClick();
    assertTrue(AppHost.runUntil(10000, () -> shadowOf(activity).peekNextStartedActivity() != null));
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    File mp4 = new File(gif.getPath().replace(".gif", ".mp4"));
    System.out.println("MP4 " + mp4.exists() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));

    activity.onBackPressed();
    assertTrue(AppHost.runUntil(5000, () -> AppHost.currentScreenView(activity) instanceof HomeView));
  }

  private static Avatar saved(Avatar avatar) {
    try {
      return Avatar.getQuery().fromLocalDatastore().get(avatar.getObjectId());
    } catch (ParseException e) {
      throw new AssertionError(e);
    }
  }
}
