package com.drarevio.emotar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share intents hand on the animation files Animations writes. */
@RunWith(RobolectricTestRunner.class)
public class IntentsTest {
  private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p'};

  private Activity mActivity;
  private File[] mFiles;

  @Before public void writeAnimations() throws Exception {
    mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    File folder = Animations.getAnimationDirectory(mActivity.getApplication());
    mFiles = new File[] {new File(folder, "1.mp4"), new File(folder, "1.gif")};
    Files.write(mFiles[0].toPath(), VIDEO);
    Files.write(mFiles[1].toPath(), new byte[] {'G', 'I', 'F'});
  }

  @Test public void chooserShareSendsTheVideoOnceScanned() {
    Intents.share(mActivity, mFiles, "Emotar", "Made with Emotar", Intents.SourceType.OTHERS);
    shadowOf(Looper.getMainLooper()).idle();

    Intent chooser = shadowOf(mActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("video/mp4", send.getType());
    assertEquals("Made with Emotar", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.fromFile(mFiles[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test public void galleryShareViewsTheVideoThroughAContentUri() throws Exception {
    Intents.share(mActivity, mFiles, "Emotar", "Made with Emotar", Intents.SourceType.GALLERY);

    Intent view = shadowOf(mActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("content", view.getData().getScheme());
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
        view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try (InputStream in = mActivity.getContentResolver().openInputStream(view.getData())) {
      assertArrayEquals(VIDEO, in.readAllBytes());
    }
  }
}
