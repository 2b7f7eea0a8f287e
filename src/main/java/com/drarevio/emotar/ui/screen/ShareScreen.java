/*
 * Defines a Flow screen for sharing one locally stored avatar, identified by an object id that is
 * parceled and offered to Dagger through @ObjectId. When loaded, its presenter renders the face
 * reconstruction and captures frames from the BitmapStore. In one shared stream zipped with the
 * avatar query, it encodes either an MP4 and a GIF or, in creator mode, only a GIF. Finished files
 * go into mFiles before mIsReady is set, and creation stages are published through
 * Animations.AnimationCreatingProgress. In creator mode, createCreatorResults later adds one GIF
 * per further candidate body, and back presses close visible overlays before navigating up.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.FaceProgressView;
import com.drarevio.emotar.ui.misc.ShareDialogView;
import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.ui.view.ShareView;
import com.drarevio.emotar.util.Animations;
import com.drarevio.emotar.util.BitmapStore;
import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.ObjectUtils;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.Provides;

import flow.Flow;
import flow.HasParent;
import flow.Layout;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.MortarScope;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Layout(com.drarevio.emotar.R.layout.share_screen)
public class ShareScreen extends ParcelableScreen implements HasParent<HomeScreen>, Blueprint {
    // region Creation
    public static final Parcelable.Creator<ShareScreen> CREATOR = new ScreenCreator<ShareScreen>() {
        @Override protected ShareScreen doCreateFromParcel(Parcel in) {
            return new ShareScreen(in.readString());
        }

        @Override public ShareScreen[] newArray(int size) {
            return new ShareScreen[size];
        }
    };
    // endregion

    // region ParcelableScreen methods
    @Override protected void doWriteToParcel(Parcel dest, int flags) {
        dest.writeString(mObjectId);
    }
    // endregion

    private final String mObjectId;

    public ShareScreen(String objectId) {
        this.mObjectId = objectId;
    }

    @Override public String getMortarScopeName() {
        // The scope name comes from the class alone, so it does not vary with mObjectId.
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        // Each call builds a new module carrying the id, which becomes the @ObjectId String
        // binding in this screen's graph.
        return new Module(mObjectId);
    }

    @Override public HomeScreen getParent() {
        // Going up always leads to a HomeScreen built with null.
        return new HomeScreen(null);
    }

    /**
     * Abstract; subclasses inherit the creation pipeline and the shared mFiles and mIsReady state.
     */
    public static abstract class BaseSharePresenter extends BasePresenter<ShareView>
            implements OnBackPressedOwner.OnBackPressedListener {
        private final OnBackPressedOwner mOnBackPressedOwner;
        private final String mObjectId;
        protected final Flow mFlow;
        final Application mApp;
        final RendererPresenter mRendererPresenter;
        private final FaceReconstruction mFaceReconstruction;
        protected final EmotarCreator mEmotarCreator;
        final BitmapStore mBitmapStore;
        /**
         * Holds the connection of the shared aggregate stream; unsubscribing it stops the render,
         * fetch and query feeding it.
         */
        private Subscription mSubscription;
        /**
         * Becomes true only after mFiles is filled; ReadyAndNotStartedFilter reads it.
         */
        protected final AtomicBoolean mIsReady = new AtomicBoolean();
        /**
         * Index 0 holds the MP4 (null in GIF-only mode), index 1 the GIF.
         */
        protected final File[] mFiles = new File[2];

        public BaseSharePresenter(Application app, Flow flow, OnBackPressedOwner backPressedOwner,
                final FaceReconstruction faceReconstruction, String objectId,
                RendererPresenter rendererPresenter, BitmapStore bitmapStore,
                EmotarCreator emotarCreator) {
            mApp = app;
            mFlow = flow;
            mOnBackPressedOwner = backPressedOwner;
            mFaceReconstruction = faceReconstruction;
            mObjectId = objectId;
            mRendererPresenter = rendererPresenter;
            mBitmapStore = bitmapStore;
            mEmotarCreator = emotarCreator;
        }

        @Override protected void onEnterScope(MortarScope scope) {
            super.onEnterScope(scope);
            // Registration is tied to the scope, so back presses reach this presenter only while
            // the screen is alive.
            mOnBackPressedOwner.register(this);
        }

        @Override protected void onExitScope() {
            super.onExitScope();
            mOnBackPressedOwner.unregister(this);
        }

        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            // A disabled creator gets both MP4 and GIF; an enabled one gets only the GIF and later
            // the candidate GIFs.
            if (!mEmotarCreator.isEnabled()) {
                createAnimationsInBackground();
            } else {
                createOnlyGifInBackground();
            }
        }

        @Override public boolean onBackPressed() {
            // Returns false only when no view is attached; otherwise the press is always consumed.
            // It is handled in this priority: a visible progress view swallows it, then a visible
            // alert dialog is hidden, then a visible share dialog, and only with none visible does
            // goUp run.
            boolean consumed = true;
            ShareView view = getView();
            if (view == null) {
                consumed = false;
            } else {
                FaceProgressView fpv = view.getFaceProgressView();
                if (fpv != null && fpv.getVisibility() == View.VISIBLE) {
                    // Back button can't do anything, consume.
                } else {
                    AlertDialogView dialogView = view.getAlertDialog();
                    if (dialogView != null && dialogView.getVisibility() == View.VISIBLE) {
                        dialogView.hide();
                    } else {
                        ShareDialogView shareDialogView = view.getShareDialogView();
                        if (shareDialogView != null && shareDialogView.getVisibility() == View.VISIBLE) {
                            shareDialogView.hide();
                        } else {
                            goUp();
                        }
                    }
                }
            }
            return consumed;
        }

        public void goUp() {
            // Stops any creation still running; stays null when the renderer view was missing at
            // load.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }

            // Send the user back to the home screen.
            ShareView view = getView();
            // With no view attached nothing happens, including no navigation.
            if (view != null) {
                RendererView renderer = view.getRendererView();
                // Bitmap capture is switched off and the renderer paused before Flow navigates up.
                renderer.disableRenderBitmap();
                renderer.onPause();

                mFlow.goUp();
            }
        }

        /**
         * Frees captured frames on demand; the creation paths also clear the store when they
         * finish.
         */
        public void clearBitmaps() {
            mBitmapStore.clear();
        }

        /**
         * Nothing runs until subscribed. On the given scheduler it rebuilds hair and face
         * resources from the reconstruction and queues them on the view with no third resource. It
         * then turns on expressions and bitmap capture, publishes RENDERING and emits a single
         * null, which is what skipUntil waits for.
         */
        protected Observable<Void> render(final RendererView rView, Scheduler scheduler) {
            return Async.fromCallable(new Callable<Void>() {
                @Override public Void call() throws Exception {
                    RenderResources.ModelResources hair =
                            RenderResources.ModelResources.updateHair(mFaceReconstruction);
                    RenderResources.ModelResources face =
                            RenderResources.ModelResources.updateFace(mFaceReconstruction);
                    rView.enqueueRenderEvent(new RenderResources(face, hair, null));
                    rView.enableExpressions(true);
                    rView.enableRenderBitmap();
                    Animations.AnimationCreatingProgress.RENDERING.publish();
                    return null;
                }
            }, scheduler);
        }

        private Observable<Bitmap[]> fetch(Scheduler scheduler, Observable<Void> condition) {
            // BITMAPS_FETCHING is published on subscription, and skipUntil drops every array the
            // store emits before condition emits, so only arrays emitted after rendering was
            // queued pass.
            return mBitmapStore.fetch(scheduler)
                    .doOnSubscribe(new Action0() {
                        @Override public void call() {
                            Animations.AnimationCreatingProgress.BITMAPS_FETCHING.publish();
                        }
                    })
                    .skipUntil(condition);
        }

        private Observable<Avatar> query(Scheduler scheduler) {
            return Async.fromCallable(new Callable<Avatar>() {
                @Override public Avatar call() throws Exception {
                    // Reads the avatar from the local datastore by mObjectId and sets it as the
                    // renderer presenter's current avatar before emitting it, so
                    // getSharingEmoticonName and creator setup can see it.
                    Avatar avatar = Avatar.getQuery()
                            .fromLocalDatastore()
                            .get(mObjectId);
                    mRendererPresenter.setCurrentAvatar(avatar);
                    return avatar;
                }
            }, scheduler);
        }

        /**
         * One frame set with its avatar and one timestamp; the timestamp names both files, for
         * example T.mp4 and T.gif for the same T.
         */
        static class AnimationData {
            final Bitmap[] bitmaps;
            final Avatar avatar;
            final long timestamp;

            AnimationData(Bitmap[] bitmaps, Avatar avatar, long timestamp) {
                this.bitmaps = bitmaps;
                this.avatar = avatar;
                this.timestamp = timestamp;
            }
        }

        private ConnectableObservable<AnimationData> aggregate(Observable<Bitmap[]> fetch,
                Observable<Avatar> query) {
            // zip pairs the first frame array with the avatar. publish lets each createAnimation
            // branch share that one AnimationData instead of re-running render, fetch and query
            // per subscriber, and nothing flows until connect.
            return Observable.zip(fetch, query,
                    new Func2<Bitmap[], Avatar, AnimationData>() {
                        @Override public AnimationData call(Bitmap[] bitmaps, Avatar avatar) {
                            Timber.d("Fetch %d bitmaps for creating animations.", bitmaps.length);
                            Animations.AnimationCreatingProgress.AGGREGATED.publish();
                            return new AnimationData(bitmaps, avatar, System.currentTimeMillis());
                        }
                    })
                    .publish();
        }

        protected void createAnimationsInBackground() {
            // Assumes a view is attached. Without a renderer view nothing starts, mSubscription
            // stays null and mIsReady stays false.
            RendererView rView = getView().getRendererView();
            if (rView == null) {
                return;
            }

            // Render and fetch use a newThread scheduler, and the datastore query uses the io
            // scheduler.
            Scheduler scheduler = Schedulers.newThread();
            Observable<Void> rendering = render(rView, scheduler);
            Observable<Bitmap[]> bitmaps = fetch(scheduler, rendering);
            Observable<Avatar> query = query(Schedulers.io());
            final ConnectableObservable<AnimationData> connectable = aggregate(bitmaps, query);
            Observable<Uri> mp4 = createAnimation(connectable, Animations.AnimationType.MP4, false,
                    Schedulers.io());
            Observable<Uri> gif = createAnimation(connectable, Animations.AnimationType.GIF, false,
                    Schedulers.io());
            // connect starts the upstream work; the subscription is kept so goUp and the final
            // cleanup can cut it off.
            mSubscription = connectable.connect();
            // zip waits for both URIs; mFiles is written before mIsReady, so a reader that sees
            // ready also sees the files.
            Observable.zip(mp4, gif, new Func2<Uri, Uri, Void>() {
                @Override public Void call(Uri mp4Uri, Uri gifUri) {
                    mFiles[0] = new File(mp4Uri.getPath());
                    mFiles[1] = new File(gifUri.getPath());
                    mIsReady.set(true);
                    return null;
                }
            }).finallyDo(new Action0() {
                @Override public void call() {
                    Animations.AnimationCreatingProgress.FINISHED.publish();
                    mBitmapStore.clear();
                    mSubscription.unsubscribe();
                }
            }).subscribe(new OneshotObserver<Void>() {
                @Override public void onError(Throwable throwable) {
                    Timber.d(throwable, "Failed to create animation.");
                }

                @Override public void onNext(Void aVoid) {
                    Timber.d("Ready to share.");
                }
            });
        }

        protected void createOnlyGifInBackground() {
            RendererView rView = getView().getRendererView();
            if (rView == null) {
                return;
            }

            Scheduler scheduler = Schedulers.newThread();
            Observable<Void> rendering = render(rView, scheduler);
            final Observable<Bitmap[]> bitmaps = fetch(scheduler, rendering);
            Observable<Avatar> query = query(Schedulers.io());
            final ConnectableObservable<AnimationData> connectable = aggregate(bitmaps, query);
            final Observable<Uri> gif = createAnimation(connectable, Animations.AnimationType.GIF, false,
                    Schedulers.io());
            mSubscription = connectable.connect();
            // Unless the creator wants a single result, candidate bodies are prepared from the
            // current avatar set by query. No MP4 is made, hence the null in slot 0.
            gif.doOnNext(new Action1<Uri>() {
                @Override public void call(Uri uri) {
                    if (!mEmotarCreator.isSingleResult()) {
                        mEmotarCreator.setupCandidateBodies(mRendererPresenter.getCurrentAvatar());
                    }
                    mFiles[0] = null;
                    mFiles[1] = new File(uri.getPath());
                    mIsReady.set(true);
                }
            }).finallyDo(new Action0() {
                @Override public void call() {
                    Animations.AnimationCreatingProgress.CREATOR_GIF_PRODUCING.publish();
                    mBitmapStore.clear();
                    mSubscription.unsubscribe();
                }
            }).subscribe(new OneshotObserver<Uri>() {
                @Override public void onError(Throwable throwable) {
                    Timber.d(throwable, "Failed to create gif.");
                    // A failed first GIF cancels the whole creator run.
                    mEmotarCreator.cancel();
                }

                @Override public void onNext(Uri uri) {
                    Timber.d("First gif generated.");
                }
            });
        }

        /**
         * Creator mode: the first GIF is the original body's; then each other candidate in turn
         * is switched to, captured and made a GIF (a missing one gives null). The creator hands
         * them back once all are in; a failure cancels it.
         */
        void createCreatorResults() {
            // Needs mFiles[1] from createOnlyGifInBackground. skip(1) drops the first candidate
            // body, whose place is taken by the GIF added here.
            mEmotarCreator.addResult(Uri.fromFile(mFiles[1]));
            RestoreBodyAction changeBody = new RestoreBodyAction();
            changeBody.presenter = this;
            OriginalBodyGifFunc createGif = new OriginalBodyGifFunc();
            createGif.presenter = this;
            // Candidates are handled one at a time on one io worker: doOnNext switches to the
            // body, then map renders, captures, restores and encodes. Each URI is added on the
            // main thread in candidate order.
            Observable.from(mEmotarCreator.getCandidateBodies()).skip(1)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(changeBody)
                    .map(createGif)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Uri>() {
                        @Override public void onNext(Uri uri) {
                            mEmotarCreator.addResult(uri);
                        }

                        @Override public void onError(Throwable throwable) {
                            Timber.d(throwable, "Failed to create the candidates' gifs.");
                            mEmotarCreator.cancel();
                        }
                    });
        }

        private Observable<Uri> createAnimation(Observable<AnimationData> connectable,
                final Animations.AnimationType type, final boolean recycle, Scheduler scheduler) {
            // observeOn gives each branch its own worker of the scheduler, so with io the MP4 and
            // GIF are encoded concurrently from the same frames.
            return connectable.observeOn(scheduler)
                    .map(new Func1<AnimationData, Uri>() {
                        @Override public Uri call(AnimationData animationData) {
                            Uri fileUri = null;
                            try {
                                if (type == Animations.AnimationType.MP4) {
                                    fileUri = animationData.avatar.getMP4();
                                } else if (type == Animations.AnimationType.GIF) {
                                    fileUri = animationData.avatar.getGif();
                                }
                                // Reuses a URI the avatar already holds for this type. It then
                                // publishes whichever of the two finish stages has the larger int
                                // value, whatever the type.
                                if (fileUri != null) {
                                    // The avatar already refers to a previously created animation,
                                    // so there is nothing to do. Return directly.
                                    if (Animations.AnimationCreatingProgress.FINISH_MP4_PRODUCING.getIntValue()
                                            > Animations.AnimationCreatingProgress.FINISH_GIF_PRODUCING.getIntValue()) {
                                        Animations.AnimationCreatingProgress.FINISH_MP4_PRODUCING.publish();
                                    } else {
                                        Animations.AnimationCreatingProgress.FINISH_GIF_PRODUCING.publish();
                                    }
                                    return fileUri;
                                }
                                File folder = Animations.getAnimationDirectory(mApp);
                                String filename = null;
                                if (type == Animations.AnimationType.MP4) {
                                    Animations.AnimationCreatingProgress.START_MP4_PRODUCING.publish();
                                    filename = animationData.timestamp + ".mp4";
                                } else if (type == Animations.AnimationType.GIF) {
                                    Animations.AnimationCreatingProgress.START_GIF_PRODUCING.publish();
                                    filename = animationData.timestamp + ".gif";
                                }

                                File file = new File(folder, filename);
                                fileUri = Uri.fromFile(file);
                                // Resources is null when the view has detached, and MP4 encoding
                                // is still called with it.
                                if (type == Animations.AnimationType.MP4) {
                                    Resources resources = null;
                                    if (getView() != null) {
                                        resources = getView().getResources();
                                    }
                                    // The avatar records the URI only if encoding succeeds, but
                                    // the URI is returned and the finish stage published either
                                    // way.
                                    if (Animations.createMP4(file, 10.0, 5, recycle, resources, null,
                                            animationData.bitmaps)) {
                                        animationData.avatar.setMP4(fileUri);
                                    }
                                    Animations.AnimationCreatingProgress.FINISH_MP4_PRODUCING.publish();
                                } else if (type == Animations.AnimationType.GIF) {
                                    if (Animations.createAnimatedGif(file, recycle, null,
                                            animationData.bitmaps)) {
                                        animationData.avatar.setGif(fileUri);
                                    }
                                    Animations.AnimationCreatingProgress.FINISH_GIF_PRODUCING.publish();
                                }
                                // The avatar is pinned by both branches, whether or not encoding
                                // succeeded.
                                animationData.avatar.pin();
                            } catch (Exception e) {
                                // Wrapped unchecked so the failure reaches subscribers as onError.
                                throw new RuntimeException(e);
                            } finally {
                                // Every caller here passes false; recycling would free frames that
                                // the other branch of the same AnimationData may still be
                                // encoding.
                                if (recycle) {
                                    for (Bitmap bitmap : animationData.bitmaps) {
                                        Bitmaps.recycleQuietly(bitmap);
                                    }
                                }
                            }
                            return fileUri;
                        }
                    });
        }

        public Observable<Uri> getSnapShotFile() {
            // Queries the datastore again, which also resets the current avatar, and emits its
            // snapshot URI.
            return query(Schedulers.io()).map(new Func1<Avatar, Uri>() {
                @Override public Uri call(Avatar avatar) {
                    return avatar.getSnapShotFile();
                }
            });
        }

        protected final String getSharingEmoticonName() {
            // Null until query has set an avatar with a body.
            Avatar avatar = mRendererPresenter.getCurrentAvatar();
            if (avatar == null || avatar.getBody() == null) {
                return null;
            }
            return avatar.getBody().getRepresentName();
        }
    }

    /**
     * Lists the views this scope injects; complete = false lets their other dependencies come from
     * the graph of Main.Module, which this module adds to.
     */
    @dagger.Module(
            complete = false,
            addsTo = Main.Module.class,
            injects = {
                    ShareView.class,
                    RendererView.class,
                    FaceProgressView.class,
                    ShareDialogView.class
            }
    )
    static class Module {
        private final String mObjectId;

        Module(String objectId) {
            this.mObjectId = objectId;
        }

        // Exposes the screen's object id as a singleton String under the ObjectId qualifier.
        @Provides
        @Singleton
        @ObjectId
        String provideObjectId() {
            return mObjectId;
        }
    }
}
