/*
 * ViewAction1 that sets a weakly held TextView's text to each emitted CharSequence.
 */
package rx.android.view;

import android.widget.TextView;

final class ViewActions$7 extends ViewAction1<TextView, CharSequence> {
    ViewActions$7(TextView view) {
        super(view);
    }

    @Override public void call(TextView view, CharSequence text) {
        view.setText(text);
    }
}
