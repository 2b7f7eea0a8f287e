/*
 * ViewAction1 that sets the weakly held view's enabled state from each emitted Boolean.
 */
package rx.android.view;

import android.view.View;

final class ViewActions$1 extends ViewAction1<View, Boolean> {
    ViewActions$1(View view) {
        super(view);
    }

    @Override public void call(View view, Boolean enabled) {
        view.setEnabled(enabled);
    }
}
