/*
 * Reports a fixed build number and derives checks from it, plus fixed update policy numbers for
 * each category.
 */
package com.drarevio.emotar.util;

import hugo.weaving.DebugLog;

public class Versions {
    private Versions() {
        // Never invoked, only wraps static constants and methods.
    }

    public static final class UpdatePolicy {
        private UpdatePolicy() {
            // non-instantiable
        }
    }

    public static boolean requireWipe(int version) {
        // Only the value modulo 100000000 counts; current() 1020100 passes, since 1020100 >=
        // 1020000.
        return (version % 100000000 >= 1020 * 1000);
    }

    @DebugLog
    public static int current() {
        return 1020100;
    }

    public static boolean isAfterOfficialRelease() {
        // With current() at 1020100, this is true.
        return current() >= 1000 * 1000;
    }

    public static int updateHeadsPolicy() {
        return 2;
    }

    public static int updateCollectionsPolicy() {
        return 1;
    }

    public static int updateHairsPolicy() {
        return 0;
    }

    public static int updateBodiesPolicy() {
        return 1;
    }
}
