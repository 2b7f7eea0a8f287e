/*
 * Shares the presenter's output files once processing in the base presenter has finished. share()
 * polls the inherited mIsReady flag every 500 ms on an IO thread and allows up to 90 seconds. On
 * the first ready tick it switches to the main thread and either hands results to the creator or
 * calls handleShare(). handleShare() picks a target by source type and builds the subject and
 * caption from string resources. The view, mFiles, mIsReady and mEmotarCreator come from
 * ShareScreen.BaseSharePresenter.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.drarevio.emotar.R;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.misc.ShareDialogView;
import com.drarevio.emotar.ui.view.ShareView;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.BitmapStore;
import com.drarevio.emotar.util.FacebookHelper;
import com.drarevio.emotar.util.Intents;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.squareup.phrase.Phrase;

import flow.Flow;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SharePresenter extends ShareScreen.BaseSharePresenter {
  private final FacebookHelper mFacebookHelper;
  private final BDILogs mLogger;

  final ActivityOwner mActivityOwner;

  @Inject
  public SharePresenter(Application app, @MainScope Flow flow,
      @MainScope OnBackPressedOwner onBackOwner, FaceReconstruction faceRecon,
      @ObjectId String objectId, ActivityOwner activityOwner, RendererPresenter rendPresenter,
      BitmapStore bitmapStore, FacebookHelper facebookHelper, BDILogs logger,
      EmotarCreator emotarCreator) {
    // The activity owner, Facebook helper and logger are kept here; all other dependencies go to
    // the base presenter.
    super(app, flow, onBackOwner, faceRecon, objectId, rendPresenter, bitmapStore, emotarCreator);
    mActivityOwner = activityOwner;
    mFacebookHelper = facebookHelper;
    mLogger = logger;
  }

  public void share(final Intents.SourceType type, final Action0 postAction) {
    final ShareView view = getView();
    // With no view attached, nothing is scheduled and postAction never runs.
    if (view == null) {
      return;
    }
    if (! mIsReady.get()) {
      view.startFaceProcessing();
    }

    // The timer emits 0, 1, 2, … every 500 ms starting at once, and the filter drops ticks until
    // ready. For example, if ready turns true at 1.2 s, the first tick to pass is tick 3 at 1.5 s.
    Observable.timer(0, 500, TimeUnit.MILLISECONDS, Schedulers.io())
        .filter(new Func1<Long, Boolean>() {
          @Override
          public Boolean call(Long time) {
            return mIsReady.get();
          }
        })
        .timeout(90, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnUnsubscribe(postAction)
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {
            Timber.d(e, "Failed to share animation.");
            unsubscribe();
          }

          @Override
          public void onNext(Long time) {
            // Unsubscribing first stops the timer, so exactly one share happens per call; it also
            // triggers postAction.
            unsubscribe();
            // The activity is read when the result arrives, not when share() was called.
            Activity activity = mActivityOwner.getActivity();
            // If no activity is attached by then, the share is dropped without notice. In creator
            // mode the GIFs go back to the calling app instead.
            if (activity != null && mEmotarCreator.isEnabled()) {
              createCreatorResults();
            } else if (activity != null) {
              handleShare(type, activity, mFiles);
            }
          }
        });
  }

  // Share the content to the target app
  final void handleShare(final Intents.SourceType type, final Activity activity, final File[] files) {
    // The share event is logged before the target is chosen, so every type is counted, even if the
    // Facebook branch later does nothing.
    mLogger.event("ui", "share", getSharingEmoticonName(), type.getIntValue());

    String subject = activity.getString(R.string.application_name);
    String caption = Phrase.from(activity, R.string.caption).put("app_name", subject).format().toString();
    // captionHash is used only for Google+ and Instagram; every other target gets caption.
    String captionHash = Phrase.from(activity, R.string.caption_hash).put("app_name", subject).format().toString();
    Timber.d("Start to share with subject: %s, caption: %s", subject, caption);
    switch (type) {
      case FACEBOOK:
        // Only files[0] is published, so files must not be empty. If the view, dialog view or
        // loading dialog is null, nothing is shared and no error is shown.
        ShareView view = getView();
        if (view != null) {
          ShareDialogView sView = view.getShareDialogView();
          if (sView != null) {
            sView.setPath(files[0].getPath());
            final ProgressDialog loadDialog = view.getLoadingDialog();
            if (loadDialog != null) {
              mFacebookHelper.publishVideo(sView, loadDialog, files[0]);
              // Update media library.
              Intents.emptyScan(activity, files[0], new String[]{"video/mp4"});
            }
          }
        }
        break;
      case GOOGLEPLUS:
        Intents.share(activity, files, subject, captionHash, Intents.SourceType.GOOGLEPLUS);
        break;
      case GALLERY:
        Intents.share(activity, files, subject, caption, Intents.SourceType.GALLERY);
        break;
      case OMLET:
        Intents.share(activity, files, subject, caption, Intents.SourceType.OMLET);
        break;
      case INSTAGRAM:
        Intents.share(activity, files, subject, captionHash, Intents.SourceType.INSTAGRAM);
        break;
      // Any other source type is shared as OTHERS.
      default:
        Intents.share(activity, files, subject, caption, Intents.SourceType.OTHERS);
        break;
    }
  }
}
