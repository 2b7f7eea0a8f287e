/*
 * Stand-in for Square's Mortar 0.15/0.16 API, which no registry serves in the form the app calls
 * (only 0.19 is served). Written from the app's callers: only the members they use.
 */
package mortar;

/** Names a scope and the Dagger module its object graph adds. */
public interface Blueprint {
  String getMortarScopeName();

  Object getDaggerModule();
}
