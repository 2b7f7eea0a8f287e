/*
 * Turns arrays of bitmaps into an animated GIF or an MP4 video on disk, optionally stretching an
 * overlay bitmap across every frame, and lets callers post numeric stage codes on the default
 * EventBus. The GIF path resizes each frame and encodes into memory before one file write. The MP4
 * path builds each frame on a white canvas, loops through the inputs, adds watermark frames from
 * resources at the end and feeds them to FFmpegFrameRecorder. When needRecycle is true, both paths
 * recycle the caller's bitmaps, so callers must not reuse them. A helper also picks the output
 * folder, using external storage when it is writable.
 */
package com.drarevio.emotar.util;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;

import com.drarevio.emotar.R;
import com.drarevio.emotar.ui.misc.AnimatedGifEncoder;
import com.google.common.collect.Lists;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bytedeco.javacpp.avcodec;
import org.bytedeco.javacpp.avutil;
import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacv.FFmpegFrameRecorder;

import timber.log.Timber;

public class Animations {
    private static File sDefaultMP4;
    private static File sDefaultGif;

    /**
     * Wraps the stage passed to it; its string form is that stage's numeric code.
     */
    public static class AnimationCreatingEvent {
        public final AnimationCreatingProgress progress;

        public AnimationCreatingEvent(AnimationCreatingProgress progress) {
            this.progress = progress;
        }

        @Override
        public String toString() {
            return progress.toString();
        }
    }

    public static enum AnimationType {
        MP4(0), GIF(1);

        private final int value;

        private AnimationType(int value) {
            this.value = value;
        }


        @Override
        public String toString() {
            // Only value 0 maps to "mp4"; any other value gives "gif".
            return value == 0 ? "mp4" : "gif";
        }
    }

    /**
     * Each constant carries a fixed code. CREATOR_GIF_PRODUCING uses 0 although it is declared
     * last, so ordinal() and getIntValue() differ for every constant.
     */
    public static enum AnimationCreatingProgress {
        RENDERING(1), BITMAPS_FETCHING(2), AGGREGATED(3), START_MP4_PRODUCING(4),
        START_GIF_PRODUCING(5), FINISH_MP4_PRODUCING(6), FINISH_GIF_PRODUCING(7), FINISHED(8),
        RENDERING_COUPLETS(9), BITMAPS_FETCHING_COUPLETS(10), START_PRODUCING_COUPLETS(11),
        FINISH_PRODUCING_COUPLETS(12), FINISHED_COUPLETS(13), CREATOR_GIF_PRODUCING(0);

        private final int value;

        private AnimationCreatingProgress(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getIntValue() {
            return value;
        }

        /**
         * Subscribers on the default EventBus receive a new AnimationCreatingEvent wrapping this
         * constant.
         */
        public void publish() {
            Timber.d("Publishing progress: %s", value);
            EventBus.getDefault().post(new AnimationCreatingEvent(this));
        }
    }

    /**
     * Shortcut with no overlay that always recycles the given bitmaps after encoding.
     */
    public static synchronized boolean createAnimatedGif(File f, Bitmap... bitmaps) {
        return createAnimatedGif(f, true, null, bitmaps);
    }

