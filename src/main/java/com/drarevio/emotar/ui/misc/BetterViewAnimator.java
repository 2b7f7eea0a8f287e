/*
 * ViewAnimator with one extra method that picks the displayed child by view id instead of by
 * position.
 */
package com.drarevio.emotar.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that shows a child chosen by its view id.
 */
public class BetterViewAnimator extends ViewAnimator {
    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the child with this id; nothing changes if it is not a child.
     */
    public void setDisplayedChildId(int id) {
        // Searches in child order, so with duplicate ids the lowest index is shown.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
    }
}
