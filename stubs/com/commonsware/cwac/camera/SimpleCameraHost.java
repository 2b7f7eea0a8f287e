/*
 * Stand-in for the CWAC camera library's SimpleCameraHost (no registry serves the library): a host
 * to subclass, choosing the first camera that faces the way useFrontFacingCamera says.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.Toast;

import timber.log.Timber;

public class SimpleCameraHost implements CameraHost {
  private final Context mContext;

  public SimpleCameraHost(Context context) {
    mContext = context;
  }

  protected boolean useFrontFacingCamera() {
    return false;
  }

  @Override public int getCameraId() {
    int facing = useFrontFacingCamera()
        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == facing) {
        return i;
      }
    }
    return -1;
  }

  /** Keeps nothing: a subclass takes the picture it asked for. */
  @Override public void saveImage(PictureTransaction xact, Bitmap bitmap) {
  }

  @Override public void onAutoFocus(boolean success, Camera camera) {
    Timber.d("Auto focus %s", success ? "done" : "failed");
  }

  /** Tells the user, as the app gives no screen of its own for it. */
  @Override public void onCameraFail(FailureReason reason) {
    Timber.w("Camera failed: %s", reason);
    Toast.makeText(mContext, "The camera can't be used now.", Toast.LENGTH_LONG).show();
  }
}
