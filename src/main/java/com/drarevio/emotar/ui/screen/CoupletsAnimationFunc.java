/*
 * Turns a tick into one animation file that combines freshly captured frames with a separate
 * couplets bitmap, encoded as MP4 or GIF according to extension. Each call sets the shared
 * isStarted flag and renders the face reconstruction through the presenter's RendererView. It then
 * blocks on the presenter's BitmapStore for one frame array, writes the file into the animation
 * directory and returns its URI. Progress stages are published in order through
 * Animations.AnimationCreatingProgress, and the store is cleared at the end. The fields have no
 * constructor and must be assigned before call runs.
 */
package com.drarevio.emotar.ui.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.util.Animations;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class CoupletsAnimationFunc implements Func1<Long, Uri> {
    ShareScreen.BaseSharePresenter presenter;
    Bitmap couplets;
    Animations.AnimationType extension;
    AtomicBoolean isStarted;

    @Override public Uri call(Long ignored) {
        // Set before any check, so a filter reading the same flag stops passing ticks even when
        // this call returns early.
        isStarted.set(true);
        RendererView rView = presenter.getView().getRendererView();
        if (rView == null) {
            return null;
        }
        Scheduler scheduler = Schedulers.newThread();
        Animations.AnimationCreatingProgress.RENDERING_COUPLETS.publish();
        // skipUntil drops frame arrays until rendering has been queued; toBlocking().single()
        // blocks this thread and fails unless exactly one array arrives.
        Bitmap[] frames = presenter.mBitmapStore.fetch(scheduler)
                .skipUntil(presenter.render(rView, scheduler))
                .toBlocking()
                .single();
        Animations.AnimationCreatingProgress.BITMAPS_FETCHING_COUPLETS.publish();

        Uri uri = null;
        try {
            Animations.AnimationCreatingProgress.START_PRODUCING_COUPLETS.publish();
            File parent = Animations.getAnimationDirectory(presenter.mApp);
            String filename = null;
            if (extension == Animations.AnimationType.MP4) {
                filename = System.currentTimeMillis() + ".mp4";
            } else if (extension == Animations.AnimationType.GIF) {
                filename = System.currentTimeMillis() + ".gif";
            }
            File file = new File(parent, filename);
            uri = Uri.fromFile(file);

            Resources resources = null;
            if (presenter.getView() != null) {
                resources = presenter.getView().getResources();
            }
            if (extension == Animations.AnimationType.MP4) {
                // The success flag only drives logging; the URI is returned even when encoding
                // fails.
                if (Animations.createMP4(file, 10.0, 5, false, resources, couplets, frames)) {
                    Timber.d("Create MP4 with couplets success");
                }
            } else if (extension == Animations.AnimationType.GIF) {
                if (Animations.createAnimatedGif(file, false, couplets, frames)) {
                    Timber.d("Create GIF with couplets success");
                }
            }
            Animations.AnimationCreatingProgress.FINISH_PRODUCING_COUPLETS.publish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            presenter.mBitmapStore.clear();
            Animations.AnimationCreatingProgress.FINISHED_COUPLETS.publish();
        }
        return uri;
    }
}
