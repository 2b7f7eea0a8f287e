/*
 * Builds 240 x 320 ARGB bitmaps for tests of the face engine: either a plain fill, or a fill with
 * a skin-coloured oval plus two eye ovals and a mouth oval, drawn pixel by pixel. reconstructFace
 * feeds that picture to a FaceReconstruction engine in the app's call order: init, set image,
 * detect faces, detect landmarks, reconstruct. It asserts each step and blocks until the progress
 * callback reports 100.
 */
package com.drarevio.emotar.ui.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.drarevio.emotar.util.Bitmaps;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceDetectionMsg;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceExpressionMsg;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Pictures for the face engine stand-in, and a face reconstructed from one as the app does. */
public final class FacePictures {
  private static final int BACKGROUND = 0xff5a8cc8;
  private static final int SKIN = 0xffe1b496;

  /** A 240 x 320 picture with a skin-toned oval face, its box at 50, 55, 140 x 190. */
  public static Bitmap pictureWithFace() {
    Bitmap picture = plainPicture(BACKGROUND);
    // The face oval centred at (120, 150) with radii 70 and 95 spans x 50..190 and y 55..245, the
    // box given above.
    fillOval(picture, 120, 150, 70, 95, SKIN);
    // Dark eye ovals at x 95 and 145, 25 px above the face centre; the mouth oval below sits 50 px
    // under the centre.
    fillOval(picture, 95, 125, 10, 6, 0xff281e1e);
    fillOval(picture, 145, 125, 10, 6, 0xff281e1e);
    fillOval(picture, 120, 200, 25, 5, 0xff5a1e23);
    return picture;
  }

  public static Bitmap plainPicture(int color) {
    Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
    picture.eraseColor(color);
    return picture;
  }

  private static void fillOval(Bitmap picture, int centreX, int centreY, int radiusX, int radiusY, int color) {
    // Walks the oval's bounding box inclusively and paints only points with dx² + dy² <= 1;
    // callers keep ovals inside the bitmap, since setPixel rejects coordinates outside it.
    for (int y = centreY - radiusY; y <= centreY + radiusY; y++) {
      for (int x = centreX - radiusX; x <= centreX + radiusX; x++) {
        float dx = (float) (x - centreX) / radiusX;
        float dy = (float) (y - centreY) / radiusY;
        if (dx * dx + dy * dy <= 1) {
          picture.setPixel(x, y, color);
        }
      }
    }
  }

  /** The calls of the camera and edit screens, up to a reconstructed face in the engine given. */
  public static FaceReconstruction reconstructFace(FaceReconstruction engine) throws Exception {
    Bitmap picture = pictureWithFace();
    engine.init3DFaceModel();
    engine.setFrontalFaceImage(Bitmaps.getBitmapBytes(picture), picture.getWidth(), picture.getHeight(), true);
    // The engine must report exactly one face, and landmarks for face 0 must show a normal
    // expression, before reconstruct is called.
    assertEquals(FaceDetectionMsg.FACE_MSG_SINGLE_FACE, engine.detectFacesFrontal());
    assertEquals(FaceExpressionMsg.FACE_EXPRESSION_MSG_NORMAL, engine.detectLandmarksFrontal(0));

    // The latch carries the callback's signal to this thread; it counts down once progress reaches
    // 100, which may arrive on another thread.
    final CountDownLatch done = new CountDownLatch(1);
    engine.reconstruct(new FaceReconstruction.ReconstructionProgressCallback() {
      @Override public void onReconstructionProgress(float progress) {
        if (progress >= 100) {
          done.countDown();
        }
      }
    });
    // Fails after five seconds without reaching 100 instead of waiting forever.
    assertTrue("progress reaches 100", done.await(5, TimeUnit.SECONDS));
    return engine;
  }
}
