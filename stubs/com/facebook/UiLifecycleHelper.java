/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): while its activity lives, its status
 * callback hears every session change.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
  private final Session.StatusCallback callback;

  public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    this.callback = callback;
  }

  public void onCreate(Bundle savedInstanceState) {
    if (callback != null) Session.CALLBACKS.add(callback);
  }

  /**
   * Empty, where the SDK's helper adds its callback on resume and drops it on pause.
   */
  public void onResume() {
  }

  public void onPause() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onDestroy() {
    Session.CALLBACKS.remove(callback);
  }

  /** No Facebook dialog is ever started here, so no result is for it. */
  public void onActivityResult(int requestCode, int resultCode, Intent data,
      FacebookDialog.Callback dialogCallback) {
  }
}
