/*
 * Stand-in for Square's Mortar 0.15/0.16 API (see Blueprint): the static entry points the app calls.
 */
package mortar;

import android.content.Context;

import dagger.ObjectGraph;

public final class Mortar {
  static final String MORTAR_SERVICE = "mortar_scope";

  private Mortar() {
  }

  /** The root of a scope tree, holding the application's object graph. */
  public static MortarScope createRootScope(ObjectGraph graph) {
    return new MortarScope("Root", null, graph);
  }

  /** A context's scope, found through its getSystemService. */
  public static MortarScope getScope(Context context) {
    return (MortarScope) context.getSystemService(MORTAR_SERVICE);
  }

  public static void inject(Context context, Object object) {
    getScope(context).getObjectGraph().inject(object);
  }

  public static boolean isScopeSystemService(String name) {
    return MORTAR_SERVICE.equals(name);
  }

  /** The child of parent named by the blueprint, made an activity scope if it isn't there yet. */
  public static MortarActivityScope requireActivityScope(MortarScope parent, Blueprint blueprint) {
    MortarScope child = parent.findChild(blueprint.getMortarScopeName());
    if (child == null) {
      child = new MortarActivityScope(blueprint.getMortarScopeName(), parent,
          parent.plus(blueprint.getDaggerModule()));
      parent.addChild(child);
    }
    return (MortarActivityScope) child;
  }
}
