/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): why a Graph request failed.
 */
package com.facebook;

public class FacebookRequestError {
  private final String errorMessage;

  /**
   * Holds only a message, where the SDK's error also carries a code, type and category.
   */
  FacebookRequestError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
