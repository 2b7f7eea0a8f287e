/*
 * Shows the face drawn by a FaceRenderer on a translucent GL texture view at 10 frames per second,
 * and turns one- and two-finger drags into head rotation. The view registers with its injected
 * presenter when inflated and drops it on detach, which also clears the renderer reference.
 * Rotation, render resources and expression changes are handed to the GL thread with queueEvent.
 * Each queued task re-reads mFaceRenderer and does nothing if the field has been cleared. Touch
 * positions and the accumulated rotation per axis persist in fields across events, and each total
 * is clamped before it is sent.
 */
package com.drarevio.emotar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drarevio.emotar.ui.renderer.FaceRenderer;
import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.screen.RendererPresenter;
import com.drarevio.emotar.util.BitmapStore;
import com.drarevio.emotar.util.MathUtils;
import com.eaglesakura.view.GLTextureView;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class RendererView extends GLTextureView {
    /**
     * Passed to setFps in onFinishInflate.
     */
    private static final int FPS = 10;
    /**
     * Accumulated X and Z angles are held within ±25 and Y within ±10. The step values divide the
     * finger travel in pixels, so an 11 px drag gives a change of 2.
     */
    private static final int LOW_ROT_LIMIT = 25;
    private static final float LOW_ROT_STEP = 5.5F;
    private static final int TOP_ROT_LIMIT = 10;
    private static final float TOP_ROT_STEP = 5.5F;

    @Inject RendererPresenter mPresenter;
    @Inject BitmapStore mBitmapStore;

    // Rotation stuff
    private boolean mEnableTouchMode;
    /**
     * True while a second finger is down, which turns moves into a two-finger twist about Z
     * instead of an X/Y drag.
     */
    private boolean mInRotateMode;
    /**
     * Positions stored from the previous event, so each move applies only the change since then.
     */
    private float mTouchPointer1X;
    private float mTouchPointer1Y;
    private int mTouchPointer1Id;
    private float mTouchPointer2X;
    private float mTouchPointer2Y;
    private int mTouchPointer2Id;
    /**
     * Running totals sent to the renderer, kept within the limits above.
     */
    private float mAccumRotateX;
    private float mAccumRotateY;
    private float mAccumRotateZ;

    private FaceRenderer mFaceRenderer;

    public RendererView(Context context) {
        this(context, null /* attrs */);
    }

    public RendererView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Non-opaque, so transparent pixels in the rendering show whatever lies behind the view.
        setOpaque(false);

        // Injection is skipped in the layout editor, so the preview can build the view without the
        // object graph.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // mPresenter is usable here only because the constructor injected it, which edit mode
        // skips.
        setFps(FPS);

        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing mFaceRenderer turns any task still queued for the GL thread into a no-op.
        mPresenter.dropView(this);
        mFaceRenderer = null;
        super.onDetachedFromWindow();
    }

    /**
     * The renderer must be a FaceRenderer, or the cast throws after setRenderer has already run.
     */
    public void setSurfaceRenderer(Renderer renderer) {
        setRenderer(renderer);
        mFaceRenderer = (FaceRenderer) renderer;
        mFaceRenderer.setBitmapStore(mBitmapStore);
    }

    /**
     * Null resources are ignored.
     */
    public void enqueueRenderEvent(final RenderResources resources) {
        if (resources != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    FaceRenderer renderer = mFaceRenderer;
                    if (renderer != null) {
                        renderer.applyRenderResources(resources);
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread rather than through queueEvent, and does nothing before a
     * renderer is set.
     */
    public final void lockFaceRenderer(boolean lock) {
        if (mFaceRenderer != null) {
            if (lock) {
                mFaceRenderer.lock();
            } else {
                mFaceRenderer.unlock();
            }
        }
    }

    public void enableExpressions(final boolean enable) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                FaceRenderer renderer = mFaceRenderer;
                if (renderer != null) {
                    // Resets the renderer's angles to zero; the view's accumulated totals are left
                    // unchanged.
                    renderer.setRotationAngles(0, 0, 0);
                    renderer.enabledExpressions(enable);
                }
            }
        });
    }

    public void enableRenderBitmap() {
        if (mFaceRenderer != null) {
            mFaceRenderer.setFrameIndex(1);

            mFaceRenderer.enableRenderBitmap(true);
        }
    }

    public void disableRenderBitmap() {
        if (mFaceRenderer != null) {
            mFaceRenderer.enableRenderBitmap(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass to other views. For ACTION_DOWN it also means the
        // rest of that gesture is not delivered here.
        if (!mEnableTouchMode) {
            return false;
        }

        boolean handled = true;

        // Index, id and coordinates of the pointer that caused this action.
        final int actionIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(actionIndex);
        final float curX = event.getX(actionIndex);
        final float curY = event.getY(actionIndex);

        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    mTouchPointer1X = curX;
                    mTouchPointer1Y = curY;
                    mTouchPointer1Id = pointerId;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = 0.0f;
                    float dy = 0.0f;
                    float da = 0.0f;

                    // The twist angle is the angle between the pointer2→pointer1 vector before and
                    // after the move: dot product over the lengths, then acos. For example, (10,0)
                    // to (0,10) gives a dot product of 0, so the angle is 90 degrees. The sign of
                    // the cross product decides the direction.
                    if (mInRotateMode) {
                        final int pointer1Index = event.findPointerIndex(mTouchPointer1Id);
                        final int pointer2Index = event.findPointerIndex(mTouchPointer2Id);
                        float[] vec1 = new float[] {
                                mTouchPointer1X - mTouchPointer2X,
                                mTouchPointer1Y - mTouchPointer2Y
                        };

                        float[] vec2 = new float[] {
                                event.getX(pointer1Index) - event.getX(pointer2Index),
                                event.getY(pointer1Index) - event.getY(pointer2Index)
                        };

                        // A zero-length vector, with both fingers on one spot, would divide by
                        // zero.
                        if (MathUtils.vectorLength(vec1) != 0 && MathUtils.vectorLength(vec2) != 0) {
                            float angle = MathUtils.innerProduct2d(vec1, vec2)
                                    / (MathUtils.vectorLength(vec1) * MathUtils.vectorLength(vec2));
                            // Clamping keeps rounding error from pushing the value outside [-1,
                            // 1], where acos returns NaN.
                            angle = Math.max(-1, Math.min(1, angle));
                            angle = (float) Math.acos(angle);
                            angle = (float) Math.toDegrees(angle);

                            if (MathUtils.crossProduct2d(vec1, vec2) * 2 > 0) {
                                da = -angle;
                            } else {
                                da = angle;
                            }
                        }

                        mTouchPointer1X = event.getX(pointer1Index);
                        mTouchPointer1Y = event.getY(pointer1Index);

                        mTouchPointer2X = event.getX(pointer2Index);
                        mTouchPointer2Y = event.getY(pointer2Index);
                    } else {
                        // Example: moving 11 px right and 5.5 px down gives dx 2 and dy 1.
                        dx = (curX - mTouchPointer1X) / LOW_ROT_STEP;
                        dy = (curY - mTouchPointer1Y) / TOP_ROT_STEP;

                        mTouchPointer1X = curX;
                        mTouchPointer1Y = curY;
                    }

                    // Each delta is trimmed so its total lands on the limit. With mAccumRotateX at
                    // 24 and dx at 3, the sum 27 exceeds 25, so dx becomes 1 and the total becomes
                    // 25.
                    if (mAccumRotateX + dx > LOW_ROT_LIMIT) {
                        dx -= (mAccumRotateX + dx) - LOW_ROT_LIMIT;
                    } else if (mAccumRotateX + dx < -LOW_ROT_LIMIT) {
                        dx -= (mAccumRotateX + dx) + LOW_ROT_LIMIT;
                    }

                    if (mAccumRotateY + dy > TOP_ROT_LIMIT) {
                        dy -= (mAccumRotateY + dy) - TOP_ROT_LIMIT;
                    } else if (mAccumRotateY + dy < -TOP_ROT_LIMIT) {
                        dy -= (mAccumRotateY + dy) + TOP_ROT_LIMIT;
                    }

                    if (mAccumRotateZ + da > LOW_ROT_LIMIT) {
                        da -= (mAccumRotateZ + da) - LOW_ROT_LIMIT;
                    } else if (mAccumRotateZ + da < -LOW_ROT_LIMIT) {
                        da -= (mAccumRotateZ + da) + LOW_ROT_LIMIT;
                    }

                    mAccumRotateX += dx;
                    mAccumRotateY += dy;
                    mAccumRotateZ += da;

                    // The task reads the fields when it runs on the GL thread, so it sends the
                    // totals current at that moment.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            FaceRenderer renderer = mFaceRenderer;
                            if (renderer != null) {
                                renderer.setRotationAngles(
                                        mAccumRotateX, mAccumRotateY, mAccumRotateZ);
                            }
                        }
                    });

                    break;
                }
                // With the action masked, this constant matches any extra finger going down, so a
                // third finger replaces pointer 2.
                case MotionEvent.ACTION_POINTER_1_DOWN: {
                    mInRotateMode = true;
                    mTouchPointer2Id = pointerId;
                    mTouchPointer2X = curX;
                    mTouchPointer2Y = curY;
                    break;
                }
                // If the first finger lifted, the second takes its place, and one-finger dragging
                // continues from its last stored position.
                case MotionEvent.ACTION_POINTER_1_UP: {
                    mInRotateMode = false;

                    if (pointerId != mTouchPointer2Id)
                    {
                        mTouchPointer1Id = mTouchPointer2Id;
                        mTouchPointer1X = mTouchPointer2X;
                        mTouchPointer1Y = mTouchPointer2Y;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // The event still counts as handled. Leaving rotate mode makes later moves fall back
            // to one-finger dragging.
            Timber.w(e, "Exception occurred during handling touch event");
            mInRotateMode = false;
        }

        return handled;
    }
}
