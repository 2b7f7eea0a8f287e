/*
 * Plain stand-in for the Facebook SDK 3 (sign-in and the Graph are Facebook's services and are not
 * rebuilt): the states of a Session.
 */
package com.facebook;

public enum SessionState {
  /**
   * Lacks the SDK's CREATED_TOKEN_LOADED, OPENING and CLOSED_LOGIN_FAILED states.
   */
  CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED;

  public boolean isOpened() {
    return this == OPENED || this == OPENED_TOKEN_UPDATED;
  }

  public boolean isClosed() {
    return this == CLOSED;
  }
}
