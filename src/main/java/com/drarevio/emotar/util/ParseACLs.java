/*
 * Holds no members; the private constructor only blocks creating instances.
 */
package com.drarevio.emotar.util;

public final class ParseACLs {
    private ParseACLs() {
        // Never invoked.
    }
}
