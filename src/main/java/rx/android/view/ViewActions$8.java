/*
 * ViewAction1 that sets a weakly held TextView's text from each emitted string resource ID.
 */
package rx.android.view;

import android.widget.TextView;

final class ViewActions$8 extends ViewAction1<TextView, Integer> {
    ViewActions$8(TextView view) {
        super(view);
    }

    @Override public void call(TextView view, Integer textResId) {
        view.setText(textResId);
    }
}
