/*
 * Prepares app state shared by the screen tests. It launches to a loaded Home, finds Home's avatar
 * and the main Flow through private fields, and pins a head and an avatar built here into the
 * local datastore. launchHome marks the first run done before launch and then waits on homeLoaded.
 * saveAvatar needs the bundled models already installed, so it comes after launchHome, and it
 * writes its model and snapshot files into the folder given. The class has no instances.
 */
package com.drarevio.emotar.ui.screen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.renderer.FacePictures;
import com.drarevio.emotar.ui.view.HomeView;
import com.htc.studio.facereconstruction.FaceReconstruction;

import flow.Flow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app as its start and other screens leave it, for the screen under test. */
final class AppState {
  private AppState() {
  }

  /**
   * Starts the app past its first run and waits for Home: the bundled models installed, Home's
   * avatar loaded.
   */
  static Activity launchHome() {
    Context app = RuntimeEnvironment.getApplication();
    // commit writes the flag before launch reads it, so the first-run pages are skipped and Splash
    // goes on to install and then Home.
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
    Activity activity = AppHost.launch();
    // Up to 60 seconds of app time, enough for the install on a fresh start.
    assertTrue(AppHost.runUntil(60000, () -> homeLoaded(activity)));
    return activity;
  }

  /** Home is shown with its avatar on a head, its loading done. */
  static boolean homeLoaded(Activity activity) {
    // The last dialog Robolectric recorded; Home counts as loaded only if there is none or it is
    // hidden.
    Dialog loading = ShadowDialog.getLatestDialog();
    return AppHost.currentScreenView(activity) instanceof HomeView
        && homeAvatar(activity).getHead() != null && (loading == null || !loading.isShowing());
  }

  /** The avatar the Home screen shows. */
  static Avatar homeAvatar(Activity activity) {
    // Reads the renderer view's private mPresenter by reflection, so renaming that field breaks
    // this at run time, not at compile time.
    RendererPresenter renderer = ReflectionHelpers.getField(
        AppHost.currentScreenView(activity).findViewById(R.id.renderer_view), "mPresenter");
    return renderer.getCurrentAvatar();
  }

  /** The main flow, which shows the screens. */
  static Flow flow(Activity activity) {
    // Reads the activity's private mPresenter field the same way.
    Main.Presenter main = ReflectionHelpers.getField(activity, "mPresenter");
    return main.getFlow();
  }

  /**
   * A head made from the face picture and an avatar on it with installed models, pinned at the
   * time given as Edit's Done pins them.
   */
  static Avatar saveAvatar(File folder, long time) throws Exception {
    Head head = new Head();
    // Files are named by the time given, so two saves into one folder need different times.
    Uri model = Uri.fromFile(new File(folder, time + ".head"));
    // The model file is the engine's save of a face reconstructed from the test picture.
    FacePictures.reconstructFace(new FaceReconstruction()).saveCustomizedFaceModel(model);
    head.setModelUri(model);
    Uri headSnapshot = snapshot(folder, time + ".headsnapshot");
    head.setSnapShotFile(headSnapshot);
    // The snapshot URI doubles as the object id, so ids are unique per folder and time; the
    // History and Share tests match heads and avatars by it.
    head.setObjectId(headSnapshot.toString());
    head.setUpdateTime(time);

    Avatar avatar = new Avatar();
    avatar.setHead(head);
    // The first installed hair and body; getFirst fails when the query finds nothing, hence
    // launching Home first.
    avatar.setHair(Hair.getQuery().fromLocalDatastore().getFirst());
    avatar.setBody(Body.getQuery().fromLocalDatastore().getFirst());
    avatar.setFaceWidth(0.5);
    avatar.setHairHeight(0.5);
    Uri snapshot = snapshot(folder, time + ".avatarsnapshot");
    avatar.setSnapShotFile(snapshot);
    avatar.setObjectId(snapshot.toString());
    avatar.setUpdateTime(time);
    // Pinning puts the head and then the avatar that points at it into the local datastore, where
    // the screens' queries find them.
    head.pin();
    avatar.pin();
    return avatar;
  }

  private static Uri snapshot(File folder, String name) throws IOException {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Every snapshot is the same face picture as a PNG at quality 100; only the file name
      // differs.
      FacePictures.pictureWithFace().compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }
}
