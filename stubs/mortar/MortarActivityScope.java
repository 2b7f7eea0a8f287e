/*
 * Stand-in for Square's Mortar 0.15/0.16 API (see Blueprint): the scope of an activity, which keeps
 * the presenters of its subtree in step with the activity's saved instance state.
 */
package mortar;

import android.os.Bundle;

import dagger.ObjectGraph;

public class MortarActivityScope extends MortarScope {
  private Bundle savedState;
  private boolean created;

  MortarActivityScope(String name, MortarScope parent, ObjectGraph graph) {
    super(name, parent, graph);
  }

  /** Keeps the state to hand to presenters as they load; presenters already here load now. */
  public void onCreate(Bundle savedInstanceState) {
    savedState = savedInstanceState;
    created = true;
    loadAll(this);
  }

  /** Each presenter of the subtree saves into a bundle of its own under its scope and class. */
  public void onSaveInstanceState(Bundle outState) {
    saveAll(this, outState);
  }

  void load(Presenter<?> presenter) {
    if (created) presenter.load(bundleFor(savedState, presenter));
  }

  private void loadAll(MortarScope scope) {
    for (Presenter<?> presenter : scope.presenters) load(presenter);
    for (MortarScope child : scope.children()) loadAll(child);
  }

  private void saveAll(MortarScope scope, Bundle outState) {
    for (Presenter<?> presenter : scope.presenters) {
      Bundle bundle = new Bundle();
      presenter.onSave(bundle);
      outState.putBundle(key(presenter), bundle);
    }
    for (MortarScope child : scope.children()) saveAll(child, outState);
  }

  private static Bundle bundleFor(Bundle state, Presenter<?> presenter) {
    return state == null ? null : state.getBundle(key(presenter));
  }

  private static String key(Presenter<?> presenter) {
    return presenter.getClass().getName();
  }
}
