/*
 * Plain stand-in for the Facebook SDK 3 (see SessionState): Graph request methods.
 */
package com.facebook;

public enum HttpMethod {
  /**
   * Only POST, where the SDK also has GET and DELETE.
   */
  POST
}
