package com.drarevio.emotar.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.renderer.FaceReconstructionTest;
import com.htc.studio.facereconstruction.FaceReconstruction;

import flow.Flow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app's other screens leave behind (the first run done, the models installed, avatars
 * saved), set up directly for the screen under test.
 */
final class AppState {
  private AppState() {
  }

  /** Launches the app past its first run, with the storage its installation picks. */
  static Activity launch() {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).putBoolean("use_external_storage", false).commit();
    return AppHost.launch();
  }

  /** The main flow, which shows the screens. */
  static Flow flow(Activity activity) {
    Main.Presenter main = ReflectionHelpers.getField(activity, "mPresenter");
    return main.getFlow();
  }

  /** One hair of two colours and an installed collection of one body, pinned as installed. */
  static void installModels(File folder) throws Exception {
    DesignCollection collection =
        DesignCollection.createFromLocalUri(Uri.fromFile(new File(folder, "c1.zip")));
    collection.setInstallState(2);
    Hair.createFromLocalUri(Uri.fromFile(write(folder, "boy.hair", "colors=#302010,#a06030"))).pin();
    Body.createFromLocalUri(Uri.fromFile(write(folder, "smile.emt", "expression=smile")), collection)
        .pin();
  }

  /** A head made from the face picture and an avatar on it, pinned at the time given as Done pins them. */
  static Avatar saveAvatar(File folder, long time) throws Exception {
    Head head = new Head();
    Uri model = Uri.fromFile(new File(folder, time + ".head"));
    FaceReconstructionTest.reconstructFace(new FaceReconstruction()).saveCustomizedFaceModel(model);
    head.setModelUri(model);
    Uri headSnapshot = snapshot(folder, time + ".headsnapshot");
    head.setSnapShotFile(headSnapshot);
    head.setObjectId(headSnapshot.toString());
    head.setUpdateTime(time);

    Avatar avatar = new Avatar();
    avatar.setHead(head);
    avatar.setHair(Hair.getQuery().fromLocalDatastore().getFirst());
    avatar.setBody(Body.getQuery().fromLocalDatastore().getFirst());
    avatar.setFaceWidth(0.5);
    avatar.setHairHeight(0.5);
    Uri snapshot = snapshot(folder, time + ".avatarsnapshot");
    avatar.setSnapShotFile(snapshot);
    avatar.setObjectId(snapshot.toString());
    avatar.setUpdateTime(time);
    head.pin();
    avatar.pin();
    return avatar;
  }

  private static File write(File folder, String name, String content) throws IOException {
    File file = new File(folder, name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static Uri snapshot(File folder, String name) throws IOException {
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      FaceReconstructionTest.pictureWithFace().compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }
}