    /**
     * Both GIF overloads lock on the Animations class, so two GIF encodes never run at once;
     * createMP4 does not take this lock. A null file, null array or empty array fails before
     * anything is deleted.
     */
    @DebugLog
    public static synchronized boolean createAnimatedGif(File f, boolean needRecycle,
                                                         Bitmap couplets, Bitmap... bitmaps) {
        if (f == null || bitmaps == null || bitmaps.length <= 0) {
            Timber.d("Failed to create animated gif.");
            return false;
        }

        // An existing file at f is deleted up front, before any frame is encoded.
        if (f.exists()) {
            FileUtils.deleteQuietly(f);
        }

        // The whole GIF is built in memory and written in one step at the end.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(baos);
        gifEncoder.setRepeat(0);
        gifEncoder.setQuality(20);
        gifEncoder.setFrameRate(10);
        gifEncoder.enableTransparent();

        List<Bitmap> innerBitmaps = Lists.newArrayList();
        // Each input goes through Bitmaps.resize with 360; a frame whose processing throws is
        // logged and left out, while the remaining frames are still encoded.
        for (Bitmap b : bitmaps) {
            try {
                b = com.drarevio.emotar.util.Bitmaps.resize(b, 360, false);
                int width = b.getWidth(), height = b.getHeight();

                // new Canvas throws IllegalStateException on an immutable bitmap, which the catch
                // turns into a skipped frame; the overlay is stretched over the whole frame
                // because its source rect is null.
                Canvas canvas = new Canvas(b);
                if (couplets != null) {
                    canvas.drawBitmap(couplets, null, new Rect(0, 0, width, height), null);
                }

                gifEncoder.addFrame(b);
                innerBitmaps.add(b);
            } catch (Exception e) {
                Timber.d(e, "Failed to create animated gif.");
            }
        }
        gifEncoder.finish();

        // The resized bitmaps are always recycled; the caller's originals are recycled only when
        // needRecycle is true.
        if (needRecycle) {
            for (Bitmap b : bitmaps) {
                com.drarevio.emotar.util.Bitmaps.recycleQuietly(b);
            }
        }

        for (Bitmap b : innerBitmaps) {
            com.drarevio.emotar.util.Bitmaps.recycleQuietly(b);
        }

        // Returns true only after the bytes are written; an IOException from opening or writing
        // gives false.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(baos.toByteArray());
            return true;
        } catch (IOException e) {
            Timber.d(e, "Failed to write the gif.");
            return false;
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    public static void deleteDefaultGif() {
        FileUtils.deleteQuietly(sDefaultGif);
    }

    public static void deleteDefaultMP4() {
        FileUtils.deleteQuietly(sDefaultMP4);
    }

    /**
     * Rejects a null file, a negative frame rate or repeat count, and empty input.
     * repeatFrameNumber is how many times the whole array plays, so 3 bitmaps with a repeat of 2
     * give 6 frames in the order 0,1,2,0,1,2. A repeat of 0 records no frames.
     */
    @DebugLog
    public static boolean createMP4(File f, double framerate, int repeatFrameNumber,
                                    boolean needRecycle, Resources resources,
                                    Bitmap couplets, Bitmap... bitmaps) {
        if (f == null || framerate < 0 || repeatFrameNumber < 0 ||
                bitmaps == null || bitmaps.length <= 0) {
            Timber.d("Failed to create mp4.");
            return false;
        }

        if (f.exists()) {
            FileUtils.deleteQuietly(f);
        }

        // The video size comes from the first non-null bitmap. Inputs are drawn unscaled at the
        // top-left, so larger ones are cropped and smaller ones leave white borders.
        int[] widthHeight = getWidthHeight(bitmaps);
        if (widthHeight == null) {
            Timber.d("Failed to get width and height from bitmaps.");
            return false;
        }

        TypedArray watermarksTypedArray = null;
        int watermarkFrameCount = 0;
        // Watermark frames come from the watermarks_frames array resource; with null resources, no
        // watermark is drawn.
        if (resources != null) {
            watermarksTypedArray = resources.obtainTypedArray(R.array.watermarks_frames);
            watermarkFrameCount = watermarksTypedArray.length();
        }

        FFmpegFrameRecorder frameRecorder = null;
        try {
            // Throws when JavaCV's native FFmpeg can't load (it has it for x86-64 Linux only), so
            // no video is made and the GIF goes on alone.
            FFmpegFrameRecorder.tryLoad();
            frameRecorder =
                    new FFmpegFrameRecorder(f, widthHeight[0], widthHeight[1]);
            frameRecorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
            frameRecorder.setFormat("mp4");
            frameRecorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            frameRecorder.setFrameRate(framerate);
            frameRecorder.start();
            final int totalFrames = repeatFrameNumber * bitmaps.length;
            for (int i = 0; i < totalFrames; i++) {
                opencv_core.IplImage iplImage = null;
                Bitmap watermarkBitmap = null;
                try {
                    // watermark frames are drawn over the last frames of the video
                    if (watermarksTypedArray != null &&
                            totalFrames - i <= watermarkFrameCount) {
                        // With 20 total frames and 5 watermark frames, frame 15 gets watermark
                        // index 0 and frame 19 gets index 4. If there are more watermark frames
                        // than video frames, the first ones are never used.
                        watermarkBitmap = BitmapFactory.decodeResource(resources,
                                watermarksTypedArray.getResourceId(
                                        watermarkFrameCount - (totalFrames - i), 0));
                    }

                    // A fresh canvas is filled with white for each frame, so transparent areas of
                    // the inputs come out white in the video.
                    Bitmap bitmap = Bitmap.createBitmap(
                            widthHeight[0],
                            widthHeight[1],
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);

                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(bitmaps[i % bitmaps.length], new Matrix(), null);
                    if (couplets != null && !couplets.isRecycled()) {
                        canvas.drawBitmap(couplets, null,
                                new Rect(0, 0, widthHeight[0], widthHeight[1]),
                                null);
                    }

                    if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                        canvas.drawBitmap(watermarkBitmap, null,
                                new Rect(0, 0, widthHeight[0], widthHeight[1]),
                                null);
                        // Recycled and nulled right away so the finally block does not free it
                        // again; if drawing throws first, the finally block frees it.
                        watermarkBitmap.recycle();
                        watermarkBitmap = null;
                    }

                    iplImage = Bitmaps.convertToIplImage(bitmap);
                    frameRecorder.setFrameNumber(i);
                    frameRecorder.record(iplImage);
                } catch (IllegalArgumentException e) {
                    Timber.w(e, "Failed to convert the bitmap.");
                } finally {
                    Bitmaps.recycleQuietly(watermarkBitmap);
                    IplImages.releaseQuietly(iplImage);
                }
            }
            frameRecorder.stop();
            return true;
        } catch (Exception e) {
            Timber.w(e, "Failed to create the video.");
            return false;
        } finally {
            // Release runs on success and failure alike; its own errors are only logged, so they
            // never replace the return value.
            if (frameRecorder != null) {
                try {
                    // stop() releases it too; this covers a failure before stop.
                    frameRecorder.release();
                } catch (Exception e) {
                    Timber.d(e, "release failed");
                }
            }

            // A TypedArray must be recycled after use; doing it here covers failed recordings too.
            if (watermarksTypedArray != null) {
                watermarksTypedArray.recycle();
            }

            // Once recording has been attempted, the inputs are recycled on both success and
            // failure; the early returns above skip this.
            if (needRecycle) {
                for (Bitmap bitmap : bitmaps) {
                    com.drarevio.emotar.util.Bitmaps.recycleQuietly(bitmap);
                }
            }
        }
    }

