/*
 * Shows a blurred copy of whatever the parent draws behind this layout, used as the layout's own
 * background. Each setBlurRadius call draws the parent into a quarter-size bitmap while this
 * view's own draw is suppressed. It then blurs that bitmap with StackBlurs, through a RenderScript
 * context made on first use, and installs the result. Detaching destroys the context, and a later
 * call creates a new one.
 */
package com.drarevio.emotar.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v8.renderscript.RenderScript;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarevio.emotar.ui.renderer.ScriptC_StackBlur;
import com.drarevio.emotar.ui.renderer.StackBlurs;

/**
 * An overlay whose background is a blurred copy of what its parent shows behind it. Callers animate
 * the "blurRadius" property with ObjectAnimator, which calls setBlurRadius on every frame.
 */
public class BlurRelativeLayout extends RelativeLayout {
    /** The copy is taken at a quarter of the size, which also widens the blur fourfold. */
    private static final int DOWNSCALE = 4;

    private RenderScript mRenderScript;
    private ScriptC_StackBlur mStackBlur;
    private boolean mCapturing;

    public BlurRelativeLayout(Context context) {
        this(context, null);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Copies the parent's drawing under this view's bounds, blurs it with the given radius and shows
     * it as the background. Does nothing until the view is laid out in a parent.
     */
    public void setBlurRadius(int radius) {
        View parent = (View) getParent();
        if (parent == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // A 400 x 200 view gives a 100 x 50 bitmap, and a side under 4 pixels still gets 1. A new
        // bitmap is made on every call.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / DOWNSCALE),
                Math.max(1, getHeight() / DOWNSCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale comes first, so the translate is in the parent's full-size pixels and moves
        // this view's top-left corner to the bitmap origin.
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        canvas.translate(-getLeft(), -getTop());
        // This view skips its own drawing meanwhile, so the copy shows only what lies behind it.
        mCapturing = true;
        try {
            parent.draw(canvas);
        } finally {
            mCapturing = false;
        }

        if (mRenderScript == null) {
            mRenderScript = RenderScript.create(getContext());
            mStackBlur = new ScriptC_StackBlur(mRenderScript);
        }
        StackBlurs.blur(mRenderScript, mStackBlur, bitmap, radius);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Skipping the whole draw also keeps this layout's children and its previous blurred
     * background out of the copy.
     */
    @Override public void draw(Canvas canvas) {
        if (!mCapturing) {
            super.draw(canvas);
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling both lets a later setBlurRadius rebuild them after reattachment.
        if (mRenderScript != null) {
            mStackBlur.destroy();
            mRenderScript.destroy();
            mStackBlur = null;
            mRenderScript = null;
        }
    }
}
