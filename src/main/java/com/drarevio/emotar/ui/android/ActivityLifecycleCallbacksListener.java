/*
 * Callbacks for an activity's resume, pause and destroy events, each given the Activity concerned.
 */
package com.drarevio.emotar.ui.android;

import android.app.Activity;

public interface ActivityLifecycleCallbacksListener {
    public void onActivityResumed(Activity activity);
    public void onActivityPause(Activity activity);
    public void onActivityDestroy(Activity activity);
}
