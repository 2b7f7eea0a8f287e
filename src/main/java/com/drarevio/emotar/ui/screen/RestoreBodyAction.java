/*
 * Switches the renderer to the given body and blocks until the change emits once, so the next step
 * renders it; a null body is ignored.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.data.model.Body;

import hugo.weaving.DebugLog;

import rx.functions.Action1;

class RestoreBodyAction implements Action1<Body> {
    ShareScreen.BaseSharePresenter presenter;

    @DebugLog @Override public void call(Body originalModel) {
        if (originalModel != null) {
            presenter.mRendererPresenter.changeEmoticonModel(originalModel)
                    .toBlocking().single();
        }
    }
}
