package com.drarevio.emotar.ui.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.ui.renderer.RenderResources.ModelResources;
import com.drarevio.emotar.util.Bitmaps;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceDetectionMsg;
import com.htc.studio.facereconstruction.FaceReconstruction.FaceExpressionMsg;
import com.htc.studio.facereconstruction.FaceReconstructionException;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face engine under the host, read through FaceReconstruction and RenderResources as the app does. */
@RunWith(RobolectricTestRunner.class)
public class FaceReconstructionTest {
  static final int BACKGROUND = 0xff5a8cc8;
  static final int SKIN = 0xffe1b496;

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** A 240 x 320 picture with a skin-toned oval face, its box at 50, 55, 140 x 190. */
  public static Bitmap pictureWithFace() {
    Bitmap picture = plainPicture(BACKGROUND);
    fillOval(picture, 120, 150, 70, 95, SKIN);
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

  static void fillOval(Bitmap picture, int centreX, int centreY, int radiusX, int radiusY, int color) {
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

  static FaceReconstruction reconstructedFace() throws Exception {
    return reconstructFace(new FaceReconstruction());
  }

  /** The calls of the camera and edit screens, up to a reconstructed face in the engine given. */
  public static FaceReconstruction reconstructFace(FaceReconstruction engine) throws Exception {
    Bitmap picture = pictureWithFace();
    engine.init3DFaceModel();
    engine.setFrontalFaceImage(Bitmaps.getBitmapBytes(picture), picture.getWidth(), picture.getHeight(), true);
    assertEquals(FaceDetectionMsg.FACE_MSG_SINGLE_FACE, engine.detectFacesFrontal());
    assertEquals(FaceExpressionMsg.FACE_EXPRESSION_MSG_NORMAL, engine.detectLandmarksFrontal(0));

    final CountDownLatch done = new CountDownLatch(1);
    engine.reconstruct(new FaceReconstruction.ReconstructionProgressCallback() {
      @Override public void onReconstructionProgress(float progress) {
        if (progress >= 100) {
          done.countDown();
        }
      }
    });
    assertTrue("progress reaches 100", done.await(5, TimeUnit.SECONDS));
    return engine;
  }

  @Test public void faceInPictureIsFoundAndItsHeadMadeFromIt() throws Exception {
    FaceReconstruction engine = reconstructedFace();

    int[] box = engine.getDetectedFacesFrontal();
    assertEquals(4, box.length);
    assertTrue(Math.abs(box[0] - 50) <= 4 && Math.abs(box[1] - 55) <= 4);
    assertTrue(Math.abs(box[2] - 140) <= 4 && Math.abs(box[3] - 190) <= 4);
    assertEquals(10, engine.getUsedFrontalLandmarkIndice().length);

    ModelResources face = ModelResources.updateFace(engine);
    int vertices = engine.getFacePositionArray().length / 3;
    for (int index : face.triangles) {
      assertTrue(index >= 0 && index < vertices);
    }
    assertEquals(3 * face.triangles.length, face.positions.length);
    assertEquals(2 * face.triangles.length, face.textureCoordinates.length);
    // The texture is the face's box from the picture, with a margin of background round it.
    assertEquals(SKIN, face.bitmap.getPixel(face.bitmap.getWidth() / 2, face.bitmap.getHeight() / 2));
    assertEquals(BACKGROUND, face.bitmap.getPixel(0, 0));
  }

  @Test public void plainPictureHasNoFace() throws Exception {
    FaceReconstruction engine = new FaceReconstruction();
    Bitmap picture = plainPicture(SKIN);
    engine.init3DFaceModel();
    engine.setFrontalFaceImage(Bitmaps.getBitmapBytes(picture), picture.getWidth(), picture.getHeight(), true);

    assertEquals(FaceDetectionMsg.FACE_MSG_NO_FACE, engine.detectFacesFrontal());
    try {
      engine.detectLandmarksFrontal(0);
      fail("landmarks of no face");
    } catch (FaceReconstructionException expected) {
    }
    assertNull(ModelResources.updateFace(engine));
  }

  @Test public void savedHeadLoadsBackInAnotherSession() throws Exception {
    FaceReconstruction engine = reconstructedFace();
    Uri head = Uri.fromFile(new File(folder.getRoot(), "1.head"));
    engine.saveCustomizedFaceModel(head);

    FaceReconstruction other = new FaceReconstruction();
    other.init3DFaceModel();
    try {
      other.loadCustomizedFaceModel(Uri.fromFile(new File(folder.getRoot(), "missing.head")));
      fail("a head from no file");
    } catch (FaceReconstructionException expected) {
    }
    other.loadCustomizedFaceModel(head);

    ModelResources saved = ModelResources.updateFace(engine);
    ModelResources loaded = ModelResources.updateFace(other);
    assertEquals(saved.positions.length, loaded.positions.length);
    assertEquals(saved.positions[100], loaded.positions[100], 0f);
    assertTrue(saved.bitmap.sameAs(loaded.bitmap));
  }
}
