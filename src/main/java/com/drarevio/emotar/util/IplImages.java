/*
 * Releases an OpenCV image, skipping null and swallowing any exception that release throws.
 */
package com.drarevio.emotar.util;

import org.bytedeco.javacpp.opencv_core;

public class IplImages {

    public static void releaseQuietly(opencv_core.IplImage iplImage) {
        if (iplImage != null) {
            try {
                iplImage.release();
            } catch (Exception e) {
            }
        }
    }

    private IplImages() {
    }
}
