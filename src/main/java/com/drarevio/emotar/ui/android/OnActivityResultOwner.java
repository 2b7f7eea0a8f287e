/*
 * Forwards activity results to every registered listener and reports whether any of them handled
 * the result.
 */
package com.drarevio.emotar.ui.android;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.common.collect.Sets;

import hugo.weaving.DebugLog;

import java.util.Set;

import timber.log.Timber;

public class OnActivityResultOwner implements PreferenceManager.OnActivityResultListener {
    /**
     * A HashSet, so duplicates are ignored, dispatch order is unspecified, and the set must not
     * change mid-dispatch.
     */
    private Set<PreferenceManager.OnActivityResultListener> mRegisteredListeners = Sets.newHashSet();

    @DebugLog
    public void register(PreferenceManager.OnActivityResultListener l) {
        // Null registrations are dropped.
        if (l != null) {
            mRegisteredListeners.add(l);
        }
    }

    @DebugLog
    public void unregister(PreferenceManager.OnActivityResultListener l) {
        if (l != null) {
            mRegisteredListeners.remove(l);
        }
    }

    @Override @DebugLog
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Every listener runs even after one returns true, so a result may be handled by several
        // listeners; with no listeners the answer is false.
        for (PreferenceManager.OnActivityResultListener l : mRegisteredListeners) {
            Timber.i("onActivityResult for listener %s", l);
            boolean curResult = l.onActivityResult(requestCode, resultCode, data);
            if (curResult) {
                result = true;
            }
        }
        return result;
    }
}
