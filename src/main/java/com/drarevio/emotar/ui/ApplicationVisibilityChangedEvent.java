package com.drarevio.emotar.ui;

/**
 * Event dispatched when the visibility changed of the application
 */
public class ApplicationVisibilityChangedEvent {

    /**
     * True when the application became visible, false when hidden.
     */
    public final boolean visible;

    public ApplicationVisibilityChangedEvent(boolean visible) {
        this.visible = visible;
    }

}
