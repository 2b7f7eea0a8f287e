/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): a Graph answer, with its error or the
 * id of what was made.
 */
package com.facebook;

public class Response {
  private final FacebookRequestError error;
  private final String id;

  Response(String id, FacebookRequestError error) {
    this.id = id;
    this.error = error;
  }

  public FacebookRequestError getError() {
    return error;
  }

  public String getId() {
    return id;
  }
}
