/*
 * Leaves only onError abstract, so a subscriber that cares only about failure writes just that
 * path.
 */
package com.drarevio.emotar.data.rx;

import rx.Observer;

/**
 * Observes a source only for its failure: values and completion are ignored, the subclass handles
 * the error.
 */
public abstract class ErrorObserver<T> implements Observer<T> {
    @Override public void onCompleted() {
    }

    @Override public void onNext(T t) {
    }
}
