/*
 * Activity lifecycle callbacks that the application registers once, so they are called for every
 * activity.
 */
package com.drarevio.emotar.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks the app registers for every activity; NONE does nothing.
 */
public interface ActivityHierarchyServer extends Application.ActivityLifecycleCallbacks {
  /**
   * One shared, stateless instance; registering it adds only empty calls.
   */
  ActivityHierarchyServer NONE = new ActivityHierarchyServer() {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }
  };
}
