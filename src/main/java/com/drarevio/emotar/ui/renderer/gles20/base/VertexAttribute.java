/*
 * Wraps a direct, native-order buffer of vertex data with its component count, type and stride. It
 * points a shader attribute at that buffer and issues glDrawArrays with a count taken from it.
 */
package com.drarevio.emotar.ui.renderer.gles20.base;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexAttribute {
    private int mSize;
    private int mType;
    private boolean mNormalized;
    private int mStride;
    private Buffer mBuffer;

    public VertexAttribute(int size, int type, boolean normalized, int stride, Buffer buffer) {
        mSize = size;
        mType = type;
        mNormalized = normalized;
        mStride = stride;
        mBuffer = buffer;
    }

    public void active(int i) {
        // glVertexAttribPointer reads from the buffer's current position, so the position is reset
        // to the start each time.
        mBuffer.position(0);
        GLES20.glVertexAttribPointer(i, mSize, mType, mNormalized, mStride, mBuffer);
        GLES20.glEnableVertexAttribArray(i);
    }

    public void drawArrays(int mode) {
        // The count is the buffer's capacity divided by components per vertex: 36 floats with
        // mSize 3 gives 12 vertices.
        GLES20.glDrawArrays(mode, 0, mBuffer.capacity() / mSize);
    }

    public static VertexAttribute create(int size, boolean normalized, int stride, float[] vertices) {
        FloatBuffer vb = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vb.put(vertices).position(0);
        return new VertexAttribute(size, GLES20.GL_FLOAT, normalized, stride, vb);
    }

    public static VertexAttribute create(int size, float[] vertices) {
        return create(size, false, 0, vertices);
    }
}
