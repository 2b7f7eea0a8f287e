/*
 * Plain stand-in for the Facebook SDK 3 (see com.facebook.SessionState): the share dialog's result
 * callback.
 */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
  public static class PendingCall {
  }

  public interface Callback {
    void onError(PendingCall pendingCall, Exception error, Bundle data);

    void onComplete(PendingCall pendingCall, Bundle data);
  }
}
