/*
 * Stand-in for Square's Mortar 0.15/0.16 API (see Blueprint): a presenter lives in the scope of the
 * views it takes, and loads each time it takes one.
 */
package mortar;

import android.os.Bundle;

public abstract class Presenter<V> {
  private V view;

  /** Takes the view, dropping any other; registers in the view's scope and loads. */
  public void takeView(V view) {
    if (view == null) throw new NullPointerException("new view must not be null");
    if (this.view != view) {
      if (this.view != null) dropView(this.view);
      this.view = view;
      extractScope(view).register(this);
    }
  }

  /** Drops the view if it is the one held. */
  public void dropView(V view) {
    if (view == this.view) this.view = null;
  }

  public V getView() {
    return view;
  }

  protected abstract MortarScope extractScope(V view);

  protected void onEnterScope(MortarScope scope) {
  }

  protected void onLoad(Bundle savedInstanceState) {
  }

  protected void onSave(Bundle outState) {
  }

  protected void onExitScope() {
  }

  void load(Bundle savedInstanceState) {
    if (view != null) onLoad(savedInstanceState);
  }
}
