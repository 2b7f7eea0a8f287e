/*
 * Robolectric tests that run MainActivity as if another package had started it for a result, and
 * check both that the creator's caller check enables it and that Share returns GIF files in the
 * result intent. Before each test, installCaller marks the first run as done and registers the
 * caller package with one signature. launchForResult sets the calling activity and runs create().
 * When authorised, it then puts the SHA-1 digest of that signature into the creator's key map, and
 * only after that runs the rest of the lifecycle. shareAvatar pins an avatar with four bodies,
 * moves the flow to Share, taps share and reads back the EXTRA_STREAM URIs once the activity
 * finishes.
 */
package com.drarevio.emotar.service.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.ui.MainActivity;
import com.drarevio.emotar.ui.core.Main;
import com.drarevio.emotar.ui.core.MainView;
import com.drarevio.emotar.ui.renderer.FacePictures;
import com.drarevio.emotar.ui.screen.ShareScreen;
import com.drarevio.emotar.ui.view.ShareView;
import com.htc.studio.facereconstruction.FaceReconstruction;

import dagger.Lazy;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The creator (china flavor only: the china-flavor test command runs it): MainActivity started
 * for a result by the caller app. The authorised digests are not in the tree, so the test gives
 * the check's map an entry for its own caller's signature and begins behind the check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotarCreatorTest {
  /**
   * One package name serves both as the installed package and as the calling component's package,
   * so a signature lookup by the calling package finds CALLER_SIGNATURE.
   */
  private static final String CALLER = "com.htc.avatar";
  /**
   * These bytes are only hashed and compared: the key map is seeded with the SHA-1 of this same
   * array, so both sides stay in step as long as both use this constant.
   */
  private static final byte[] CALLER_SIGNATURE = {0x30, 0x01, 0x02, 0x03};

  /**
   * Set in installCaller; shareAvatar uses its files directory for every file it makes.
   */
  private Application mApp;

  @Before public void installCaller() {
    mApp = RuntimeEnvironment.getApplication();
    // Past the first run: the splash waits for the models.
    mApp.getSharedPreferences(mApp.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
    // Installing the package with its signature into the shadow package manager lets the creator's
    // check read the caller's signatures.
    PackageInfo caller = new PackageInfo();
    caller.packageName = CALLER;
    caller.signatures = new Signature[] {new Signature(CALLER_SIGNATURE)};
    shadowOf(mApp.getPackageManager()).installPackage(caller);
  }

  @Test public void shareGivesTheOriginalAndOneBodyOfEachCategoryBackAsGifs() throws Exception {
    Activity activity = launchForResult(new Intent(), true);

    List<Uri> gifs = shareAvatar(activity);

    // shareAvatar pins four bodies (the first is the original), so four GIFs are expected, and the
    // set size of 4 shows that no URI repeats.
    assertEquals(4, gifs.size());
    for (Uri gif : gifs) {
      assertGif(gif);
    }
    assertEquals(4, new HashSet<Uri>(gifs).size());
  }

  @Test public void singleResultGivesOneGifBack() throws Exception {
    // The single_result extra narrows the result to one GIF, although the same four bodies are
    // pinned.
    Activity activity = launchForResult(new Intent().putExtra("single_result", true), true);

    List<Uri> gifs = shareAvatar(activity);

    assertEquals(1, gifs.size());
    assertGif(gifs.get(0));
  }

  @Test public void backCancelsTheCaller() throws Exception {
    Activity activity = launchForResult(new Intent(), true);
    // Checking that the creator is enabled first makes sure the cancelled result comes from an
    // authorised creator and not from a refused caller.
    assertTrue(creator(activity).isEnabled());

    activity.onBackPressed();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }

  @Test public void callerWithoutAKeyDoesNotEnableTheCreator() throws Exception {
    // Without authorisation, the map never gets the caller's digest, so the check finds nothing to
    // match and leaves the creator disabled.
    assertFalse(creator(launchForResult(new Intent(), false)).isEnabled());
  }

  /**
   * MainActivity started for a result by the caller; when authorised, the check's map
   * (ServiceModule's, empty) first gets the digest of the caller's signature.
   */
  @SuppressWarnings("unchecked")
  private Activity launchForResult(Intent intent, boolean authorised) throws Exception {
    // With the choreographer paused, frame callbacks wait until the test advances time, for
    // example through AppHost.run or runUntil.
    ShadowChoreographer.setPaused(true);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
    // The calling activity must be set before create(), so that it is already reported while the
    // activity is being created.
    shadowOf(controller.get()).setCallingActivity(new ComponentName(CALLER, CALLER + ".MainActivity"));
    controller.create();
    if (authorised) {
      // The field holds a Lazy, and get() returns the map the check reads. The entry is CALLER
      // mapped to a one-item list of the Base64 SHA-1 digest. NO_WRAP keeps a trailing newline out
      // of the string, which would otherwise stop it from matching.
      Lazy<Map<String, List<String>>> keys = (Lazy<Map<String, List<String>>>) field(
          creator(controller.get()), EmotarCreator.class, "mAuthorizedKeys");
      keys.get().put(CALLER, Collections.singletonList(Base64.encodeToString(
          MessageDigest.getInstance("SHA-1").digest(CALLER_SIGNATURE), Base64.NO_WRAP)));
    }
    // The key is seeded between create() and start(), after the creator field exists and before
    // the rest of the lifecycle runs.
    return controller.start().postCreate(null).resume().visible().get();
  }

  private static EmotarCreator creator(Activity activity) throws Exception {
    return (EmotarCreator) field(activity, MainActivity.class, "mEmotarCreator");
  }

  /**
   * getDeclaredField looks only at the given class and not its superclasses, so type must be the
   * class that declares the field; setAccessible opens private fields.
   */
  private static Object field(Object owner, Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  /**
   * An avatar as Edit leaves it (its head in the engine, the avatar pinned, with the original body
   * of a collection with a body of each category), shown on Share, then Share tapped; the GIFs
   * the activity returns.
   */
  private List<Uri> shareAvatar(Activity activity) throws Exception {
    // The head is reconstructed into the creator's own FaceReconstruction engine, so Share has a
    // face to render.
    FacePictures.reconstructFace(
        (FaceReconstruction) field(creator(activity), EmotarCreator.class, "mFaceReconstruction"));
    File folder = mApp.getFilesDir();
    DesignCollection collection = DesignCollection.createFromLocalUri(
        Uri.fromFile(new File(folder, "collection.zip")));
    collection.pin();
    Body original = null;
    // The four expressions give the one body per category that the four-GIF test counts;
    // createNewFile leaves each material file empty.
    for (String expression : new String[] {"shy", "laugh", "bigcryingface", "angry"}) {
      File material = new File(folder, expression + ".emt");
      material.createNewFile();
      Body body = Body.createFromLocalUri(Uri.fromFile(material), collection);
      body.pin();
      // The first body created, "shy", becomes the original that the avatar wears.
      if (original == null) original = body;
    }
    Avatar avatar = new Avatar();
    avatar.setBody(original);
    // The avatar's object id is the snapshot file's URI, and ShareScreen is later looked up by
    // that same id.
    avatar.setObjectId(Uri.fromFile(new File(folder, "snapshot.png")).toString());
    avatar.pin();

    MainView main = activity.findViewById(R.id.main);
    ((Main.Presenter) field(main, MainView.class, "mPresenter")).getFlow()
        .replaceTo(new ShareScreen(avatar.getObjectId()));
    // The result of this wait is not asserted; if ShareView never shows up, the share button
    // lookup below fails instead.
    AppHost.runUntil(5000, () -> AppHost.currentScreenView(activity) instanceof ShareView);
    activity.findViewById(R.id.share_btn5).performClick();
    // Up to 60 seconds are allowed because rendering and encoding every GIF happens before the
    // activity finishes.
    assertTrue("finished", AppHost.runUntil(60000, activity::isFinishing));

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The GIF URIs come back as a parcelable list under EXTRA_STREAM in the result intent.
    return shadowOf(activity).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
  }

  private static void assertGif(Uri uri) throws Exception {
    // A GIF starts with the six ASCII bytes "GIF89a". A single read must return all six, so a file
    // shorter than six bytes fails the first assertion.
    byte[] header = new byte[6];
    try (FileInputStream in = new FileInputStream(uri.getPath())) {
      assertEquals(6, in.read(header));
    }
    assertEquals("GIF89a", new String(header, "US-ASCII"));
  }
}
