/*
 * Every touch event goes through swapXY before ViewPager sees it. A page transformer moves each
 * page from its horizontal slot to a vertical one. Together they leave ViewPager's own paging
 * logic unchanged. Edge glow is turned off.
 */
package com.drarevio.emotar.ui.misc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: its pages are laid out one under the other, and a vertical
 * drag is handed to the pager as the horizontal drag it understands.
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page by the same share of its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // If the pager does not intercept, the event goes on to a child, so its coordinates are
        // swapped back afterwards.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    /**
     * Swaps the event's axes, scaled to the view's sides; doing it twice restores the event.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // In a 1080 x 1920 view, a touch at (0, 1920) becomes (1080, 0), so dragging down reads as
        // dragging right.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }
}
