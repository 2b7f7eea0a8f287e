/*
 * Holds no members; the private constructor only prevents instantiation.
 */
package com.drarevio.emotar.util;

public final class Textures {
    private Textures() {
        // Never invoked.
    }
}
