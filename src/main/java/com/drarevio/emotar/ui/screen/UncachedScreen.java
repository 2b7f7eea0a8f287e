package com.drarevio.emotar.ui.screen;

/**
 * A marker interface for screens that should not be cached.
 */
public interface UncachedScreen {
}
