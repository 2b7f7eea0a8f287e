/*
 * ViewAction1 that sets the weakly held view's focusable state from each emitted Boolean.
 */
package rx.android.view;

import android.view.View;

final class ViewActions$4 extends ViewAction1<View, Boolean> {
    ViewActions$4(View view) {
        super(view);
    }

    @Override public void call(View view, Boolean focusable) {
        view.setFocusable(focusable);
    }
}
