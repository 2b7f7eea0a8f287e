/*
 * ViewAction1 that sets the weakly held view's activated state from each Boolean; collected views
 * are skipped.
 */
package rx.android.view;

import android.view.View;

final class ViewActions$2 extends ViewAction1<View, Boolean> {
        ViewActions$2(View view) {
                super(view);
        }

        @Override public void call(View view, Boolean activated) {
                view.setActivated(activated);
                }
}
