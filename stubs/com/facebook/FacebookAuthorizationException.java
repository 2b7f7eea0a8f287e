/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a refused login or permission.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
  public FacebookAuthorizationException(String message) {
    super(message);
  }
}
