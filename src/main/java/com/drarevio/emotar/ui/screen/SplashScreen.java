/*
 * Shows the splash screen and decides where the app goes next. The presenter first checks the OOBE
 * setting; if it is false it replaces the flow with the OOBE screen, otherwise it waits for the
 * sticky ModelsInstallEvent, subscribing to the EventBus when no result exists yet and forcing a
 * new install when the last one failed. Once models are installed, expression files are loaded
 * into the face engine off the main thread and the flow moves to the home screen; any failure
 * shows an error dialog instead.
 */
package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.emotar.R;
import com.drarevio.emotar.data.prefs.BooleanLocalSetting;
import com.drarevio.emotar.data.rx.OneshotObserver;
import com.drarevio.emotar.service.creator.EmotarCreator;
import com.drarevio.emotar.service.models.ModelLoader;
import com.drarevio.emotar.service.models.ModelsInstallEvent;
import com.drarevio.emotar.service.models.ModelsInstallService;
import com.drarevio.emotar.service.models.NoDiskSpaceException;
import com.drarevio.emotar.ui.OobeComplete;
import com.drarevio.emotar.ui.android.ActivityOwner;
import com.drarevio.emotar.ui.android.OnActivityResultOwner;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainScope;
import com.drarevio.emotar.ui.misc.SoundManager;
import com.drarevio.emotar.ui.view.SplashView;
import com.drarevio.emotar.util.ObjectUtils;
import com.htc.studio.facereconstruction.FaceReconstruction;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;

import flow.Flow;
import flow.Layout;

import hugo.weaving.DebugLog;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Layout(R.layout.splash_screen)
public class SplashScreen extends ParcelableScreen implements Blueprint {
  /**
   * Built by a shared helper for screens with no constructor arguments; SplashScreen holds no
   * fields to parcel.
   */
  public static final Parcelable.Creator<SplashScreen> CREATOR = zeroArgsScreenCreator(SplashScreen.class);

