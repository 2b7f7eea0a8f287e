/*
 * Abstract FrameLayout typed by the Blueprint screens it hosts. Subclasses decide how each new
 * screen replaces the current one for the given direction. Only the two-argument constructor
 * exists, so instances are built from layout attributes.
 */
package com.drarevio.emotar.ui.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import flow.Flow;

import mortar.Blueprint;

/**
 * The view of a FlowPresenter: it shows each screen the flow goes to.
 */
public abstract class FlowPresenterView<S extends Blueprint> extends FrameLayout {
    public FlowPresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the screen, then completes the callback so the flow can go on.
     */
    public abstract void showScreen(S screen, Flow.Direction direction, Flow.Callback callback);
}
