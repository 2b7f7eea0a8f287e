/*
 * Converts screens to and from Parcelable by casting alone, so each screen kept in a back stack
 * must itself implement Parcelable.
 */
package com.drarevio.emotar.ui.flow;

import android.os.Parcelable;

import flow.Parcer;

import timber.log.Timber;

public final class ScreenParcer<T> implements Parcer<T> {

    @Override
    public Parcelable wrap(T instance) {
        try {
            // A non-Parcelable instance is logged and rethrown with its name in the message.
            return (Parcelable)instance;
        } catch (Exception e) {
            Timber.w(e, "The object can't be cast to Parcelable");
            throw new RuntimeException(instance + " is not a Parcelable", e);
        }
    }

    @Override
    public T unwrap(Parcelable parcelable) {
        return (T)parcelable;
    }

}
