/*
 * Fans activity resume, pause and destroy events out to every registered listener. It implements
 * the same listener interface, so it can be fed from one source. Listeners live in a hash set, so
 * duplicate registrations collapse and call order is unspecified.
 */
package com.drarevio.emotar.ui.android;

import android.app.Activity;

import com.google.common.collect.Sets;

import hugo.weaving.DebugLog;

import java.util.Set;

public class ActivityLifecycleOwner implements ActivityLifecycleCallbacksListener {
    /**
     * Must not be changed from inside a callback while a dispatch loop runs, since the HashSet
     * iterator is fail-fast.
     */
    private Set<ActivityLifecycleCallbacksListener> mRegisteredListeners = Sets.newHashSet();

    @DebugLog
    public void register(ActivityLifecycleCallbacksListener l) {
        // Null registrations are ignored rather than stored.
        if (l != null) {
            mRegisteredListeners.add(l);
        }
    }

    @DebugLog
    public void unregister(ActivityLifecycleCallbacksListener l) {
        if (l != null) {
            mRegisteredListeners.remove(l);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacksListener l : mRegisteredListeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        for (ActivityLifecycleCallbacksListener l : mRegisteredListeners) {
            l.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        for (ActivityLifecycleCallbacksListener l : mRegisteredListeners) {
            l.onActivityDestroy(activity);
        }
    }
}
