/*
 * Compares the device's Build.VERSION.SDK_INT with a given API level; isAtOrAbove combines the two
 * checks, so it equals SDK_INT >= apiLevel.
 */
package com.drarevio.emotar.util;

import android.os.Build;

public class ApiLevels {
    public static boolean isAtOrAbove(int apiLevel) {
        return isAbove(apiLevel) || isAt(apiLevel);
    }

    public static boolean isAbove(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }

    public static boolean isAt(int apiLevel) {
        return Build.VERSION.SDK_INT == apiLevel;
    }

    private ApiLevels() {
        // cannot be instantiated
    }
}
