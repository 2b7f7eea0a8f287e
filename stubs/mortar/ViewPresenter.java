/*
 * Stand-in for Square's Mortar 0.15/0.16 API (see Blueprint): a presenter of an Android view,
 * living in the scope of the view's context.
 */
package mortar;

import android.view.View;

public abstract class ViewPresenter<V extends View> extends Presenter<V> {
  @Override protected MortarScope extractScope(V view) {
    return Mortar.getScope(view.getContext());
  }
}
