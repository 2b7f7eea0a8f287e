/*
 * Stand-in for the CWAC camera library's CameraView (no registry serves the library, and there is
 * no camera device here): the "camera" is the image file named by the system property
 * emotar.camera.picture. Its preview shows that image and takePicture hands it to the host.
 * Without a camera for the host (android.hardware.Camera's list) or without a readable file, the
 * camera fails through CameraHost.onCameraFail as a real one would.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Extends ImageView, where CWAC's CameraView is a ViewGroup that holds a live SurfaceView or
 * TextureView preview.
 */
public class CameraView extends ImageView {
  /** The system property naming the image file the camera "sees". */
  public static final String PICTURE_PROPERTY = "emotar.camera.picture";

  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private CameraHost mHost;
  /** The picture file while the preview runs, else null. */
  private volatile File mPicture;

  public CameraView(Context context) {
    super(context);
    setScaleType(ScaleType.CENTER_CROP);
  }

  public void setHost(CameraHost host) {
    mHost = host;
  }

  /** Opens the host's camera and starts the preview. */
  public void onResume() {
    if (mHost.getCameraId() < 0) {
      mHost.onCameraFail(CameraHost.FailureReason.NO_CAMERAS_REPORTED);
      return;
    }
    String path = System.getProperty(PICTURE_PROPERTY);
    Bitmap preview = path == null ? null : decode(new File(path));
    if (preview == null) {
      mHost.onCameraFail(CameraHost.FailureReason.UNKNOWN);
      return;
    }
    setImageBitmap(preview);
    mPicture = new File(path);
  }

  /** Stops the preview and releases the camera. */
  public void onPause() {
    mPicture = null;
    setImageDrawable(null);
  }

  public boolean isAutoFocusAvailable() {
    return mPicture != null;
  }

  /** Focus is asked for; the host hears onAutoFocus later on the main thread, with no Camera. */
  public void autoFocus() {
    if (mPicture == null) {
      throw new IllegalStateException("autoFocus needs a running preview");
    }
    final CameraHost host = mHost;
    mMainHandler.post(new Runnable() {
      @Override public void run() {
        // Passes null for the Camera, where Android's Camera hands its autofocus callback the
        // Camera object itself.
        host.onAutoFocus(true, null);
      }
    });
  }

  /**
   * Reads the picture file and hands it, decoded, to the host's saveImage on this thread when a
   * bitmap is asked for (the app asks for no byte array).
   */
  public void takePicture(boolean needBitmap, boolean needByteArray) {
    File picture = mPicture;
    if (picture == null) {
      throw new IllegalStateException("takePicture needs a running preview");
    }
    PictureTransaction xact = new PictureTransaction();
    if (needBitmap) {
      Bitmap bitmap = decode(picture);
      if (bitmap == null) {
        throw new RuntimeException("takePicture failed: " + picture + " can't be read");
      }
      mHost.saveImage(xact, bitmap);
    }
  }

  /**
   * Decodes the file from its bytes, or gives null: BitmapFactory.decodeFile goes through a file
   * descriptor that Robolectric's native graphics can't reach on Java 17.
   */
  private static Bitmap decode(File file) {
    try {
      byte[] bytes = Files.readAllBytes(file.toPath());
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (IOException e) {
      return null;
    }
  }
}
