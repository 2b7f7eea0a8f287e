/*
 * Stand-in for the CWAC camera library's PictureTransaction (no registry serves the library): one
 * takePicture request, handed back with the picture to the host's saveImage callbacks.
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {
  /**
   * Package-private and takes no host, unlike CWAC's public PictureTransaction(CameraHost).
   */
  PictureTransaction() {
  }
}
