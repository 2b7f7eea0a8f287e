/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): the SDK's failures.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }
}
