/*
 * Creates and owns one 2D GL texture with linear filtering and edge clamping, filled either from
 * packed pixel ints or from a Bitmap. It can then be bound to a texture unit for a sampler
 * uniform. createTextureID leaves the new texture bound, which lets the factory methods upload
 * into it straight away.
 */
package com.drarevio.emotar.ui.renderer.gles20.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class GLES20Texture {
    private static final String TAG = GLES20Texture.class.getSimpleName();
    protected int[] mTexture = null;

    protected GLES20Texture(int[] texID) {
        mTexture = texID;
    }

    /**
     * i picks unit GL_TEXTURE0 + i, and the sampler gets the same i; glUniform1i targets the
     * program in use, so call this after that program's use().
     */
    public void active(int i, int uTextureUniform) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
        GLES20.glUniform1i(uTextureUniform, i);
    }

    public void release() {
        if (mTexture != null) {
            GLES20.glDeleteTextures(1, mTexture, 0);
            mTexture = null;
        }
    }

    public static GLES20Texture create() {
        return new GLES20Texture(createTextureID(GLES20.GL_TEXTURE_2D));
    }

    /**
     * Ints are written in native byte order, so on a little-endian device 0xFF0000FF becomes bytes
     * FF 00 00 FF, read as R=255, G=0, B=0, A=255; pixels must hold width*height ints.
     */
    public static GLES20Texture createFromABGR(int width, int height, int[] pixels) {
        GLES20Texture texture = create();

        IntBuffer tb = ByteBuffer.allocateDirect(pixels.length * 4)
                .order(ByteOrder.nativeOrder())
                .asIntBuffer();
        tb.put(pixels).position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, tb);

        return texture;
    }

    public static GLES20Texture createFromBitmap(Bitmap coloredMapBitmap) {
        GLES20Texture texture = create();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, coloredMapBitmap, 0);
        GLError.check(TAG, "createFromBitmap");

        return texture;
    }

    /**
     * out[0] stays bound to target, so the caller's next upload lands in this texture.
     */
    protected static int[] createTextureID(int target) {
        int[] out = new int[1];
        GLES20.glGenTextures(1, out, 0);
        GLES20.glBindTexture(target, out[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return out;
    }
}