    /**
     * Returns the width and height of the first non-null bitmap, or null when every entry is null.
     */
    private static int[] getWidthHeight(Bitmap[] bitmaps) {
        int[] widthHeight = null;
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                widthHeight = new int[2];
                widthHeight[0] = bitmaps[i].getWidth();
                widthHeight[1] = bitmaps[i].getHeight();
                break;
            }
        }
        return widthHeight;
    }

    /**
     * Uses an emotar folder under the external storage root when storage is writable, first
     * deleting a plain file of that name. Otherwise it defers to Files.getDirectory. Throws
     * IOException when the blocking file can't be deleted or the folder can't be made.
     */
    public static File getAnimationDirectory(Application context) throws IOException {
        File directory;
        if (Devices.isExternalStorageWritable()) {
            final File externalStorageDir = Environment.getExternalStorageDirectory();
            if (externalStorageDir == null) {
                throw new IOException("external storage is not available.");
            }

            directory = new File(externalStorageDir, "emotar");
            if (directory.exists() &&
                    !directory.isDirectory() && !directory.delete()) {
                throw new IOException(String.format("file %s is not a directory and " +
                        "delete failed", directory.getAbsolutePath()));
            }

            // mkdir creates only the last level; the storage root must already exist. Another
            // thread may make it at the same moment: only a folder still missing fails.
            if (!directory.mkdir() && !directory.isDirectory()) {
                throw new IOException(
                        String.format("file %s mkdir failed", directory.getAbsolutePath()));
            }
        } else {
            directory = com.drarevio.emotar.util.Files.getDirectory(context, "emotar", false);
        }
        return directory;
    }

    private Animations() {
        // cannot be instantiated
    }
}
