/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a login or permission prompt the user
 * cancelled.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
  public FacebookOperationCanceledException(String message) {
    super(message);
  }
}
