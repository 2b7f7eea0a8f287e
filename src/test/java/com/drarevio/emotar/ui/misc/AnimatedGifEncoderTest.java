/*
 * Encodes three 200 x 150 frames with AnimatedGifEncoder and reads them back with the GIF reader
 * from javax.imageio. The encoder is started on the stream and configured before frames are added,
 * and finish must return true before the bytes are read. The checks cover the frame count, the
 * loop extension, each frame's delay and disposal, and full transparency where the source pixel
 * was transparent. They also cover a per-channel error of at most 24 on the other pixels, since
 * quantising to a palette cannot be exact.
 */
package com.drarevio.emotar.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GIF written as Animations writes it decodes to the frames given. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedGifEncoderTest {
  private static final int WIDTH = 200;
  private static final int HEIGHT = 150;

  /** Left quarter transparent; the rest a gradient of more colours than a palette holds. */
  private static int colourAt(int frame, int x, int y) {
    // x below 50 (200 / 4) returns 0, fully transparent; for these pixels only alpha is checked
    // below.
    if (x < WIDTH / 4) {
      return 0;
    }
    // Red runs 100..249 over x 50..199 and green runs 100..249 over y; blue adds 0..39 to 0, 60 or
    // 120 by frame. For example, frame 1 at (50, 0) gives red 100, green 100 and blue 60 + 350 %
    // 40 = 90.
    return 0xFF000000 | (x + 50) << 16 | (y + 100) << 8 | (frame * 60 + (x * 7 + y * 3) % 40);
  }

  @Test public void decodesToTheFramesGiven() throws Exception {
    int frames = 3;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    AnimatedGifEncoder encoder = new AnimatedGifEncoder();
    encoder.start(out);
    // Repeat 0 asks for a loop extension with count 0, checked below in the NETSCAPE block's data.
    encoder.setRepeat(0);
    encoder.setQuality(20);
    // 10 frames per second becomes a delay of 10 hundredths of a second, read back below as
    // delayTime "10".
    encoder.setFrameRate(10);
    encoder.enableTransparent();
    for (int f = 0; f < frames; f++) {
      int[] pixels = new int[WIDTH * HEIGHT];
      for (int y = 0; y < HEIGHT; y++) {
        for (int x = 0; x < WIDTH; x++) {
          pixels[y * WIDTH + x] = colourAt(f, x, y);
        }
      }
      encoder.addFrame(Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
    }
    assertTrue(encoder.finish());

    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
    ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()));
    reader.setInput(in);
    // true lets the reader scan the whole stream to count the frames.
    assertEquals(frames, reader.getNumImages(true));
    IIOMetadataNode first = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
    IIOMetadataNode loop = (IIOMetadataNode) first.getElementsByTagName("ApplicationExtension").item(0);
    assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
    // In the NETSCAPE data, index 1 holds the low byte of the loop count; 0 means loop forever.
    assertEquals(0, ((byte[]) loop.getUserObject())[1]);

    int worst = 0;
    for (int f = 0; f < frames; f++) {
      IIOMetadataNode metadata = (IIOMetadataNode) reader.getImageMetadata(f).getAsTree("javax_imageio_gif_image_1.0");
      IIOMetadataNode control = (IIOMetadataNode) metadata.getElementsByTagName("GraphicControlExtension").item(0);
      assertEquals("10", control.getAttribute("delayTime"));
      assertEquals("restoreToBackgroundColor", control.getAttribute("disposalMethod"));
      BufferedImage image = reader.read(f);
      assertEquals(WIDTH, image.getWidth());
      assertEquals(HEIGHT, image.getHeight());
      for (int y = 0; y < HEIGHT; y++) {
        for (int x = 0; x < WIDTH; x++) {
          int expected = colourAt(f, x, y);
          int actual = image.getRGB(x, y);
          if (expected == 0) {
            // A transparent source pixel must decode with alpha 0; its colour is not compared.
            assertEquals(0, actual >>> 24);
            continue;
          }
          assertEquals(0xFF, actual >>> 24);
          // Shifts 0, 8 and 16 compare blue, green and red; worst keeps the largest difference
          // over all frames.
          for (int shift = 0; shift < 24; shift += 8) {
            worst = Math.max(worst, Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)));
          }
        }
      }
    }
    // 24 out of 255 per channel is the allowance for quantising to the palette at quality 20.
    assertTrue("channel off by " + worst, worst <= 24);
  }
}
