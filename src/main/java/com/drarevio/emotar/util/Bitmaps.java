package com.drarevio.emotar.util;

import static org.bytedeco.javacpp.opencv_core.IPL_DEPTH_8U;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.bytedeco.javacpp.opencv_core.IplImage;

import timber.log.Timber;

/**
 * Provides extra helpers for working with Bitmaps.
 */
public class Bitmaps {

    /**
     * Converts a bitmap object to an array of bytes
     *
     * @param bitmap The bitmap to convert
     * @return An array of bytes or null when something wrong
     */
    public static byte[] getBitmapBytes(Bitmap bitmap) throws IOException {
        // Any failure, including a null bitmap, yields null rather than an exception. The size is
        // the bitmap's byte count, e.g. 100x100 ARGB_8888 gives 40000 bytes.
        byte[] result = null;
        try {
            int byteCount = bitmap.getByteCount();
            ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            bitmap.copyPixelsToBuffer(buffer);
            result = buffer.array();
        } catch (Exception err) {
            //ignore
        }

        return result;
    }

    /**
     * Converts an array of bytes to the bitmap object
     *
     * @param bytes The array of bytes
     * @param width The bitmap width
     * @param height The bitmap height
     */
    public static Bitmap fromBytes(byte[] bytes, int width, int height) {
        // bytes must hold width * height * 4. If the copy fails, the allocated bitmap is still
        // returned without the data; null comes back only when allocation fails.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        } catch (Exception err) {
            //ignore
        }

        return bitmap;
    }

    /**
     * Recycle bitmaps without exceptions.
     */
    public static void recycleQuietly(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception err) {
            //ignore
        }
    }

    /**
     * Draws the bitmap onto a new bitmap with the given config and recycles the source bitmap.
     */
    public static Bitmap convert(Bitmap bitmap, Bitmap.Config newConfig) {
        // The source is recycled even if drawing fails, so callers must not reuse it. If this
        // allocation throws, the source is left alone.
        Bitmap converted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), newConfig);
        try {
            Canvas c = new Canvas(converted);
            Paint paint = new Paint();
            // drawBitmap scales by the paint's alpha, so an opaque paint leaves the source alpha
            // unchanged.
            paint.setColor(0xFF000000);   // let alpha = 255
            c.drawBitmap(bitmap, 0, 0, paint);
        } finally {
            recycleQuietly(bitmap);
        }

        return converted;
    }

    /**
     * Convert bitmap to IplImage object which is OpenCV used.
     * The IplImage will be the format as IPL_DEPTH_8U, 4 channels.
     *
     * @param bitmap the bitmap.
     * @return the IplImage object.
     * @throws java.lang.IllegalArgumentException
     */
    public static IplImage convertToIplImage(Bitmap bitmap) throws IllegalArgumentException {
        return convertToIplImage(bitmap, true);
    }

    /**
     * Convert bitmap to IplImage object which is OpenCV used.
     * The IplImage will be the format as IPL_DEPTH_8U, 4 channels.
     *
     * @param bitmap the bitmap.
     * @return the IplImage object.
     * @throws java.lang.IllegalArgumentException
     */
    public static IplImage convertToIplImage(Bitmap bitmap, boolean recycleBitmap)
            throws IllegalArgumentException {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap is null.");
        }

        IplImage outputImage;
        Bitmap new8888 = bitmap;
        try {
            // Conversion recycles the original bitmap, so a non-ARGB_8888 input is recycled even
            // when recycleBitmap is false.
            if (!Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
                new8888 = Bitmaps.convert(new8888, Bitmap.Config.ARGB_8888);
            }

            int inputWidth = bitmap.getWidth();
            int inputHeight = bitmap.getHeight();
            outputImage = IplImage.create(inputWidth, inputHeight, IPL_DEPTH_8U, 4); //RGBA color image.
            // 4 channels of 8 bits match ARGB_8888's 4 bytes per pixel, stored in memory as RGBA.
            new8888.copyPixelsToBuffer(outputImage.getByteBuffer());
        }
        finally {
            if (recycleBitmap) {
                Bitmaps.recycleQuietly(new8888);
            }
        }

        return outputImage;
    }

    /**
     * Get bitmap from GLSurface.
     *
     * @param w The surface width.
     * @param h The surface height.
     * @param videoLength The long side length the bitmap is resized to; no resizing when not
     * positive.
     * @return The bitmap. null if any error occurred.
     */
    public static Bitmap createBitmapFromGLSurface(int w, int h, int videoLength) {
        Bitmap bitmap = null;

        // Allocated outside the try, so an allocation failure reaches the caller. A 1080x1920
        // surface needs two arrays of 2,073,600 ints each.
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        try {
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);

            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    //The alpha and green channels' positions are preserved while the red and
                    // blue are swapped. RGBA in OpenGL -> ABGR in Android Bitmap
                    int pix = bitmapBuffer[j * w + i];
                    // Example: 0x11223344 gives pb = 0x22 and pr = 0x440000, so pix1 = 0x11443322.
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0xff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;

                    // GL rows start at the bottom, so row j is written to row h - j - 1 to flip
                    // the image upright.
                    bitmapSource[(h - j - 1) * w + i] = pix1;
                }
            }

            bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
            if (videoLength > 0) {
                // resize recycles the full-size bitmap unless it returns the same instance.
                bitmap = resize(bitmap, videoLength);
            }
        } catch (Exception err) {
            Timber.w(err, "Failed to get bitmap from GLSurface.");
            recycleQuietly(bitmap);
        }

        return bitmap;
    }

    /**
     * Resizes the bitmap so that: 1. The longest side will be equal to the given length 2. The
     * aspect ratio is preserved 3. The original input will be recycled (if not the same instance as
     * the output)
     * <p/>
     * Can be called with null input
     */
    public static Bitmap resize(Bitmap input, int targetLongSide) {
        return resize(input, targetLongSide, true);
    }

    /**
     * Resizes the bitmap so that: 1. The longest side will be equal to the given length 2. The
     * aspect ratio is preserved 3. The original bitmap will be recycled (if not the same instance
     * as the output)
     * <p/>
     * Can be called with null input
     */
    public static Bitmap resize(Bitmap input, int targetLongSide, boolean recycleInput) {
        if (input == null) {
            return null;
        }

        Bitmap newResult = null;
        try {
            int originWidth = input.getWidth();
            int originHeight = input.getHeight();
            float scale = resizeScale(targetLongSide, Math.max(originWidth, originHeight));
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            newResult = Bitmap
                .createBitmap(input, 0, 0, originWidth, originHeight, matrix, true);
        } finally {
            // createBitmap can hand back the input itself when nothing changes, e.g. at scale 1;
            // then the input must stay alive. If createBitmap throws, newResult is null and the
            // input is still recycled.
            if (recycleInput && newResult != input) {
                recycleQuietly(input);
            }
        }

        return newResult;
    }

    /**
     * Calculates the amount that we need to resize the bitmap by, to get it as close to the
     * targetLongSide as possible.
     *
     * @return The size multiplier. Will be 1.0 if either length is not positive.
     */
    private static float resizeScale(int targetLongSide, int origLongSide) {
        if (targetLongSide <= 0 || origLongSide <= 0) {
            return 1.0f;
        }

        // Example: a target of 640 for a 1920-pixel side gives about 0.333. A target larger than
        // the side scales up.
        return (float) targetLongSide / origLongSide;
    }

    // No instances
    private Bitmaps() {
    }
}