  @Override public String getMortarScopeName() {
    // The name comes from the class, so every SplashScreen instance resolves to the same Mortar
    // scope name.
    return ObjectUtils.getClass(this).getName();
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  /**
   * Extends the Main module graph; complete = false lets this module rely on bindings it does not
   * provide itself.
   */
  @dagger.Module(
      addsTo = Main.Module.class,
      injects = SplashView.class,
      complete = false
  )
  static class Module {

  }

  @Singleton
  public static class Presenter extends BasePresenter<SplashView>  {
    private final EventBus mBus;
    private final Flow mFlow;

    private final ActivityOwner mActivityOwner;
    private final ModelLoader mModelLoader;
    private final FaceReconstruction mFaceReconstruction;

    private final BooleanLocalSetting mOobeComplete;
    private final SoundManager mSoundManager;
    private final EmotarCreator mEmotarCreator;

    @Inject public Presenter(ActivityOwner activityOwner, EventBus bus,
        @MainScope Flow flow, @MainScope OnActivityResultOwner onActivityResultOwner,
        ModelLoader modelLoader, FaceReconstruction faceReconstruction,
        @OobeComplete BooleanLocalSetting oobeComplete,
        SoundManager soundManager, EmotarCreator emotarCreator) {
      mActivityOwner = activityOwner;
      mBus = bus;
      mFlow = flow;

      mModelLoader = modelLoader;
      mFaceReconstruction = faceReconstruction;

      mOobeComplete = oobeComplete;
      mSoundManager = soundManager;
      mEmotarCreator = emotarCreator;
    }

    @Override protected void onEnterScope(MortarScope scope) {
      super.onEnterScope(scope);
    }

    /**
     * Example: a stored OOBE flag of false sends the user to OobeScreen and nothing else runs;
     * true starts the model check and may start the splash sound.
     */
    @Override protected void onLoadSafely(Bundle savedInstanceState) {
      if (mOobeComplete.isFalse()) {
        mFlow.replaceTo(new OobeScreen());
      } else {
        waitForModelInstalled();
        if (!mEmotarCreator.isEnabled()) {
          mSoundManager.play(R.raw.sound_emotar, true);
        }
      }
    }

    /**
     * Drops the bus subscription taken in waitForModelInstalled, so install events stop reaching a
     * presenter whose scope is gone.
     */
    @Override protected void onExitScope() {
      mBus.unregister(this);
      super.onExitScope();
    }

    private void waitForModelInstalled() {
      // The bus keeps the last posted ModelsInstallEvent; null means no install result exists yet,
      // so the presenter subscribes and onEventMainThread handles the result when it arrives.
      ModelsInstallEvent event = mBus.getStickyEvent(ModelsInstallEvent.class);
      if (event == null) {
        // Guard needed because greenrobot EventBus throws if the same subscriber is registered
        // twice.
        if (!mBus.isRegistered(this)) {
          mBus.register(this);
        }
      } else {
        if (event.isInstalled()) {
          loadExpressionsToFaceEngine();
        } else {
          Activity activity = mActivityOwner.getActivity();
          // forceUpdate needs the Activity as its context, so a missing one is reported as an
          // error.
          if (activity == null) {
            showErrorMessage(new IllegalStateException("activity is null"));
          } else {
            // Listen for the install result, then force the models service to run again
            if (!mBus.isRegistered(this)) {
              // Registering before forceUpdate ensures the new install result is delivered to
              // onEventMainThread.
              mBus.register(this);
            }
            ModelsInstallService.forceUpdate(activity);
          }
        }
      }
    }

    private void loadExpressionsToFaceEngine() {
      // The callable runs on the IO scheduler, and observeOn brings its result back to the main
      // thread, where the view and Flow are touched.
      Async.fromCallable(new Callable<Object>() {
        @Override public Object call() throws Exception {
          // toBlocking().forEach holds the IO thread until every expression Uri has been passed to
          // the face engine, so the callable returns only after all are loaded.
          mModelLoader.loadExpressionsFromFiles().toBlocking().forEach(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
              Timber.d("add expression %s", uri);
              mFaceReconstruction.loadExpressionFile(uri);
            }
          });
          // This null is the single value emitted, and it triggers onNext.
          return null;
        }
      }, Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new OneshotObserver<Object>() {
            @Override public void onError(Throwable e) {
              showErrorMessage(e);
            }

            // Reached once all expressions are loaded: silence the splash sound, then leave for
            // home.
            @Override public void onNext(Object ignored) {
              mSoundManager.stop();
              goToHome();
            }
          });
    }

    /**
     * Always logs the error, but shows the dialog only while a view is attached and has resources;
     * otherwise the user sees nothing.
     */
    @DebugLog private void showErrorMessage(Throwable e) {
      Timber.e(e, "dragonfly is unavailable due to errors");
      SplashView view = getView();
      if (view != null) {
        final Resources res = view.getResources();
        if (res == null) {
          return;
        }
        final String message;
        final String buttonName;
        // Low disk space gets a message filling {space} with the minimum megabytes and an OK
        // button; any other error gets a generic message and a leave-app button.
        if (e instanceof NoDiskSpaceException) {
          message = Phrase.from(res, R.string.no_space)
              .put("space", res.getInteger(R.integer.minimum_disk_require_mb))
              .put("app_name", res.getString(R.string.application_name))
              .format().toString();
          buttonName = res.getString(android.R.string.ok);
        } else {
          message = Phrase.from(res, R.string.initialize_app_error)
              .put("app_name", res.getString(R.string.application_name))
              .format().toString();
          buttonName = Phrase.from(res, R.string.leave_app)
              .put("app_name", res.getString(R.string.application_name))
              .format().toString();
        }
        view.showInitErrorDialog(message, buttonName);
      }
    }

    @DebugLog private void goToHome() {
      mFlow.replaceTo(new HomeScreen(null));
    }

    // Event Bus
    public void onEventMainThread(ModelsInstallEvent event) {
      // Called on the main thread by EventBus for each posted ModelsInstallEvent; on failure,
      // event.t carries the cause to display.
      if (event.isInstalled()) {
        loadExpressionsToFaceEngine();
      } else {
        showErrorMessage(event.t);
      }
    }
  }
}
