package com.drarevio.emotar.ui.renderer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.drarevio.emotar.ui.renderer.RenderResources.ModelResources;
import com.drarevio.emotar.util.BitmapStore;
import com.eaglesakura.view.GLTextureView;
import com.htc.studio.facereconstruction.FaceReconstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** FaceRenderer draws the reconstructed head in its GL view, without a GL context under the host. */
@RunWith(RobolectricTestRunner.class)
public class FaceRendererTest {
  @Test public void rendererCapturesTheFramesOfTheHeadItIsGiven() throws Exception {
    FaceReconstruction engine = FaceReconstructionTest.reconstructedFace();
    final RenderResources resources = new RenderResources(ModelResources.updateFace(engine), null, null);
    final FaceRenderer renderer = new FaceRenderer(engine);
    BitmapStore store = new BitmapStore();
    renderer.setBitmapStore(store);

    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    GLTextureView view = new GLTextureView(controller.get());
    view.setFps(60);
    view.setRenderer(renderer);
    controller.get().setContentView(view, new ViewGroup.LayoutParams(120, 160));
    shadowOf(Looper.getMainLooper()).idle();
    // As RendererView hands resources over: on the render thread, between frames.
    view.queueEvent(new Runnable() {
      @Override public void run() {
        renderer.applyRenderResources(resources);
        renderer.enableRenderBitmap(true);
      }
    });

    try {
      long deadline = System.currentTimeMillis() + 10000;
      while (!store.isFull() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      assertTrue("15 frames captured", store.isFull());
    } finally {
      controller.pause().stop().destroy();
    }
  }
}
