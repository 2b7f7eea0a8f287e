package rx.android.view;

import android.view.View;

final class ViewActions$6 extends ViewAction1<View, Boolean> {
    /**
     * The visibility that false gives the view, such as View.GONE.
     */
    int visibilityOnFalse;

    ViewActions$6(View view, int visibilityOnFalse) {
        super(view);
        this.visibilityOnFalse = visibilityOnFalse;
    }

    @Override public void call(View view, Boolean value) {
        view.setVisibility(value ? View.VISIBLE : visibilityOnFalse);
    }
}
