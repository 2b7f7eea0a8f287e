package com.drarevio.emotar.util;

/**
 * Holder class with no members; the private constructor blocks instances.
 */
public class Activities {
    private Activities() {
        // cannot be instantiated
    }
}
