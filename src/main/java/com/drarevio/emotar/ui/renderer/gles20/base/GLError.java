/*
 * Drains every pending GL error flag and logs each with its tag and operation; it never throws.
 */
package com.drarevio.emotar.ui.renderer.gles20.base;

import android.opengl.GLES20;

import timber.log.Timber;

public class GLError {
    public static void check(String tag, String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Timber.e("%s, %s: glError %d", tag, op, error);
        }
    }
}
