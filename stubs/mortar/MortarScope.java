/*
 * Stand-in for Square's Mortar 0.15/0.16 API (see Blueprint): a named node of the scope tree that
 * owns an object graph, its child scopes and the presenters registered in it.
 */
package mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MortarScope {
  private final String name;
  private final MortarScope parent;
  private final ObjectGraph graph;
  private final Map<String, MortarScope> children = new LinkedHashMap<>();
  final Set<Presenter<?>> presenters = new LinkedHashSet<>();
  private boolean destroyed;

  MortarScope(String name, MortarScope parent, ObjectGraph graph) {
    this.name = name;
    this.parent = parent;
    this.graph = graph;
  }

  public String getName() {
    return name;
  }

  public ObjectGraph getObjectGraph() {
    return graph;
  }

  /** The child named by the blueprint, created with the blueprint's module on first use. */
  public MortarScope requireChild(Blueprint blueprint) {
    MortarScope child = findChild(blueprint.getMortarScopeName());
    if (child == null) {
      child = new MortarScope(blueprint.getMortarScopeName(), this, plus(blueprint.getDaggerModule()));
      addChild(child);
    }
    return child;
  }

  public MortarScope findChild(String childName) {
    return children.get(childName);
  }

  /** Destroys the child and its subtree; their presenters leave the scope. */
  public void destroyChild(MortarScope child) {
    if (children.remove(child.getName()) == child) child.destroy();
  }

  /** A context under parentContext whose scope is this one, and whose inflater builds views in it. */
  public Context createContext(Context parentContext) {
    return new ContextWrapper(parentContext) {
      private LayoutInflater inflater;

      @Override public Object getSystemService(String service) {
        if (Mortar.isScopeSystemService(service)) return MortarScope.this;
        if (LAYOUT_INFLATER_SERVICE.equals(service)) {
          if (inflater == null) inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
          return inflater;
        }
        return super.getSystemService(service);
      }
    };
  }

  ObjectGraph plus(Object module) {
    return module == null ? graph : graph.plus(module);
  }

  void addChild(MortarScope child) {
    children.put(child.getName(), child);
  }

  /** Registers a presenter: it enters the scope once, and loads whenever it takes a view. */
  void register(Presenter<?> presenter) {
    if (destroyed) throw new IllegalStateException("scope " + name + " is destroyed");
    if (presenters.add(presenter)) presenter.onEnterScope(this);
    MortarActivityScope activityScope = activityScope();
    if (activityScope != null) activityScope.load(presenter);
  }

  MortarActivityScope activityScope() {
    MortarScope scope = this;
    while (scope != null && !(scope instanceof MortarActivityScope)) scope = scope.parent;
    return (MortarActivityScope) scope;
  }

  List<MortarScope> children() {
    return new ArrayList<>(children.values());
  }

  private void destroy() {
    for (MortarScope child : children()) destroyChild(child);
    destroyed = true;
    for (Presenter<?> presenter : new ArrayList<>(presenters)) presenter.onExitScope();
    presenters.clear();
  }

  @Override public String toString() {
    return "MortarScope@" + name;
  }
}
