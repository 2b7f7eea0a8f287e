/*
 * Stand-in for the CWAC camera library's CameraHost (no registry serves the library): the
 * callbacks the stand-in CameraView makes, with the members the app calls.
 */
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * What a CameraView asks of its owner: which camera to open, what to do with a picture, and how
 * to tell that the camera failed. onAutoFocus comes after CameraView.autoFocus, on the main thread.
 */
public interface CameraHost extends Camera.AutoFocusCallback {
  enum FailureReason {
    /** No camera of the kind the host asked for. */
    NO_CAMERAS_REPORTED,
    /** The camera exists but could not be opened. */
    UNKNOWN
  }

  /** The id of the camera to open, or -1 for none. */
  int getCameraId();

  /** A picture asked for as a bitmap, on the thread that called takePicture. */
  void saveImage(PictureTransaction xact, Bitmap bitmap);

  void onCameraFail(FailureReason reason);
}
