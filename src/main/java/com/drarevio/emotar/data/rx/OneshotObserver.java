/*
 * Leaves onNext and onError to subclasses; completion, which follows the single value, is a no-op.
 */
package com.drarevio.emotar.data.rx;

import rx.Observer;

/**
 * Observes a source that gives one value: the subclass handles the value and the error, and the
 * completion that follows the value needs nothing.
 */
public abstract class OneshotObserver<T> implements Observer<T> {
    @Override public void onCompleted() {
    }
}
