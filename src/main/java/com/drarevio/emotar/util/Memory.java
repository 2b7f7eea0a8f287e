/*
 * Returns the per-app heap limit in megabytes. It uses the large class when the manifest flag asks
 * for a large heap, and returns -1 if either argument is null.
 */
package com.drarevio.emotar.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;

public class Memory {

    public static int getMemoryClass(Application application, ActivityManager activityManager) {
        int mb = -1;
        if (application != null && activityManager != null) {
            boolean largeHeap = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            mb = largeHeap ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        }
        return mb;
    }

    private Memory() {
    }
}
