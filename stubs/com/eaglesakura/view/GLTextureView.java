/*
 * Stand-in for com.eaglesakura.view.GLTextureView, which no registry serves: a TextureView that runs
 * its Renderer on a thread of its own at the set frames per second. The host has no EGL, so there is
 * no GL context: the callbacks get null for GL10 and EGLConfig, GLES20 calls do nothing and nothing
 * draws pixels. The surface is there while the view is attached to a window and has a size;
 * onPause holds frames and queued events back until onResume. getBitmap copies the surface, whose
 * pixels stay clear.
 */
package com.eaglesakura.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureView extends TextureView {
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private final Object mLock = new Object();
    private final List<Runnable> mEvents = new ArrayList<Runnable>();
    private Renderer mRenderer;
    private RenderThread mThread;
    private int mFps = 60;
    private boolean mPaused;
    private int mWidth;
    private int mHeight;
    private boolean mSizeChanged;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer) {
        synchronized (mLock) {
            mRenderer = renderer;
        }
        startIfAttached();
    }

    public void setFps(int fps) {
        synchronized (mLock) {
            mFps = fps;
        }
    }

    /** Runs the event on the render thread before its next frame. */
    public void queueEvent(Runnable event) {
        synchronized (mLock) {
            mEvents.add(event);
            mLock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (mLock) {
            mPaused = false;
            mLock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (mLock) {
            mPaused = true;
        }
    }

    /** The surface's pixels at the size given (all clear), or null without a surface. */
    @Override public Bitmap getBitmap(int width, int height) {
        synchronized (mLock) {
            // Availability here means a running render thread and a nonzero size, where Android's
            // TextureView returns null when its SurfaceTexture is not available.
            if (mThread == null || mWidth == 0 || mHeight == 0 || width <= 0 || height <= 0) {
                return null;
            }
        }
        // A fresh blank bitmap rather than a copy of the SurfaceTexture's contents, which
        // Android's TextureView would give.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfAttached();
    }

    @Override protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        synchronized (mLock) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            mLock.notifyAll();
        }
    }

    /** Ends the render thread, after its renderer's onSurfaceDestroyed. */
    @Override protected void onDetachedFromWindow() {
        RenderThread thread;
        synchronized (mLock) {
            thread = mThread;
            mThread = null;
            if (thread != null) {
                thread.mExit = true;
                mLock.notifyAll();
            }
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        super.onDetachedFromWindow();
    }

    private void startIfAttached() {
        synchronized (mLock) {
            if (mThread == null && mRenderer != null && isAttachedToWindow()) {
                mThread = new RenderThread(mRenderer);
                mThread.start();
            }
        }
    }

    private class RenderThread extends Thread {
        private final Renderer mThreadRenderer;
        boolean mExit;

        RenderThread(Renderer renderer) {
            super("GLTextureView");
            mThreadRenderer = renderer;
        }

        @Override public void run() {
            boolean created = false;
            try {
                while (true) {
                    List<Runnable> events;
                    boolean sizeChanged;
                    int width;
                    int height;
                    long frameMillis;
                    synchronized (mLock) {
                        while (!mExit && (mPaused || mWidth == 0 || mHeight == 0)) {
                            mLock.wait();
                        }
                        if (mExit) {
                            return;
                        }
                        events = new ArrayList<Runnable>(mEvents);
                        mEvents.clear();
                        sizeChanged = mSizeChanged || !created;
                        mSizeChanged = false;
                        width = mWidth;
                        height = mHeight;
                        frameMillis = 1000 / Math.max(1, mFps);
                    }

                    long frameStart = System.currentTimeMillis();
                    if (!created) {
                        mThreadRenderer.onSurfaceCreated(null, null);
                        created = true;
                    }
                    if (sizeChanged) {
                        mThreadRenderer.onSurfaceChanged(null, width, height);
                    }
                    for (Runnable event : events) {
                        event.run();
                    }
                    mThreadRenderer.onDrawFrame(null);

                    synchronized (mLock) {
                        long wait = frameStart + frameMillis - System.currentTimeMillis();
                        while (!mExit && wait > 0) {
                            mLock.wait(wait);
                            wait = frameStart + frameMillis - System.currentTimeMillis();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // ends the thread
            } finally {
                if (created) {
                    mThreadRenderer.onSurfaceDestroyed(null);
                }
            }
        }
    }
}
