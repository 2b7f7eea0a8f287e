/*
 * Animates a view's layout width shrinking from its measured width plus a given extra amount back
 * down to its measured width. The width is measured once in the constructor. Each frame sets
 * layoutParams.width and requests a layout, and fill-after keeps the final state.
 */
package com.drarevio.emotar.ui.misc;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MenuCollapseAnimation extends Animation {
    private final View mAnimationView;
    private final int mOriginalWidth;
    private final int mCollapseWidth;

    public MenuCollapseAnimation(View collapseView, int collapseWidth, long animDuration) {
        collapseView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mAnimationView = collapseView;
        mOriginalWidth = collapseView.getMeasuredWidth();
        mCollapseWidth = collapseWidth;

        setFillAfter(true);
        setDuration(animDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            mAnimationView.getLayoutParams().width = mOriginalWidth;
        } else {
            final int fullCollapseValue = mCollapseWidth;
            // With original 100, collapse 200 and t=0.25 this gives 200-50=150, so the width is
            // 250; the last frame sets exactly 100.
            final int currentCollapseValue = fullCollapseValue
                    - (int) (fullCollapseValue * interpolatedTime);
            final int collapseWidth = currentCollapseValue + mOriginalWidth;

            mAnimationView.getLayoutParams().width = collapseWidth;
        }

        mAnimationView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
