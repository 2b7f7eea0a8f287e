/*
 * Declares no members; the private constructor stops anyone creating instances.
 */
package hugo.weaving.internal;

final class Strings {

  private Strings() {
  }
}
