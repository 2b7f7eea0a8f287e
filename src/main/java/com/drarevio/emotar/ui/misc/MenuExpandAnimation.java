/*
 * Animates a view's layout width growing from its measured width to that width plus a given
 * extension. The width is measured once at construction, each frame sets layoutParams.width and
 * requests a layout, and fill-after keeps the expanded size.
 */
package com.drarevio.emotar.ui.misc;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MenuExpandAnimation extends Animation {
    private final View mAnimationView;
    private final int mExtendWidth;
    private final int mOriginalWidth;

    public MenuExpandAnimation(View expandView, int extendWidth, long animDuration) {
        expandView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mAnimationView = expandView;
        mExtendWidth = extendWidth;
        mOriginalWidth = expandView.getMeasuredWidth();

        setFillAfter(true);
        setDuration(animDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets the exact sum, so int truncation cannot leave the view short. With
        // extend 200 and original 100, t=0.5 gives 200 and the end gives 300.
        if (interpolatedTime == 1) {
            mAnimationView.getLayoutParams().width = mOriginalWidth + mExtendWidth;
        } else {
            final int currentExtendValue = (int) (mExtendWidth * interpolatedTime);
            final int extendWidth = currentExtendValue + mOriginalWidth;

            mAnimationView.getLayoutParams().width = extendWidth;
        }

        mAnimationView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
