/*
 * One Robolectric test. It probes whether FFmpeg's native code loads, builds three solid 64 by 64
 * frames and asks Animations.createMP4 to write them into the app's animation directory. A video
 * is expected exactly when the probe succeeded; a made file is checked by its first box type, and
 * otherwise no file may be left.
 */
package com.drarevio.emotar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MP4 is made with the watermark frames where JavaCV's FFmpeg loads, and skipped elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {
  @Test public void createsTheVideoWhereFfmpegLoads() throws Exception {
    boolean ffmpeg = true;
    try {
      FFmpegFrameRecorder.tryLoad();
    } catch (FrameRecorder.Exception e) {
      ffmpeg = false;
    }
    Bitmap[] frames = new Bitmap[3];
    for (int i = 0; i < frames.length; i++) {
      frames[i] = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
      // Colors step by 80, so frame 0 is rgb(0,0,255), frame 1 rgb(80,0,175) and frame 2
      // rgb(160,0,95).
      frames[i].eraseColor(Color.rgb(80 * i, 0, 255 - 80 * i));
    }
    File video = new File(Animations.getAnimationDirectory(RuntimeEnvironment.getApplication()),
        "frames.mp4");

    boolean made = Animations.createMP4(video, 10.0, 5, false,
        RuntimeEnvironment.getApplication().getResources(), null, frames);

    assertEquals(ffmpeg, made);
    if (made) {
      byte[] mp4 = Files.readAllBytes(video.toPath());
      // An MP4 opens with a 4-byte box size followed by the box type ftyp in bytes 4 to 7.
      assertEquals("ftyp", new String(mp4, 4, 4, "US-ASCII"));
    } else {
      assertFalse(video.exists());
    }
  }
}
