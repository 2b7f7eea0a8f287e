/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a Graph answer, with its error if the
 * request failed.
 */
package com.facebook;

public class Response {
  private final FacebookRequestError error;

  /**
   * Carries only the error, where the SDK's Response also gives the returned graph object.
   */
  Response(FacebookRequestError error) {
    this.error = error;
  }

  public FacebookRequestError getError() {
    return error;
  }
}
