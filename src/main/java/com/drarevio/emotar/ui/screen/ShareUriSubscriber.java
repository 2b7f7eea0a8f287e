/*
 * Receives a Uri from an Rx stream and passes the file at its path to presenter.handleShare for
 * the chosen target type.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.net.Uri;

import com.drarevio.emotar.util.Intents;

import java.io.File;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Shares one Uri. presenter and type must be set before it subscribes.
 */
class ShareUriSubscriber extends Subscriber<Uri> {
  SharePresenter presenter;
  Intents.SourceType type;
  @Override
  public void onCompleted() {}

  @Override
  public void onError(Throwable e) {
    Timber.d(e, "Failed to share animation with couplets.");
    unsubscribe();
  }

  @Override
  public void onNext(Uri src) {
    // Unsubscribing first means only the first Uri is shared.
    unsubscribe();
    Activity activity = presenter.mActivityOwner.getActivity();
    // Without an activity the Uri is dropped.
    if (activity != null) {
      // The Uri's path becomes files[0], the file the FACEBOOK branch publishes.
      presenter.handleShare(type, activity, new File[]{new File(src.getPath()), null});
    }
  }
}
