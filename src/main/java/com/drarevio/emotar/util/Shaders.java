/*
 * Compiles a GLSL shader stage with GLES20, logging and cleaning up on failure so callers get
 * either a usable id or 0.
 */
package com.drarevio.emotar.util;

import android.opengl.GLES20;

import timber.log.Timber;

public final class Shaders {
    private Shaders() {
        // No instances.
    }

    /**
     * Compiles one shader stage on the calling thread's GL context.
     *
     * @param type GLES20.GL_VERTEX_SHADER or GLES20.GL_FRAGMENT_SHADER.
     * @return The shader id, or 0 when the shader could not be created or compiled.
     */
    public static int compileShader(int type, String source) {
        // 0 means the GL shader object could not be created, for example for an invalid type or
        // with no current context.
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            Timber.w("Could not create shader of type %d", type);
            return 0;
        }

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // GL writes the compile status into this one-element array; 0 means compilation failed.
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Timber.w("Could not compile shader of type %d: %s", type, GLES20.glGetShaderInfoLog(shader));
            // The failed shader is deleted before returning so its id is not left allocated.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
