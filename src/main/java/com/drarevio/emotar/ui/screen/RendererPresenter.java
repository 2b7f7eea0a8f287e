/*
 * Drives the avatar renderer view. It holds the Avatar being edited and a shared
 * FaceReconstruction, applies edits (hair style and color, head size, emoticon material, head
 * model) to the reconstruction, then snapshots it with ModelResources and enqueues RenderResources
 * on the view. While in a Mortar scope it listens to activity lifecycle callbacks, pausing and
 * resuming the view and, on resume, loading expressions on an IO thread. Heavier edits run through
 * Async.fromCallable on Schedulers.io. mAvatar is created in onLoadSafely and nulled on scope
 * exit, so the avatar-editing methods need a loaded presenter or a prior setCurrentAvatar.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.ui.android.ActivityLifecycleCallbacksListener;
import com.drarevio.emotar.ui.android.ActivityLifecycleOwner;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.renderer.FaceRenderer;
import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.renderer.RenderResources.ModelResources;
import com.drarevio.emotar.ui.view.RendererView;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.parse.ParseUser;

import hugo.weaving.DebugLog;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Singleton
public class RendererPresenter extends BasePresenter<RendererView> implements
        ActivityLifecycleCallbacksListener {
    /**
     * May be null; both register and unregister are guarded for that.
     */
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    private final ModelLoader mModelLoader;
    /**
     * Package-private so FaceRenderCallable can read it; every edit mutates this one
     * reconstruction before its resources are snapshotted.
     */
    final FaceReconstruction mFaceReconstruction;
    private Avatar mAvatar;

    @Inject
    public RendererPresenter(FaceReconstruction faceReconstruction,
            @MainScope ActivityLifecycleOwner activityLifecycleOwner,
            ModelLoader modelLoader) {
        mFaceReconstruction = faceReconstruction;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mModelLoader = modelLoader;
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Registration is what makes onActivityResumed and onActivityPause fire for this
        // presenter.
        if (mActivityLifecycleOwner != null) mActivityLifecycleOwner.register(this);
    }

    @Override
    protected void onExitScope() {
        // The avatar is dropped before the superclass exits, so no edit made after scope exit
        // updates a stale avatar.
        mAvatar = null;
        super.onExitScope();
        if (mActivityLifecycleOwner != null) mActivityLifecycleOwner.unregister(this);
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
        mAvatar = new Avatar();
        mAvatar.setOwner(ParseUser.getCurrentUser());

        // Both size fields start at 0.5 and are overwritten only by updateHeadSize when it gets a
        // positive scale.
        mAvatar.setFaceWidth(0.5);
        mAvatar.setHairHeight(0.5);

        // initRenderer calls getView() without a null check, so the view must be attached when
        // loading runs.
        initRenderer();
    }

    @DebugLog
    void initRenderer() {
        FaceRenderer faceRenderer = new FaceRenderer(mFaceReconstruction);
        getView().setSurfaceRenderer(faceRenderer);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RendererView surfaceView = getView();
        if (surfaceView == null) {
            return;
        }

        // The view resumes first, then the model snapshot is built off the main thread.
        surfaceView.onResume();
        Observable<Void> initRender = Async.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The view is fetched again on the IO thread because it may have detached after
                // the resume callback.
                RendererView surfaceView = getView();
                if (surfaceView == null) {
                    throw new IllegalStateException("surface view is already detached");
                }

                // load the expressions if none have been loaded yet
                if (mFaceReconstruction.getIsExpressionEmpty()) {
                    mModelLoader.loadExpressionsFromFiles().toBlocking().forEach(new Action1<Uri>() {
                        @Override
                        public void call(Uri uri) {
                            Timber.d("add expression %s", uri);
                            mFaceReconstruction.loadExpressionFile(uri);
                        }
                    });

                    // The body's 2D material is applied only on this first load; later body
                    // changes go through changeEmoticonModel.
                    Body body = mAvatar.getBody();
                    if (body != null) {
                        // load the avatar's emoticon
                        mFaceReconstruction.change2DMaterial(body.getModelUri());
                    }
                }

                ModelResources hairRes = ModelResources.updateHair(mFaceReconstruction);
                ModelResources faceRes = ModelResources.updateFace(mFaceReconstruction);

                surfaceView.enqueueRenderEvent(new RenderResources(faceRes, hairRes,  null));

                return null;
            }
        }, Schedulers.io());
        // Failures, including a detached view, are only logged; nothing is rethrown to the
        // lifecycle caller.
        initRender.subscribe(new ErrorObserver<Void>() {
            @Override
            public void onError(Throwable throwable) {
                Timber.w(throwable, "Fail to update model");
            }
        });
    }

    @Override
    public void onActivityPause(Activity activity) {
        RendererView surfaceView = getView();
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    /**
     * The event is dropped silently when no view is attached.
     */
    public void updateRenderResources(RenderResources renderRes) {
        RendererView surfaceView = getView();
        if (surfaceView != null) {
            surfaceView.enqueueRenderEvent(renderRes);
        }
    }

    public Observable<Integer> changeHairModel(Hair value) {
        final Uri hairUri = value.getModelUri();
        if (hairUri == null) {
            return Observable.error(new IllegalArgumentException("change to an invalid hair"));
        }

        // The avatar records the hair at once, while the reconstruction changes only when the
        // returned Observable is subscribed.
        mAvatar.setHair(value);
        // updateHair throws if the view has detached, which reaches the subscriber as onError and
        // skips the color step.
        return Observable.just(hairUri).map(new Func1<Uri, Uri>() {
            @Override
            public Uri call(Uri hairModelUri) {
                updateHair(hairModelUri);
                return hairModelUri;
            }
        }).flatMap(new Func1<Object, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Object ignored) {
                return getCurrentHairColors();
            }
        });
    }

    public Observable<Integer> getCurrentHairColors() {
        // Observable.just reads the color count when this method is called, not at subscription.
        // For example, a count of 3 emits range 0,1,2, and each index is mapped to a packed color;
        // a count of 0 emits nothing.
        return Observable.just(mFaceReconstruction.getCurrentHairColorNumber()).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer colorNum) {
                return Observable.range(0, colorNum)
                        .map(new Func1<Integer, Integer>() {
                            @Override
                            public Integer call(Integer i) {
                                // The first three array entries are taken as red, green and blue,
                                // so {200,120,40} becomes Color.rgb(200,120,40).
                                int[] color = mFaceReconstruction.getHairReprColor(i);
                                return Color.rgb(color[0], color[1], color[2]);
                            }
                        });
            }
        });
    }

    private void updateHair(Uri hairModelUri) {
        mFaceReconstruction.changeHairStyle(hairModelUri);

        // Only hair resources are rebuilt; the face slot of the event is passed as null.
        ModelResources hairRes = ModelResources.updateHair(mFaceReconstruction);

        RendererView surfaceView = getView();
        // Unlike updateHairColor, a missing view is an error here so the caller's Observable
        // fails.
        if (surfaceView == null) {
            throw new IllegalStateException("surface view is already detached");
        }
        surfaceView.enqueueRenderEvent(new RenderResources(null, hairRes, null));
    }

    public void updateHairColor(int color) {
        mFaceReconstruction.changeHairColor(color);
        // The reconstruction and the avatar both take the new color, even when no view is attached
        // to show it.
        mAvatar.setHairColor(color);

        ModelResources hairRes = ModelResources.updateHair(mFaceReconstruction);

        RendererView surfaceView = getView();
        if (surfaceView != null) {
            surfaceView.enqueueRenderEvent(new RenderResources(null, hairRes, null));
        }
    }

    public void updateHead(Head value) {
        // The head is stamped with the current Parse user before it is stored on the avatar.
        value.setOwner(ParseUser.getCurrentUser());
        mAvatar.setHead(value);
    }

    public Observable<Void> updateHeadSize(final float widthScale, final float heightScale) {
        // Only the case where both are negative is rejected. For example, (-1, 1.2) applies just
        // the height; (0, -1) passes this check, changes no parameter and still rebuilds both
        // models.
        if (widthScale < 0 && heightScale < 0) {
            Timber.w("width scale or height scale must be positive in either one");
            return Observable.empty();
        }

        return Async.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (widthScale > 0) {
                    mFaceReconstruction.setHeadWidthParameter(widthScale);
                    mAvatar.setFaceWidth(widthScale);
                }

                if (heightScale > 0) {
                    mFaceReconstruction.setHeadHeightParameter(heightScale);
                    mAvatar.setHairHeight(heightScale);
                }

                // Face and hair are both regenerated after the parameters change, so the snapshot
                // below reflects each new scale.
                mFaceReconstruction.modify3DFaceModel();
                mFaceReconstruction.modify3DHairModel();

                ModelResources hairRes = ModelResources.updateHair(mFaceReconstruction);
                ModelResources faceRes = ModelResources.updateFace(mFaceReconstruction);

                // enqueue render + transfer the buffer to renderer
                RendererView surfaceView = getView();
                if (surfaceView == null) {
                    throw new IllegalStateException("surface view is already detached");
                }

                surfaceView.enqueueRenderEvent(new RenderResources(faceRes, hairRes, null));

                return null;
            }
        }, Schedulers.io());
    }

    public Observable<Void> changeEmoticonModel(final Body body) {
        if (body == null || body.getModelUri() == null) {
            return Observable.error(new IllegalArgumentException("Illegal emoticon model"));
        }
        // The body is stored on the avatar before the material swap runs on the IO thread.
        mAvatar.setBody(body);

        return Async.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RendererView surfaceView = getView();
                if (surfaceView == null) {
                    throw new IllegalStateException("surface view is already detached");
                }

                try {
                    // The renderer lock and the paused expressions span only the material swap,
                    // and the finally block undoes both even if the swap throws.
                    surfaceView.lockFaceRenderer(true); // ensure atomic mor-time modify
                    surfaceView.enableExpressions(false); // stop expression animation

                    // Elapsed wall-clock time of the swap is logged in milliseconds.
                    long t = System.currentTimeMillis();
                    mFaceReconstruction.change2DMaterial(body.getModelUri());
                    t = System.currentTimeMillis() - t;
                    Timber.d("change material spent: %dms", t);
                } finally {
                    surfaceView.enableExpressions(true); // always re-enable emoticon animation
                    surfaceView.lockFaceRenderer(false);
                }

                return null;
            }
        }, Schedulers.io());
    }

    public Observable<RenderResources> loadModelFromFile(final Avatar avatar) {
        return Async.fromCallable(new Callable<RenderResources>() {
            @Override
            public RenderResources call() throws Exception {
                Head head = avatar.getHead();
                Hair hair = avatar.getHair();

                // Both the head and the hair must be non-null; each is fetched from Parse's local
                // datastore on this IO thread.
                head.fetchFromLocalDatastore();
                hair.fetchFromLocalDatastore();

                // The face model is reset before the head's customized model is loaded into it.
                mFaceReconstruction.init3DFaceModel();
                mFaceReconstruction.loadCustomizedFaceModel(head.getModelUri());

                ModelResources faceRes = ModelResources.updateFace(mFaceReconstruction);
                ModelResources hairRes = ModelResources.updateHair(mFaceReconstruction);

                // This does not enqueue anything; the resources are emitted to the subscriber,
                // which can hand them to updateRenderResources.
                return new RenderResources(faceRes, hairRes, null);
            }
        }, Schedulers.io());
    }

    public Avatar getCurrentAvatar() {
        return mAvatar;
    }

    /**
     * Replaces the avatar that later edits modify; a subsequent onLoadSafely overwrites it with a
     * fresh one.
     */
    public void setCurrentAvatar(Avatar mAvatar) {
        this.mAvatar = mAvatar;
    }
}
