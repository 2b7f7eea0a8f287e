/*
 * Home screen that shows the user's avatar in a renderer and routes to the camera, edit, history,
 * share, about and legal screens. The screen carries an optional avatar id through parcels and
 * turns it into a module providing that id and the screen itself to its Presenter. On load, the
 * Presenter fills body and hair lists on an IO thread, then renders a pending imported head, the
 * external avatar, or the newest stored head. Each render swaps models under a face-renderer lock,
 * and the history route parks the current avatar in the screen's view state for a later head
 * import.
 */
package com.drarevio.emotar.ui.screen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.model.ParcelableAvatar;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.data.rx.ErrorObserver;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.service.models.ModelSaver;
import com.drarevio.emotar.ui.GuideAddButtonComplete;
import com.drarevio.emotar.ui.GuideComplete;
import com.drarevio.emotar.ui.HomeImportAvatar;
import com.drarevio.emotar.ui.HomeImportHead;
import com.drarevio.emotar.ui.LatestSaved;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.view.HomeView;
import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.util.ObjectUtils;
import com.drarevio.emotar.util.Randoms;
import com.drarevio.emotar.util.Strings;
import com.google.common.collect.Lists;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.MortarScope;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * The home screen allows the user to edit their current avatar or navigate from here to other
 * screens.
 */
@Layout(R.layout.home_screen)
public class HomeScreen extends ParcelableScreen implements UncachedScreen, Blueprint {
    /**
     * Rebuilds the screen from the single string written by doWriteToParcel. The two must read and
     * write the same fields in the same order.
     */
    public static final Parcelable.Creator<HomeScreen> CREATOR = new ScreenCreator<HomeScreen>() {
        protected HomeScreen doCreateFromParcel(Parcel in) {
            return new HomeScreen(in.readString());
        }

        public HomeScreen[] newArray(int size) {
            return new HomeScreen[size];
        }
    };

    /**
     * Optional external avatar id. The Presenter treats null or empty as absent, checking it with
     * TextUtils.isEmpty.
     */
    private final String mAvatarObjectId;

    public HomeScreen(String avatarObjectId) {
        mAvatarObjectId = avatarObjectId;
    }

    @Override protected void doWriteToParcel(Parcel out, int flags) {
        out.writeString(mAvatarObjectId);
    }

    /**
     * The name depends only on the class, not on mAvatarObjectId, so home screens with different
     * ids give the same scope name.
     */
    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    /**
     * Each call makes a fresh module that captures the id and this exact screen object. The
     * Presenter later writes view state into that same object, which is how the saved avatar
     * reaches getImportedHead.
     */
    @Override public Object getDaggerModule() {
        return new Module(mAvatarObjectId, this);
    }

    /**
     * Equality is by identity, so two screens with the same avatar id are not equal. Because an
     * object equals only itself, hashCode stays consistent with it.
     */
    @Override public boolean equals(Object o) {
        return this == o;
    }

    @Override public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Adds to the main module's graph. It is marked incomplete because bindings such as the
     * MainScope Flow, the local settings and ModelSaver come from outside this module.
     */
    @dagger.Module(
            addsTo = Main.Module.class,
            complete = false,
            injects = {
                    HomeView.class,
                    RendererView.class,
            }
    )
    static class Module {
        // Both values are fixed when getDaggerModule builds the module.
        private final String mAvatarObjectId;
        private final HomeScreen mHomeScreen;

        public Module(String avatarObjectId, HomeScreen homeScreen) {
            mAvatarObjectId = avatarObjectId;
            mHomeScreen = homeScreen;
        }

        // The HomeImportAvatar qualifier keeps this plain String apart from other String bindings.
        // The value is whatever the screen was built with and may be null.
        @Provides @HomeImportAvatar String provideAvatarObjectId() {
            return mAvatarObjectId;
        }

        // Returns the screen that created this module, so the Presenter's view-state writes land
        // on that screen.
        @Provides HomeScreen provideHomeScreen() {
            return mHomeScreen;
        }

    }

