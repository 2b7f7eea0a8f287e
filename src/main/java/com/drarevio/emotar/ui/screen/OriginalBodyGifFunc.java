/*
 * Maps a candidate Body to the URI of a GIF of it. It renders whatever model the renderer
 * currently holds, blocks for one captured frame array, switches the renderer back to the
 * creator's original body, then encodes the frames. It expects the candidate to be loaded already,
 * as RestoreBodyAction does just before it in createCreatorResults.
 */
package com.drarevio.emotar.ui.screen;

import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.util.Animations;

import java.io.File;

import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class OriginalBodyGifFunc implements Func1<Body, Uri> {
    ShareScreen.BaseSharePresenter presenter;

    @Override public Uri call(Body originalBody) {
        Uri uri = null;
        if (originalBody == null) {
            Timber.d("Create null gif due to no rendering candidate");
            return null;
        }

        RendererView rView = presenter.getView().getRendererView();
        if (rView == null) {
            // A detached renderer becomes an error in the Rx chain, which cancels the creator in
            // createCreatorResults.
            throw new IllegalStateException("gif generation failed due to renderer view detached");
        }

        Scheduler scheduler = Schedulers.newThread();
        Bitmap[] frames = presenter.mBitmapStore.fetch(scheduler)
                .skipUntil(presenter.render(rView, scheduler))
                .toBlocking()
                .single();
        Timber.d("change original body back");
        // The frames are already captured, so restoring the original body here cannot affect this
        // GIF.
        Body originalModel = presenter.mEmotarCreator.getOriginalBody();
        if (originalModel != null) {
            presenter.mRendererPresenter.changeEmoticonModel(originalModel)
                    .toBlocking()
                    .single();
        }

        try {
            File parent = Animations.getAnimationDirectory(presenter.mApp);
            String filename = System.currentTimeMillis() + ".gif";
            File file = new File(parent, filename);
            if (Animations.createAnimatedGif(file, frames)) {
                uri = Uri.fromFile(file);
                Timber.d("Create gif success");
            }
        } catch (Exception e) {
            // Encoding errors are logged and swallowed, and no URI is returned for the GIF.
            Timber.d(e, "Create gif failed due to %s");
        } finally {
            // Runs after success or after a swallowed failure, but not after the early return or
            // the throw above.
            presenter.mBitmapStore.clear();
            Animations.AnimationCreatingProgress.CREATOR_GIF_PRODUCING.publish();
        }
        return uri;
    }
}
