/*
 * Lets a tick through only while the presenter reports its files ready and no animation run has
 * set isStarted.
 */
package com.drarevio.emotar.ui.screen;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Func1;

class ReadyAndNotStartedFilter implements Func1<Long, Boolean> {
    ShareScreen.BaseSharePresenter presenter;
    AtomicBoolean isStarted;

    @Override
    public Boolean call(Long ignored) {
        return presenter.mIsReady.get() && !isStarted.get();
    }
}
