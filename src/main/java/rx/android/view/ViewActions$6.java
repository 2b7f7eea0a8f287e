package rx.android.view;

import android.view.View;

final class ViewActions$6 extends ViewAction1<View, Boolean> {
    /**
     * Defaults to 0, which equals View.VISIBLE, so false also shows the view until this is set.
     */
    int visibilityOnFalse;
    @Override public void call(View view, Boolean value) {
        view.setVisibility(value ? View.VISIBLE : visibilityOnFalse);
    }
}
