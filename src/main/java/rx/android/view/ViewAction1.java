package rx.android.view;

import android.view.View;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * An Action1 that forwards each value to a weakly referenced view, as long as the view is still alive.
 */
public abstract class ViewAction1<V extends View, T> implements Action1<T> {
    /**
     * Weak, so a pending subscription does not keep the view alive.
     */
    private WeakReference<V> viewReference;

    public ViewAction1(V view) {
        viewReference = new WeakReference<V>(view);
    }

    @Override public final void call(T t) {
        V view = viewReference.get();
        // Values that arrive after the view has been collected are dropped silently.
        if (view != null) {
            call(view, t);
        }
    }

    public abstract void call(V view, T t);
}