    /**
     * Kept as a singleton in its graph. It also handles back presses while it is registered,
     * between onEnterScope and onExitScope.
     */
    @Singleton
    public static class Presenter extends BasePresenter<HomeView> implements
            OnBackPressedOwner.OnBackPressedListener {
        /**
         * Int key into the screen's view-state SparseArray, taken from a fixed string's hashCode
         * so it is the same on every run. goToHistoryScreen writes under this key and
         * getImportedHead reads from it.
         */
        private static final int PARCELABLE_AVATAR = "parcelable_avatar".hashCode();

        /**
         * Both lists start empty and are cleared and refilled on an IO thread by onLoadSafely.
         * getRandomAvatar needs both to be non-empty.
         */
        private final List<Body> mAllBodyList;
        private final List<Hair> mAllHairList;
        private final AtomicBoolean mIsChangingHead;
        private final BooleanLocalSetting mGuideComplete;
        private final BooleanLocalSetting mGuideAddButtonComplete;
        private final Flow mFlow;
        /**
         * External avatar id from the screen, loaded by getImportedAvatar when no head import is
         * pending.
         */
        private final String mAvatarObjectId;
        private final FaceReconstruction mFaceReconstruction;
        private final HomeScreen mHomeScreen;
        private final RendererPresenter mRendererPresenter;
        private final OnBackPressedOwner mOnBackPressedOwner;
        /**
         * URI string of the last saved head snapshot. goToShareScreen and saveAvatar write it.
         */
        private final StringLocalSetting mLatestSavedHeadUri;
        /**
         * Id of a head waiting to be imported. In this class it is only read and then cleared, by
         * getImportedHead.
         */
        private final StringLocalSetting mImportHeadObjectId;
        final private ModelSaver mModelSaver;

        @Inject
        public Presenter(@MainScope Flow flow,
                         @HomeImportAvatar String avatarObjectId,
                         FaceReconstruction faceReconstruction,
                         RendererPresenter rendererPresenter,
                         @LatestSaved StringLocalSetting latestSavedHeadUri,
                         HomeScreen homeScreen,
                         @HomeImportHead StringLocalSetting importHeadObjectId,
                         @GuideComplete BooleanLocalSetting guideComplete,
                         @GuideAddButtonComplete BooleanLocalSetting guideAddButtonComplete,
                         @MainScope OnBackPressedOwner onBackPressedOwner,
                         ModelSaver modelSaver) {
            mFlow = flow;
            mAvatarObjectId = avatarObjectId;
            mFaceReconstruction = faceReconstruction;
            mRendererPresenter = rendererPresenter;
            mAllBodyList = Lists.newArrayList();
            mAllHairList = Lists.newArrayList();
            mLatestSavedHeadUri = latestSavedHeadUri;
            mHomeScreen = homeScreen;
            mImportHeadObjectId = importHeadObjectId;
            mGuideComplete = guideComplete;
            mGuideAddButtonComplete = guideAddButtonComplete;
            mOnBackPressedOwner = onBackPressedOwner;
            mModelSaver = modelSaver;
            mIsChangingHead = new AtomicBoolean(false);
        }

        /**
         * Registers for back presses only while in scope, and onExitScope undoes this so the
         * listener does not stay on the owner after the scope ends. The null check allows the
         * presenter to run without an owner.
         */
        @Override protected void onEnterScope(MortarScope scope) {
            super.onEnterScope(scope);
            if (mOnBackPressedOwner != null) {
                mOnBackPressedOwner.register(this);
            }
        }

        /**
         * The progress dialog stays up across the list query and whichever load path is chosen,
         * and that path's callbacks hide it. If the query fails, the dialog is hidden and no
         * avatar is loaded.
         */
        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            // Pre-query for list of bodies and hair so we don't have to re-query
            getView().showProgressDialog();
            // The query runs on Schedulers.io(). Clearing before addAll keeps a reload from
            // duplicating entries, and only rows with a modelUri are kept because bodies and hairs
            // are later applied through their model URIs.
            Async.fromCallable(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    mAllBodyList.clear();
                    mAllBodyList.addAll(
                            Body.getQuery().fromLocalDatastore().whereExists("modelUri").find()
                    );
                    mAllHairList.clear();
                    mAllHairList.addAll(
                            Hair.getQuery().fromLocalDatastore().whereExists("modelUri").find()
                    );
                    return null;
                }
            }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotObserver<Void>() {
                    @Override public void onError(Throwable e) {
                        HomeView view = getView();
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override public void onNext(Void ignored) {
                        // Sources are tried in strict priority: a pending imported head id in
                        // settings wins over the external avatar id, which wins over stored
                        // history. Only one path runs per load.
                        if (mImportHeadObjectId.isNotEmpty()) {
                            getImportedHead();
                        } else if (!TextUtils.isEmpty(mAvatarObjectId)) {
                            // If we have a valid external id, get the specified external avatar
                            getImportedAvatar();
                        } else {
                            // Else query for the latest avatar just in case there's something
                            // from an earlier run.
                            queryLatestHead();
                        }
                    }
                });
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();
            if (mOnBackPressedOwner != null) {
                mOnBackPressedOwner.unregister(this);
            }
        }

        /**
         * Rendering is paused before leaving. Without a view the call does nothing, so calling it
         * after detach is harmless.
         */
        public void goToCameraScreen() {
            HomeView view = getView();
            if (view != null) {
                view.getRendererView().onPause();
                mFlow.goTo(new CameraScreen());
            }
        }

        public void goToAboutScreen() {
            mFlow.goTo(new AboutScreen());
        }

        public void goToLegalScreen() {
            mFlow.goTo(new LegalScreen());
        }

        /**
         * Does nothing unless the current avatar has a head, body and hair. Otherwise it packs
         * them into a ParcelableAvatar and stores it in this screen's view state before going to
         * history, so a later head import can rebuild the avatar around the new head.
         */
        public void goToHistoryScreen() {
            Avatar currentAvatar = mRendererPresenter.getCurrentAvatar();
            if (currentAvatar == null) {
                return;
            }
            Head currentHead = currentAvatar.getHead();
            Body currentBody = currentAvatar.getBody();
            Hair currentHair = currentAvatar.getHair();

            if (currentHead == null || currentBody == null || currentHair == null) {
                return;
            }

            // The head is stored by object id, and body and hair by model URI. getImportedHead
            // later looks body and hair up again by those URIs. Face width and hair height are
            // narrowed from double to float.
            Parcelable parcelableAvatar = new ParcelableAvatar.Builder(
                currentHead.getObjectId(),
                currentBody.getModelUri(),
                currentHair.getModelUri()
            ).setFaceWidth((float) currentAvatar.getFaceWidth())
                .setHairHeight((float) currentAvatar.getHairHeight())
                .setHairColor(currentAvatar.getHairColor())
                .build();

            // save current status
            mHomeScreen.setViewState(new SparseArray<Parcelable>());
            // The new SparseArray set just above replaces any earlier view state, so only this one
            // avatar entry remains.
            mHomeScreen.getViewState().put(PARCELABLE_AVATAR, parcelableAvatar);

            mFlow.goTo(new HistoryScreen());
        }

        /**
         * Pauses rendering, then hands the current avatar to the edit screen. It returns early
         * when there is no view or the avatar lacks a head, body or hair.
         */
        public void goToEditScreen() {
            HomeView view = getView();
            if (view != null) {
                view.getRendererView().onPause();
                // Hand the current avatar over to the edit screen.
                Avatar currentAvatar = mRendererPresenter.getCurrentAvatar();
                if (currentAvatar == null) {
                    return;
                }
                Head currentHead = currentAvatar.getHead();
                Body currentBody = currentAvatar.getBody();
                Hair currentHair = currentAvatar.getHair();

                if (currentHead == null || currentBody == null || currentHair == null) {
                    return;
                }

                // Same packing as goToHistoryScreen, but the result is passed straight to the
                // EditScreen instead of through view state.
                ParcelableAvatar parcelableAvatar = new ParcelableAvatar.Builder(
                    currentHead.getObjectId(),
                    currentBody.getModelUri(),
                    currentHair.getModelUri()
                ).setFaceWidth((float) currentAvatar.getFaceWidth())
                    .setHairHeight((float) currentAvatar.getHairHeight())
                    .setHairColor(currentAvatar.getHairColor())
                    .build();

                mFlow.goTo(new EditScreen(null, parcelableAvatar, false));
            }
        }

        /**
         * A blank object id means the avatar has not been saved yet, so it is saved first and
         * saveAvatar navigates on success. Otherwise the head snapshot URI is recorded as the
         * latest saved one, and replaceTo moves to the share screen directly.
         */
        public void goToShareScreen() {
            HomeView view = getView();
            if (view != null) {
                Avatar currentAvatar = mRendererPresenter.getCurrentAvatar();

                String avatarObjectId = currentAvatar.getObjectId();
                if (Strings.isBlank(avatarObjectId)) {
                    // We don't yet have a saved avatar
                    saveAvatar(view.getRendererView());
                } else {
                    // we already have a shareable id, so just navigate
                    view.hideProgressDialog();
                    mLatestSavedHeadUri.set(currentAvatar.getHead().getSnapShotFile().toString());
                    mFlow.replaceTo(new ShareScreen(avatarObjectId));
                }
            }
        }

        /**
         * Saves a quarter-size snapshot of the renderer, marks the current avatar as saved and
         * moves to the share screen. A null view does nothing.
         */
        private void saveAvatar(RendererView rView) {
            if (rView == null) {
                return;
            }

            int w = rView.getWidth();
            int h = rView.getHeight();
            // Reduce size to 1/4. Use list_item_sub_side
            w = w > 0 ? w / 4 : rView.getResources().getDimensionPixelSize(R.dimen.list_item_sub_side);
            h = h > 0 ? h / 4 : rView.getResources().getDimensionPixelSize(R.dimen.list_item_sub_side);

            // Pause rendering before taking the bitmap
            rView.onPause();
            // The snapshot is saved first. Its URI then becomes both the avatar's snapshot file
            // and its object id, which is what makes the next goToShareScreen skip saving.
            mModelSaver
                    .saveAvatarSnapshot(rView.getBitmap(w, h))
                    .map(new Func1<Uri, Uri>() {
                        @Override
                        public Uri call(Uri avatarUri) {
                            // One timestamp is shared by the avatar and its head, so both carry
                            // the same update time.
                            final long now = System.currentTimeMillis();
                            final Avatar avatar = mRendererPresenter.getCurrentAvatar();
                            avatar.setSnapShotFile(avatarUri);
                            avatar.setUpdateTime(now);
                            avatar.getHead().setUpdateTime(now);
                            avatar.setObjectId(avatarUri.toString());
                            mLatestSavedHeadUri.set(avatar.getHead().getSnapShotFile().toString());
                            // The head is pinned before the avatar that refers to it. A
                            // ParseException is rethrown unchecked so it leaves the map step and
                            // reaches onError below.
                            try {
                                avatar.getHead().pin();
                                avatar.pin();
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            return avatarUri;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(new Action0() {
                        // finallyDo hides the dialog on both success and error, after observeOn
                        // has moved delivery to the main thread.
                        @Override
                        public void call() {
                            HomeView view = getView();
                            if (view != null) {
                                view.hideProgressDialog();
                            }
                        }
                    })
                    .subscribe(new OneshotObserver<Uri>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.w(e, "Fail to save avatar");
                            HomeView view = getView();
                            if (view != null) {
                                view.showAlertDialog(view.getContext().getString(R.string.general_fail),
                                        view.getContext().getString(android.R.string.ok));
                            }
                        }

                        // Navigation happens only on a non-null URI, and the share screen gets the
                        // same string just set as the avatar's object id.
                        @Override public void onNext(Uri avatarUri) {
                            if (avatarUri != null) {
                                // Navigate to the share screen, using the unique key for
                                // the newly saved avatar.
                                mFlow.replaceTo(new ShareScreen(avatarUri.toString()));
                            }
                        }
                    });
        }

        /**
         * Loads the newest stored head and hands it to getLatestAvatarByHead. Without a view, the
         * result is dropped and the dialog is left as it is.
         */
        private void queryLatestHead() {
            Head.getQuery()
                    .fromLocalDatastore()
                    .orderByDescending("update_time")
                    .getFirstInBackground(new GetCallback<Head>() {
                        @Override
                        public void done(Head head, ParseException parseException) {
                            HomeView view = getView();
                            if (view != null) {
                                // The null head is checked before the exception, so an empty
                                // datastore resets the face even when an error comes with it. An
                                // error with a head present only hides the dialog.
                                if (head == null) {
                                    // There were no heads in the database.
                                    mFaceReconstruction.resetFace();
                                    view.hideProgressDialog();
                                } else if (parseException != null) {
                                    view.hideProgressDialog();
                                } else {
                                    // The dialog is left up here because getLatestAvatarByHead
                                    // shows it again and hides it when its load ends.
                                    view.setRandomButtonEnable(true);
                                    view.setHistoryButtonEnable(true);
                                    view.setShareButtonEnable(true);
                                    getLatestAvatarByHead(head);
                                }
                            }
                        }
                    });
        }

        // Use to display the external avatar
        private void getImportedAvatar() {
            // Loads the external avatar by object id from the local datastore and applies it to
            // the renderer. If it is missing or the lookup fails, only the dialog is hidden.
            Avatar.getQuery()
                    .fromLocalDatastore()
                    .getInBackground(mAvatarObjectId,
                            new GetCallback<Avatar>() {
                                @Override
                                public void done(final Avatar avatar,
                                                 ParseException parseException) {
                                    HomeView view = getView();
                                    if (view != null) {
                                        if (parseException == null && avatar != null) {
                                            // Loaded external avatar successfully
                                            view.getRendererView().onPause();
                                            view.getRendererView().enableExpressions(false);
                                            // The map step performs the renderer updates. Its
                                            // result, up to four newest heads, is not used by the
                                            // subscriber.
                                            mRendererPresenter.loadModelFromFile(avatar)
                                                    .map(new Func1<RenderResources, List<Head>>() {
                                                        @Override
                                                        public List<Head> call(RenderResources resources) {
                                                            // result stays null when the view, renderer view or
                                                            // resources are missing, and in that case no
                                                            // renderer update happens.
                                                            List<Head> result = null;
                                                            HomeView view = getView();
                                                            if (view != null && resources != null) {
                                                                RendererView rView = view.getRendererView();
                                                                if (rView != null) {
                                                                    try {
                                                                        result = Head.getQuery()
                                                                                .fromLocalDatastore()
                                                                                .orderByDescending("update_time")
                                                                                .setLimit(4)
                                                                                .find();
                                                                        // The head is refreshed from the local datastore
                                                                        // before the avatar becomes current, so later steps
                                                                        // use its stored fields.
                                                                        avatar.getHead().fetchFromLocalDatastore();
                                                                    } catch (ParseException e) {
                                                                        throw new RuntimeException();
                                                                    }
                                                                    mRendererPresenter.setCurrentAvatar(avatar);
                                                                    // The face renderer stays locked while resources,
                                                                    // hair, head size, hair colour and body material
                                                                    // change. The finally block always unlocks it,
                                                                    // re-enables expressions and resumes rendering, even
                                                                    // if a blocking step throws.
                                                                    try {
                                                                        rView.lockFaceRenderer(true);
                                                                        mRendererPresenter.updateRenderResources(resources);
                                                                        // toBlocking().first() waits for each change before
                                                                        // the next one starts, so the steps keep their
                                                                        // order. It throws if the observable ends without
                                                                        // emitting a value.
                                                                        mRendererPresenter.changeHairModel(avatar.getHair())
                                                                                .toBlocking()
                                                                                .first();
                                                                        mRendererPresenter.updateHeadSize(
                                                                                (float) avatar.getFaceWidth(),
                                                                                (float) avatar.getHairHeight())
                                                                                .toBlocking()
                                                                                .first();
                                                                        mRendererPresenter.updateHairColor(
                                                                                avatar.getHairColor());
                                                                        mFaceReconstruction.change2DMaterial(avatar.getBody().getModelUri());
                                                                    } finally {
                                                                        rView.lockFaceRenderer(false);
                                                                        rView.enableExpressions(true);
                                                                        rView.onResume();
                                                                    }
                                                                }
                                                            }
                                                            return result;
                                                        }
                                                    })
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnTerminate(new Action0() {
                                                        // doOnTerminate runs on both completion and error,
                                                        // so the dialog is hidden and the three buttons are
                                                        // enabled either way.
                                                        @Override
                                                        public void call() {
                                                            HomeView view = getView();
                                                            if (view != null) {
                                                                view.hideProgressDialog();
                                                                view.setRandomButtonEnable(true);
                                                                view.setHistoryButtonEnable(true);
                                                                view.setShareButtonEnable(true);
                                                            }
                                                        }
                                                    })
                                                    .subscribe(new ErrorObserver<List<Head>>() {
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Timber.w(e, "Fail to import avatar");
                                                        }
                                                    });
                                        } else {
                                            view.hideProgressDialog();
                                        }
                                    }
                                }
                            });
        }

        // Create a new random avatar with a given head
        private Avatar getRandomAvatar(Head head) {
            Random random = Randoms.getRandom();
            Avatar avatar = new Avatar();
            Body randomBody = mAllBodyList.get(random.nextInt(mAllBodyList.size()));
            Hair randomHair = mAllHairList.get(random.nextInt(mAllHairList.size()));

            avatar.setHead(head);
            avatar.setFaceWidth(random.nextDouble());
            avatar.setHairHeight(random.nextDouble());
            avatar.setBody(randomBody);
            avatar.setHair(randomHair);

            return avatar;
        }

        // Use to display the external head
        private void getImportedHead() {
            // The dialog is shown again here because this runs after onLoadSafely's dialog may
            // already be closed. Once the screen is left, the import waits for the next load.
            if (getView() == null) {
                return;
            }
            getView().showProgressDialog();
            // Looks up the head whose id is pending in settings. The avatar saved in the view
            // state supplies everything else.
            Head.getQuery()
                    .fromLocalDatastore()
                    .getInBackground(mImportHeadObjectId.get(),
                            new GetCallback<Head>() {
                                @Override
                                public void done(final Head head,
                                                 ParseException parseException) {
                                    HomeView view = getView();
                                    if (view != null) {
                                        // Any failure here, including missing view state, leaves
                                        // the pending id in settings, so a later load tries the
                                        // import again.
                                        if (parseException == null && head != null
                                                && mHomeScreen != null &&
                                                mHomeScreen.getViewState() != null) {
                                            // The pending id is cleared before the saved avatar is
                                            // checked, so an import without a saved
                                            // ParcelableAvatar is dropped rather than retried.
                                            mImportHeadObjectId.remove();
                                            Parcelable savedParcelable = mHomeScreen
                                                    .getViewState()
                                                    .get(PARCELABLE_AVATAR);
                                            if (savedParcelable == null ||
                                                    !(savedParcelable instanceof ParcelableAvatar)) {
                                                view.hideProgressDialog();
                                                return;
                                            }
                                            final ParcelableAvatar pAvatar =
                                                    (ParcelableAvatar) savedParcelable;
                                            // Rendering and expressions are switched off before
                                            // the IO work starts and back on in its finally block.
                                            view.getRendererView().onPause();
                                            view.getRendererView().enableExpressions(false);
                                            // Unlike the other load paths, model loading itself
                                            // happens inside this IO callable, which blocks on
                                            // loadModelFromFile.
                                            Async.fromCallable(
                                                    new Callable<List<Head>>() {
                                                        @Override
                                                        public List<Head> call() throws Exception {
                                                            List<Head> result = null;
                                                            HomeView view = getView();
                                                            if (view != null) {
                                                                RendererView rView = view.getRendererView();

                                                                if (rView != null) {
                                                                    // Up to four newest heads are queried, and the
                                                                    // subscriber does not use them.
                                                                    result = Head.getQuery()
                                                                            .fromLocalDatastore()
                                                                            .orderByDescending("update_time")
                                                                            .setLimit(4)
                                                                            .find();

                                                                    // A fresh Avatar joins the imported head to the
                                                                    // saved sizes, colour, body and hair. It is not
                                                                    // pinned here.
                                                                    Avatar avatar = new Avatar();

                                                                    avatar.setHead(head);
                                                                    avatar.setFaceWidth(pAvatar.mFaceWidth);
                                                                    avatar.setHairHeight(pAvatar.mHairHeight);
                                                                    avatar.setHairColor(pAvatar.mHairColor);
                                                                    // Body and hair are found again by the model URIs
                                                                    // saved in goToHistoryScreen. getFirst throws
                                                                    // ParseException when no row matches, and that ends
                                                                    // in onError.
                                                                    avatar.setBody(Body.getQuery()
                                                                            .fromLocalDatastore()
                                                                            .whereEqualTo("modelUri", pAvatar.mBodyUri.toString())
                                                                            .getFirst());
                                                                    avatar.setHair(Hair.getQuery()
                                                                            .fromLocalDatastore()
                                                                            .whereEqualTo("modelUri", pAvatar.mHairUri.toString())
                                                                            .getFirst());

                                                                    RenderResources resources = mRendererPresenter.loadModelFromFile(avatar)
                                                                            .toBlocking()
                                                                            .first();

                                                                    // With null resources nothing is applied and the
                                                                    // current avatar stays unchanged.
                                                                    if (resources != null) {
                                                                        mRendererPresenter.setCurrentAvatar(avatar);
                                                                        try {
                                                                            rView.lockFaceRenderer(true);
                                                                            mRendererPresenter.updateRenderResources(resources);
                                                                            mRendererPresenter.changeHairModel(avatar.getHair())
                                                                                    .toBlocking()
                                                                                    .first();
                                                                            mRendererPresenter.updateHeadSize(
                                                                                    (float) avatar.getFaceWidth(),
                                                                                    (float) avatar.getHairHeight())
                                                                                    .toBlocking()
                                                                                    .first();
                                                                            mRendererPresenter.updateHairColor(
                                                                                    avatar.getHairColor());
                                                                            mFaceReconstruction.change2DMaterial(avatar.getBody().getModelUri());
                                                                        } finally {
                                                                            rView.lockFaceRenderer(false);
                                                                            rView.enableExpressions(true);
                                                                            rView.onResume();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            return result;
                                                        }
                                                    },
                                                    Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnTerminate(new Action0() {
                                                        // As in getImportedAvatar, this runs on completion
                                                        // or error, so the dialog is hidden and the buttons
                                                        // are enabled in both cases.
                                                        @Override
                                                        public void call() {
                                                            HomeView view = getView();
                                                            if (view != null) {
                                                                view.hideProgressDialog();
                                                                view.setRandomButtonEnable(true);
                                                                view.setHistoryButtonEnable(true);
                                                                view.setShareButtonEnable(true);
                                                            }
                                                        }
                                                    })
                                                    .subscribe(new ErrorObserver<List<Head>>() {
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Timber.w(e, "Fail to import avatar");
                                                        }
                                                    });
                                        } else {
                                            view.hideProgressDialog();
                                        }
                                    }
                                }
                            });
        }

        /**
         * Generate a new avatar by randomly picking the body and hair
         * from the lists and randomly generating the face width and
         * hair height. Keep the current head model.
         */
        public Observable<Void> randomGenerateAvatar() {

            // Pause rendering and expressions while the avatar is swapped.
            HomeView view = getView();
            if (view != null) {
                view.getRendererView().onPause();
                view.getRendererView().enableExpressions(false);
            }
            // Nothing below runs until the returned Observable is subscribed, and then it runs on
            // Schedulers.io(), while the pause above happens at once. The caller owns subscription
            // and error handling.
            return Async.fromCallable(
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            HomeView view = getView();
                            if (view != null) {
                                RendererView rView = view.getRendererView();
                                if (rView == null) {
                                    return null;
                                }

                                // The new avatar reuses the current head, so a current avatar must
                                // exist. getRandomAvatar also needs the body and hair lists to be
                                // loaded.
                                Avatar lastAvatar = mRendererPresenter.getCurrentAvatar();
                                Avatar avatar = getRandomAvatar(lastAvatar.getHead());

                                try {
                                    // No updateRenderResources call is made here because the head
                                    // model is unchanged. The new hair shows the new avatar's
                                    // colour.
                                    rView.lockFaceRenderer(true);

                                    // The avatar is made current before its parts are applied, so
                                    // getCurrentAvatar already returns it while hair and size
                                    // change.
                                    mRendererPresenter.setCurrentAvatar(avatar);
                                    mRendererPresenter.changeHairModel(avatar.getHair()).toBlocking().first();
                                    mRendererPresenter.updateHairColor(avatar.getHairColor());
                                    mRendererPresenter.updateHeadSize((float) avatar.getFaceWidth(),
                                            (float) avatar.getHairHeight()).toBlocking().first();
                                    mFaceReconstruction.change2DMaterial(avatar.getBody().getModelUri());
                                } finally {
                                    // Runs even if a step throws, so expressions, the lock and
                                    // rendering are always restored.
                                    rView.enableExpressions(true);
                                    rView.lockFaceRenderer(false);
                                    rView.onResume();
                                }
                            }
                            return null;
                        }
                    },
                    Schedulers.io()
            );
        }

        /**
         * Take a given Head and find the most recent Avatar for that head. If there are none,
         * just create a new one and use it.
         * @param head - The head to build an Avatar for.
         */
        public void getLatestAvatarByHead(final Head head) {
            // Shows its own progress dialog and hides it when the load ends. A null head or a
            // missing view does nothing.
            HomeView view = getView();
            if (view != null && head != null) {
                view.showProgressDialog();
                Avatar.getQuery()
                        .fromLocalDatastore()
                        .orderByDescending("update_time")
                        .setLimit(1)
                        .whereEqualTo("head", head)
                        .findInBackground(new FindCallback<Avatar>() {
                            @Override
                            public void done(List<Avatar> avatars, ParseException parseException) {
                                HomeView view = getView();
                                if (view != null) {
                                    // A failed query or a null list only hides the dialog, and
                                    // nothing is rendered.
                                    if (parseException != null || avatars == null) {
                                        view.hideProgressDialog();
                                    } else {
                                        final Avatar avatar;
                                        if (avatars.size() == 0) {
                                            // User has a head but no avatar for some reason.
                                            // Create a random avatar for them.
                                            avatar = getRandomAvatar(head);
                                        } else {
                                            // Found one. Get the avatar.
                                            avatar = avatars.get(0);
                                        }

                                        view.getRendererView().onPause();
                                        view.getRendererView().enableExpressions(false);
                                        // A random avatar made for an empty result is rendered but
                                        // not pinned here. It is stored only if saveAvatar later
                                        // runs while it is current.
                                        mRendererPresenter.loadModelFromFile(avatar)
                                                .map(new Func1<RenderResources, Void>() {
                                                    @Override
                                                    public Void call(RenderResources resources) {
                                                        HomeView view = getView();
                                                        if (view != null) {
                                                            RendererView rView = view.getRendererView();
                                                            // With no renderer view or null resources the step
                                                            // is skipped but still emits, so doOnTerminate still
                                                            // runs.
                                                            if (rView != null && resources != null) {
                                                                mRendererPresenter.setCurrentAvatar(avatar);
                                                                try {
                                                                    rView.lockFaceRenderer(true);
                                                                    mRendererPresenter.updateRenderResources(resources);
                                                                    mRendererPresenter.changeHairModel(avatar.getHair())
                                                                            .toBlocking()
                                                                            .first();
                                                                    mRendererPresenter.updateHeadSize((float) avatar.getFaceWidth(),
                                                                            (float) avatar.getHairHeight())
                                                                            .toBlocking()
                                                                            .first();
                                                                    mRendererPresenter.updateHairColor(avatar.getHairColor());
                                                                    mFaceReconstruction.change2DMaterial(avatar.getBody().getModelUri());
                                                                } finally {
                                                                    rView.lockFaceRenderer(false);
                                                                    rView.enableExpressions(true);
                                                                    rView.onResume();
                                                                }
                                                            }
                                                        }
                                                        return null;
                                                    }
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .doOnTerminate(new Action0() {
                                                    // On completion or error, the guides are shown
                                                    // before the dialog is hidden.
                                                    @Override
                                                    public void call() {
                                                        HomeView view = getView();
                                                        if (view != null) {
                                                            showGuideOverlay();
                                                            view.hideProgressDialog();
                                                        }
                                                    }
                                                })
                                                .subscribe(new ErrorObserver<Void>() {
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Timber.w(e, "Fail to load model from file");
                                                    }
                                                });
                                    }
                                }
                            }
                        });
            }
        }

        /**
         * Each overlay is shown on its own while its setting is still false. completeGuide and
         * completeGuideAddButton set the settings to true so the overlays stop appearing.
         * getView() is not checked here, so callers must make sure a view exists.
         */
        private void showGuideOverlay() {
            if (mGuideComplete.isFalse()) {
                getView().showGuideOverlay();
            }
            if (mGuideAddButtonComplete.isFalse()) {
                getView().showGuideAddButton();
            }
        }

        public void completeGuide() {
            // The value is stored in a local setting, so the main guide stays hidden on later
            // loads.
            mGuideComplete.set(true);
        }

        public void completeGuideAddButton() {
            mGuideAddButtonComplete.set(true);
        }

        /**
         * Consumes the press only to close an open setting dialog. In every other case it returns
         * false and leaves the press unhandled.
         */
        @Override public boolean onBackPressed() {
            boolean handled = false;
            HomeView view = getView();
            if (view != null && view.getIsSettingDialogShowing()) {
                view.hideSettingDialog();
                handled = true;
            }
            return handled;
        }
    }
}
