/*
 * Defines the avatar edit screen: a parcelable screen that carries a photo bitmap, an optional
 * imported avatar and a gender flag, and hands them to its own Dagger module so the scoped
 * presenter and views can inject them. On load the presenter takes one of two paths: with a bitmap
 * it detects the face and rebuilds head, hair and body models on the io scheduler, reporting
 * progress and then enabling the renderer; otherwise, with an imported avatar, it restores that
 * avatar's head, body, hair and sliders from the local datastore. Background work is observed on
 * the main thread, and view updates check first that a view is attached. Saving snapshots the
 * renderer, pins the avatar and opens the share screen; Back closes overlays before leaving.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.EditCategory;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.data.model.ParcelableAvatar;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.prefs.StringLocalSetting;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.service.models.ModelSaver;
import com.drarevio.emotar.ui.AvatarGender;
import com.drarevio.emotar.ui.EditImportAvatar;
import com.drarevio.emotar.ui.GuideEditComplete;
import com.drarevio.emotar.ui.LatestSaved;
import com.drarevio.emotar.ui.ShotBitmap;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.android.OnBackPressedOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.misc.AlertDialogView;
import com.drarevio.emotar.ui.misc.FaceProgressView;
import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.view.DownloadView;
import com.drarevio.emotar.ui.view.EditControlButtonView;
import com.drarevio.emotar.ui.view.EditView;
import com.drarevio.emotar.ui.view.RendererView;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Bitmaps;
import com.drarevio.emotar.util.ObjectUtils;
import com.drarevio.emotar.util.Randoms;
import com.google.common.collect.Lists;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.htc.studio.software.BDILogger.Timing;
import com.parse.GetCallback;
import com.parse.ParseException;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Layout(R.layout.edit_screen)
public class EditScreen extends ParcelableScreen implements Blueprint {

  /**
   * Kept so the screen can be written to a parcel and its module rebuilt; a null bitmap sends the
   * presenter down the imported-avatar path.
   */
  private final Bitmap mShotBitmap;
  private final ParcelableAvatar mParcelableAvatar;
  private final boolean mIsBoy;

  public EditScreen(Bitmap shotBitmap,
                    ParcelableAvatar parcelableAvatar,
                    boolean isBoy) {
    super();
    mShotBitmap = shotBitmap;
    mParcelableAvatar = parcelableAvatar;
    mIsBoy = isBoy;
  }

  @Override
  protected void doWriteToParcel(Parcel parcel, int flags) {
    // The write order must match the read order in CREATOR: bitmap, avatar, then one byte for the
    // flag.
    parcel.writeParcelable(mShotBitmap, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    parcel.writeParcelable(mParcelableAvatar, 0);
    // The flag is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
    parcel.writeByte((byte)((mIsBoy) ? 1 : 0));
  }

  public static final Parcelable.Creator<EditScreen> CREATOR =
      new ScreenCreator<EditScreen>() {
        @Override
        protected EditScreen doCreateFromParcel(Parcel parcel) {
          // readParcelable gives null where null was written, so a screen restored without a
          // bitmap still takes the import path.
          Bitmap bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
          ParcelableAvatar parcelableAvatar =
              parcel.readParcelable(ParcelableAvatar.class.getClassLoader());
          boolean isBoy = parcel.readByte() != 0;
          return new EditScreen(bitmap, parcelableAvatar, isBoy);
        }

        @Override
        public EditScreen[] newArray(int size) {
          return new EditScreen[size];
        }
      };

  @Override
  public String getMortarScopeName() {
    return ObjectUtils.getClass(this).getName();
  }

  @Override
  public Object getDaggerModule() {
    // A new module is built from this screen's fields on each call, so the scope injects exactly
    // the values this screen carried.
    return new Module(mShotBitmap, mParcelableAvatar, mIsBoy);
  }

  /**
   * complete = false lets the module depend on bindings it does not provide, which come from
   * Main.Module through addsTo; injects lists the views that may be field-injected from this
   * scope.
   */
  @dagger.Module(complete = false,
      addsTo = Main.Module.class,
      injects = {
          EditView.class,
          RendererView.class,
          EditControlButtonView.class,
          DownloadView.class,
          FaceProgressView.class,
      })
  static class Module {
    private final Bitmap mShotBitmap;
    private final ParcelableAvatar mParcelableAvatar;
    private final boolean mIsBoy;

    public Module(Bitmap shotBitmap, ParcelableAvatar parcelableAvatar, boolean isBoy) {
      mShotBitmap = shotBitmap;
      mParcelableAvatar = parcelableAvatar;
      mIsBoy = isBoy;
    }

    @Provides @ShotBitmap
    Bitmap provideSelectedBitmap() {
      return mShotBitmap;
    }

    @Provides @EditImportAvatar
    ParcelableAvatar provideParceableAvatar() {
      return mParcelableAvatar;
    }

    @Provides @AvatarGender
    boolean provideAvatarGender() {
      return mIsBoy;
    }
  }

  /**
   * One presenter per screen graph; while loaded it is registered as both the Back listener and
   * the activity-result listener, and it unregisters on scope exit.
   */
  @Singleton
  public static class Presenter extends BasePresenter<EditView>
      implements PreferenceManager.OnActivityResultListener,
      OnBackPressedOwner.OnBackPressedListener{
    private final Bitmap mShotBitmap;
    private final FaceReconstruction mFaceReconstruction;
    private final ModelLoader mModelLoader;
    private final Flow mFlow;
    private final OnBackPressedOwner mOnBackPressedOwner;
    private final OnActivityResultOwner mOnActivityResultOwner;
    private final ModelSaver mModelSaver;
    private final RendererPresenter mRendererPresenter;
    private final StringLocalSetting mLatestSavedHeadUri;
    private final BooleanLocalSetting mGuideEditComplete;
    private final ParcelableAvatar mParcelableAvatar;
    /**
     * Buffer filled by loadModels when no body is chosen; it is cleared before each query, so it
     * holds only the latest results, and it is written on the io thread.
     */
    private final List<Body> mBodyList;
    private final BDILogs mLogger;
    private final boolean mIsBoy;

    @Inject
    public Presenter(@ShotBitmap Bitmap shotBitmap,
                     FaceReconstruction faceReconstruction,
                     ModelLoader modelLoader,
                     @MainScope Flow flow,
                     @MainScope OnBackPressedOwner onBackPressedOwner,
                     @MainScope OnActivityResultOwner onActivityResultOwner,
                     ModelSaver modelSaver,
                     RendererPresenter rendererPresenter,
                     @LatestSaved StringLocalSetting latestSavedHeadUri,
                     @GuideEditComplete BooleanLocalSetting guideEditComplete,
                     @EditImportAvatar ParcelableAvatar parcelableAvatar,
                     BDILogs logger,
                     @AvatarGender boolean isBoy) {

      mShotBitmap = shotBitmap;
      mFaceReconstruction = faceReconstruction;
      mModelLoader = modelLoader;
      mFlow = flow;
      mOnBackPressedOwner = onBackPressedOwner;
      mOnActivityResultOwner = onActivityResultOwner;
      mModelSaver = modelSaver;
      mRendererPresenter = rendererPresenter;
      mLatestSavedHeadUri = latestSavedHeadUri;
      mGuideEditComplete = guideEditComplete;
      mParcelableAvatar = parcelableAvatar;
      mBodyList = Lists.newArrayList();
      mLogger = logger;
      mIsBoy = isBoy;
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
      // Registration happens on each load and is paired with the unregister calls in onExitScope.
      mOnBackPressedOwner.register(this);
      mOnActivityResultOwner.register(this);

      // The bitmap wins when both values are present; with neither, no loading starts.
      if (null != mShotBitmap) {
        initFaceReconstruction();
      } else if (null != mParcelableAvatar) {
        setUpImportedAvatar();
      }
    }

    @Override
    protected void onExitScope() {
      // Frees the shot bitmap when the scope ends; loadFace and saveHead read it, so their work
      // must be done by then.
      Bitmaps.recycleQuietly(mShotBitmap);

      mOnBackPressedOwner.unregister(this);
      mOnActivityResultOwner.unregister(this);
      super.onExitScope();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean result = false;

      // Only the login request is handled. Any other code, or a result that arrives with no view
      // attached, returns false as not handled.
      if (requestCode == DownloadView.REQUEST_CODE_LOGIN) {
        EditView view = getView();
        if (view != null) {
          if (resultCode == Activity.RESULT_OK) {
            // A successful login starts the pending download and a cancelled one closes the
            // download view; any other result code is still reported as handled.
            view.getDownloadView().startDownload();
          } else if (resultCode == Activity.RESULT_CANCELED) {
            view.getDownloadView().dismiss();
          }
          result = true;
        }
      }

      return result;
    }

    public void goBack() {
      EditView editView = getView();
      if (editView != null) {
        // The renderer is paused before navigating; with no view attached, nothing happens, not
        // even the navigation.
        editView.getRendererView().onPause();
        mFlow.goBack();
      }
    }

    public void goToShareScreen(Uri savedUri) {
      // A null uri does nothing, leaving the user on this screen.
      if (savedUri != null) {
        mFlow.replaceTo(new ShareScreen(savedUri.toString()));
      }
    }

    public Observable<int[]> loadFace() {
      // Runs on the io scheduler in a fixed order: material size limit, face model init, image,
      // face detection, then landmarks for face index 0. Its result is the landmark index array,
      // which initFaceReconstruction treats as failure when null.
      return Async.fromCallable(new Callable<int[]>() {
        @DebugLog
        @Override
        public int[] call() throws Exception {
          byte[] data = Bitmaps.getBitmapBytes(mShotBitmap);
          mFaceReconstruction.setMaxExpression2DMaterialWidthHeight(320, 320);
          mFaceReconstruction.init3DFaceModel();
          // The raw bitmap bytes are passed with the bitmap's own width and height.
          mFaceReconstruction.setFrontalFaceImage(
              data, mShotBitmap.getWidth(), mShotBitmap.getHeight(),
              false
          );
          mFaceReconstruction.detectFacesFrontal();
          mFaceReconstruction.detectLandmarksFrontal(0);
          return mFaceReconstruction.getUsedFrontalLandmarkIndice();
        }
      }, Schedulers.io());
    }

    public Observable<RenderResources> loadModels(final Avatar avatar,
                                                  final FaceReconstruction
                                                      .ReconstructionProgressCallback callbacks) {
      // The avatar may be null; then hair and body are still chosen and applied to the
      // reconstruction but stored nowhere.
      return Async.fromCallable(new Callable<RenderResources>() {
        @DebugLog
        @Override
        public RenderResources call() throws Exception {
          // reconstruct reports progress through callbacks on this io thread, which is why the
          // callback in initModelReconstruction posts each update to the main thread.
          mFaceReconstruction.reconstruct(callbacks);
          // Both head parameters are set to the fixed value 0.5 before the face and hair models
          // are modified.
          mFaceReconstruction.setHeadWidthParameter(0.5f);
          mFaceReconstruction.setHeadHeightParameter(0.5f);
          mFaceReconstruction.modify3DFaceModel();
          mFaceReconstruction.modify3DHairModel();
          // Face resources are captured before hair and body change, while hair resources are
          // captured at the end so they reflect the chosen style.
          RenderResources.ModelResources faceModelRes = RenderResources.ModelResources.updateFace(
              mFaceReconstruction);

          // An avatar that already has a hair model keeps it; otherwise the first hair from the
          // gender-filtered load is applied and stored on the avatar, if there is one.
          if (null != avatar && null != avatar.getHair() && avatar.getHair().getModelUri() != null) {
            mFaceReconstruction.changeHairStyle(avatar.getHair().getModelUri());
          } else {
            // toBlocking().first() waits on this io thread and throws if the load emits nothing,
            // which ends in the subscriber's onError.
            Hair hair = mModelLoader.loadHairsByGenderFromParse(mIsBoy).toBlocking().first();
            mFaceReconstruction.changeHairStyle(hair.getModelUri());
            if (null != avatar) {
              avatar.setHair(hair);
            }
          }

          if (null != avatar && null != avatar.getBody() && avatar.getBody().getModelUri() != null) {
            mFaceReconstruction.change2DMaterial(avatar.getBody().getModelUri());
          } else {
            mBodyList.clear();
            // find() runs the query synchronously on this io thread and keeps only bodies with a
            // modelUri; if it returns no rows, nextInt(0) below throws IllegalArgumentException
            // and the error reaches onError.
            mBodyList.addAll(Body.getQuery().fromLocalDatastore()
                .whereExists("modelUri")
                .find());
            // No body chosen yet: pick a random one from the local store
            Body body = mBodyList.get(Randoms.getRandom().nextInt(mBodyList.size()));
            mFaceReconstruction.change2DMaterial(body.getModelUri());
            if (null != avatar) {
              avatar.setBody(body);
            }
          }

          RenderResources.ModelResources hairModelRes =
              RenderResources.ModelResources.updateHair(mFaceReconstruction);
          return new RenderResources(faceModelRes, hairModelRes, null);
        }
      }, Schedulers.io());
    }

    public Observable<Void> saveHead(final Avatar avatar, final int size) {
      // The avatar must have a head, since both steps write into avatar.getHead(); the model is
      // saved first, then a face snapshot of the given size, each blocking this io thread.
      return Async.fromCallable(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          avatar.getHead().setModelUri(
              mModelSaver.saveHeadModel(mFaceReconstruction).toBlocking().first());
          Uri snapshotUri = mModelSaver.saveFaceSnapshot(mShotBitmap, mFaceReconstruction, size)
              .toBlocking().first();
          avatar.getHead().setSnapShotFile(snapshotUri);
          // The snapshot uri's string doubles as the head's object id.
          avatar.getHead().setObjectId(snapshotUri.toString());
          return null;
        }
      }, Schedulers.io());
    }

    /**
     * The model step runs only after a non-null landmark result. An error or no landmarks end the
     * progress with the failure alert. Nothing happens while no view is attached.
     */
    private void initFaceReconstruction() {
      final EditView editView = getView();

      if (null != editView) {
        // The progress view is started before loading, and every outcome below ends it, through
        // showFaceProcessingFailure or the model step's completion.
        FaceProgressView faceProgressView = editView.getFaceProgressView();
        if (null != faceProgressView) {
          faceProgressView.startFaceProcessing();
        }

        // Results are observed on the main thread because both outcomes touch views.
        loadFace().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OneshotObserver<int[]>() {
              @Override
              public void onError(Throwable throwable) {
                Timber.w(throwable, "initFaceReconstruction failed");
                showFaceProcessingFailure();
              }

              @Override
              public void onNext(int[] landmarks) {
                if (null != landmarks) {
                  initModelReconstruction();
                } else {
                  showFaceProcessingFailure();
                }
              }
            });
      }
    }

    private void initModelReconstruction() {
      FaceReconstruction.ReconstructionProgressCallback progressCallback =
          new FaceReconstruction.ReconstructionProgressCallback(){
            // The float is truncated before display, so 42.9 shows as 42; each update is dropped
            // if no view or progress view is attached when it arrives.
            @Override
            public void onReconstructionProgress(float progress) {
              // Progress is reported off the main thread
              Observable.just((int)progress)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                      EditView editView = getView();
                      if (null != editView) {
                        FaceProgressView faceProgressView = editView.getFaceProgressView();
                        if (null != faceProgressView) {
                          faceProgressView.updateProgress(integer);
                        }
                      }
                    }
                  });
            }
          };

      // The renderer presenter's current avatar is passed in, so loadModels fills its missing hair
      // or body directly.
      loadModels(mRendererPresenter.getCurrentAvatar(), progressCallback)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new OneshotObserver<RenderResources>() {
            @Override
            public void onError(Throwable throwable) {
              Timber.w(throwable, "loadModels error");
              showFaceProcessingFailure();
            }

            @Override
            public void onNext(RenderResources resources) {
              final EditView editView = getView();
              if (null != editView) {
                // The guide overlay keeps appearing until completeGuide stores true.
                if (mGuideEditComplete.isFalse()) {
                  editView.showGuideOverlay();
                }

                // New render resources are installed only when loadModels returned some; the head
                // reset and control setup run either way.
                if (null != resources) {
                  mRendererPresenter.updateRenderResources(resources);
                }

                // A fresh Head replaces the current one, and the edit controls start on the HAIR
                // category.
                mRendererPresenter.updateHead(new Head());
                editView.initEditCategory();
                editView.updateEditItem(new EditCategory(EditCategory.CategoryType.HAIR, null));
                editView.initHairColors();

                FaceProgressView faceProgressView =  editView.getFaceProgressView();
                if (null != faceProgressView) {
                  faceProgressView.completeFaceProcessing();
                }

                // Logs a fixed label built from the single-face and normal-expression names, with
                // the time Timing returns for the "detect" key.
                mLogger.timing("photo",
                    "detect",
                    FaceReconstruction.FaceDetectionMsg.FACE_MSG_SINGLE_FACE.name() + "_"
                        + FaceReconstruction.FaceExpressionMsg.FACE_EXPRESSION_MSG_NORMAL.name(),
                    Timing.get("detect"));

                RendererView rendererView =  editView.getRendererView();
                if (null != rendererView) {
                  // The renderer is shown and expressions enabled only after the edit controls are
                  // set up.
                  rendererView.setVisibility(View.VISIBLE);
                  rendererView.enableExpressions(true);
                }
              }
            }
          });
    }

    /**
     * Ends the face progress and shows the failure alert, so that Back leaves the screen.
     */
    private void showFaceProcessingFailure() {
      EditView view = getView();
      if (null != view) {
        FaceProgressView faceProgressView = view.getFaceProgressView();
        if (null != faceProgressView) {
          faceProgressView.completeFaceProcessing();
        }
        view.showAlertDialog(view.getContext().getString(R.string.general_fail),
            view.getContext().getString(android.R.string.ok));
      }
    }

    private void setUpImportedAvatar() {
      // Expects a view to be attached when called, since getView() is used without a check;
      // onLoadSafely is its only caller.
      getView().showProgressDialog();
      Head.getQuery()
          .fromLocalDatastore()
          .getInBackground(mParcelableAvatar.mHeadObjectId, new GetCallback<Head>() {
            @Override
            public void done(final Head head, ParseException e) {
              if (null != getView()) {
                // A failed or empty head lookup only hides the progress dialog; no alert is shown.
                if (null != e || null == head) {
                  getView().hideProgressDialog();
                  return;
                }

                // Rendering is paused and expressions are off while the avatar is swapped on the
                // io thread. The finally block below turns both back on even if building the
                // resources throws, and onError does if a lookup before it fails.
                getView().getRendererView().onPause();
                getView().getRendererView().enableExpressions(false);

                Async
                    .fromCallable(new Callable<Void>() {
                      @Override
                      public Void call() throws Exception {
                        // This callable runs on the io thread; if the view has gone by then, it
                        // returns without restoring anything.
                        EditView view = getView();
                        if (null != view) {
                          RendererView rendererView = view.getRendererView();
                          if (null != rendererView) {
                            Avatar avatar = mRendererPresenter.getCurrentAvatar();
                            avatar.setHead(head);

                            // Body and hair are matched by their modelUri string; getFirst throws
                            // when nothing matches, and that error reaches onError.
                            Body body = Body.getQuery().fromLocalDatastore()
                                .whereEqualTo("modelUri", mParcelableAvatar.mBodyUri.toString())
                                .getFirst();
                            avatar.setBody(body);

                            Hair hair = Hair.getQuery().fromLocalDatastore()
                                .whereEqualTo("modelUri", mParcelableAvatar.mHairUri.toString())
                                .getFirst();
                            avatar.setHair(hair);
                            // Hair color, face width and hair height come straight from the
                            // imported avatar; onNext later uses width and height as fractions of
                            // each slider's max.
                            avatar.setHairColor(mParcelableAvatar.mHairColor);
                            avatar.setFaceWidth(mParcelableAvatar.mFaceWidth);
                            avatar.setHairHeight(mParcelableAvatar.mHairHeight);

                            mRendererPresenter.updateHead(avatar.getHead());
                            Avatar currentAvatar = mRendererPresenter.getCurrentAvatar();
                            currentAvatar.setHair(avatar.getHair());
                            currentAvatar.setBody(avatar.getBody());
                            currentAvatar.setHairColor(avatar.getHairColor());
                            currentAvatar.setHairHeight(avatar.getHairHeight());
                            currentAvatar.setFaceWidth(avatar.getFaceWidth());

                            try {
                              // The lock brackets only the rebuild and enqueue of the hair and
                              // face resources.
                              rendererView.lockFaceRenderer(true);
                              RenderResources.ModelResources hairModelRes =
                                  RenderResources.ModelResources
                                      .updateHair(mFaceReconstruction);
                              RenderResources.ModelResources faceModelRes =
                                  RenderResources.ModelResources
                                      .updateFace(mFaceReconstruction);
                              rendererView.enqueueRenderEvent(
                                  new RenderResources(faceModelRes, hairModelRes, null));
                            } finally {
                              rendererView.lockFaceRenderer(false);
                              rendererView.enableExpressions(true);
                              rendererView.onResume();
                            }

                            // The colors are collected into one list, blocking this io thread, and
                            // loaded into the adapter without notifying; onNext sends the
                            // notifications on the main thread.
                            List<Integer> colorList = mRendererPresenter.getCurrentHairColors()
                                .toList()
                                .toBlocking()
                                .first();
                            EditControlButtonView.EditHairColorAdapter adapter = view.getEditHairColorAdapter();
                            adapter.clearWithoutNotify();
                            for (Integer c : colorList) {
                              adapter.addItemWithoutNotify(c);
                            }

                            adapter.setHighlightPositionWithoutNotify(avatar.getHairColor());
                          }
                        }
                        return null;
                      }
                    }, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                      @Override
                      public void call() {
                        EditView view = getView();
                        if (null != view) {
                          view.hideProgressDialog();
                        }
                      }
                    })
                    .subscribe(new OneshotObserver<Void>() {
                      @Override
                      public void onError(Throwable throwable) {
                        // The failure alert shown here uses the same text as face-processing
                        // failures.
                        Timber.w(throwable, "Fail to import avatar");
                        EditView view = getView();
                        if (null != view) {
                          // A lookup that failed before the finally block left rendering paused.
                          view.getRendererView().enableExpressions(true);
                          view.getRendererView().onResume();
                          view.showAlertDialog(view.getContext().getString(R.string.general_fail),
                              view.getContext().getString(android.R.string.ok));
                        }
                      }

                      @Override
                      public void onNext(Void ignored) {
                        EditView view = getView();
                        if (null != view) {
                          RendererView rendererView = view.getRendererView();
                          if (null != rendererView) {
                            rendererView.setVisibility(View.VISIBLE);
                            if (mGuideEditComplete.isFalse()) {
                              view.showGuideOverlay();
                            }

                            view.initEditCategory();
                            view.updateEditItem(new EditCategory(EditCategory.CategoryType.HAIR, null));
                            // The three adapters were filled without notifying, so each is
                            // refreshed here on the main thread.
                            view.getEditCategoryAdapter().notifyDataSetChanged();
                            view.getEditItemAdapter().notifyDataSetChanged();
                            view.getEditHairColorAdapter().notifyDataSetChanged();

                            SeekBar faceWidthBar =  view.getFaceWidthSeekBar();
                            // Slider positions are fractions of each bar's max: with max 100 and a
                            // face width of 0.35 the bar is set to 35, and the cast truncates any
                            // remainder.
                            faceWidthBar.setProgress((int)(faceWidthBar.getMax() * mParcelableAvatar.mFaceWidth));
                            SeekBar hairHeightBar = view.getHairHeightSeekBar();
                            hairHeightBar.setProgress((int)(hairHeightBar.getMax() * mParcelableAvatar.mHairHeight));
                          }
                        }
                      }
                    });
              }
            }
          });
    }

    public void completeGuide() {
      // Once stored true, neither load path shows the guide overlay again.
      mGuideEditComplete.set(true);
    }

    public void saveAvatar() {
      EditView view = getView();
      if (null != view) {
        RendererView rendererView =  view.getRendererView();

        // The snapshot is a quarter of the renderer's size per side, so 1080 by 1440 gives 270 by
        // 360; a side not yet laid out, reporting 0, uses the list_item_sub_side dimension
        // instead.
        int w = rendererView.getWidth();
        if (w > 0) {
          w = w / 4;
        } else {
          w = view.getResources().getDimensionPixelSize(R.dimen.list_item_sub_side);
        }

        int h = rendererView.getHeight();
        if (h > 0) {
          h = h/4;
        } else {
          h = view.getResources().getDimensionPixelSize(R.dimen.list_item_sub_side);
        }

        // The map step runs on whatever thread saveAvatarSnapshot emits on; only doOnTerminate and
        // the subscriber are moved to the main thread.
        mModelSaver.saveAvatarSnapshot(rendererView.getBitmap(w, h))
            .map(new Func1<Uri, Uri>() {
              @Override
              public Uri call(Uri uri) {
                // One timestamp is shared by avatar and head so both record the same update time;
                // the snapshot uri's string becomes the avatar's object id.
                long updateTime = System.currentTimeMillis();
                Avatar avatar = mRendererPresenter.getCurrentAvatar();
                avatar.setSnapShotFile(uri);
                avatar.setUpdateTime(updateTime);
                avatar.getHead().setUpdateTime(updateTime);
                avatar.setObjectId(uri.toString());

                // The latest-saved setting stores the head's snapshot uri, not the avatar snapshot
                // just written.
                mLatestSavedHeadUri.set(avatar.getHead().getSnapShotFile().toString());

                // Head is pinned before avatar; a ParseException is wrapped so it travels to
                // onError, which shows the failure alert and skips the share screen.
                try {
                  avatar.getHead().pin();
                  avatar.pin();
                } catch (ParseException e) {
                  throw new RuntimeException(e);
                }

                // Logs the save with hair, hair color, body, face width and hair height as custom
                // dimensions; hair and body use their remote object ids.
                mLogger.event("emotar", "save", avatar.getObjectId(),
                    Lists.newArrayList(
                        new Pair<>(BDILogs.CustomDimen.HAIR, avatar.getHair().getRemoteObjectId()),
                        new Pair<>(BDILogs.CustomDimen.HAIR_COLOR,
                            avatar.getHairColor() + ""),
                        new Pair<>(BDILogs.CustomDimen.BODY, avatar.getBody().getRemoteObjectId()),
                        new Pair<>(BDILogs.CustomDimen.FACE_WIDTH, avatar.getFaceWidth() + ""),
                        new Pair<>(BDILogs.CustomDimen.FACE_HEIGHT, avatar.getHairHeight() + "")));

                return uri;
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(new Action0() {
              @Override
              public void call() {
                EditView view = getView();
                if (null != view) {
                  view.hideProgressDialog();
                }
              }
            })
            .subscribe(new OneshotObserver<Uri>() {
              @Override
              public void onError(Throwable throwable) {
                Timber.w(throwable, "Fail to save avatar");
                EditView view = getView();
                if (null != view) {
                  view.showAlertDialog(view.getContext().getString(R.string.general_fail),
                      view.getContext().getString(android.R.string.ok));
                }
              }

              @Override
              public void onNext(Uri savedUri) {
                // Navigation happens only after the snapshot was saved and both pins succeeded.
                goToShareScreen(savedUri);
              }
            });
      }
    }

    @Override
    public boolean onBackPressed() {
      // Returns true when the press is consumed: a visible download view or alert is closed first,
      // a visible face progress view swallows the press, and otherwise goBack leaves the screen.
      // With no view, false lets the press fall through.
      boolean result = true;
      EditView view = getView();
      if (null == view) {
        result = false;
      } else {
        DownloadView downloadView =  view.getDownloadView();
        if (null != downloadView) {
          if (downloadView.getVisibility() == View.VISIBLE) {
            downloadView.dismiss();
            return result;
          }
        }

        AlertDialogView alertDialogView = view.getAlertDialog();
        if (null != alertDialogView) {
          if (alertDialogView.getVisibility() == View.VISIBLE) {
            alertDialogView.hide();
            return result;
          }
        }

        FaceProgressView faceProgressView = view.getFaceProgressView();
        if (null != faceProgressView) {
          if (faceProgressView.getVisibility() == View.VISIBLE) {
            // Back does nothing while the face progress view is visible.
            return result;
          }
        }

        goBack();
      }

      return result;
    }
  }
}
