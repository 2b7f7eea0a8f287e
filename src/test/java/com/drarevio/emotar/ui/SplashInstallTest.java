/*
 * Covers a start after the first run, when Splash installs the models bundled with the app into
 * the files folder and the local Parse datastore. The @Before step sets oobe_complete so launch
 * skips the first-run pages. The sticky ModelsInstallEvent on the default EventBus carries the
 * install's outcome, and the tests read it after waiting. One test checks a fresh install, then a
 * second install run that must report ALREADY_INSTALLED and leave the files untouched. The other
 * registers a full disk and expects the FAILED event and a no-space message, with Splash still
 * shown.
 */
package com.drarevio.emotar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.service.models.ModelsInstallEvent;
import com.drarevio.emotar.service.models.ModelsInstallService;
import com.drarevio.emotar.ui.screen.HomeScreen;
import com.drarevio.emotar.ui.view.SplashView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A start past OOBE: the splash waits for the bundled models' install, then Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashInstallTest {
  private Application mApp;
  private SharedPreferences mPreferences;

  @Before public void pastOobe() {
    mApp = RuntimeEnvironment.getApplication();
    mPreferences = mApp.getSharedPreferences(mApp.getPackageName(), Context.MODE_PRIVATE);
    // commit rather than apply, so the flag is written before launch reads it.
    mPreferences.edit().putBoolean("oobe_complete", true).commit();
  }

  @Test public void freshStartInstallsBundledModelsThenHome() throws Exception {
    final MainActivity activity = (MainActivity) AppHost.launch();
    assertTrue(AppHost.currentScreenView(activity) instanceof SplashView);
    // Up to 60 seconds of app time for the full copy; reads the flow's backstack, so the check
    // holds as soon as HomeScreen is current.
    assertTrue(AppHost.runUntil(60000, () ->
        activity.mPresenter.getFlow().getBackstack().current().getScreen() instanceof HomeScreen));

    assertEquals(ModelsInstallEvent.Type.COMPLETE, installEvent().type);
    File files = mApp.getFilesDir();
    File hairFile = new File(files, "hair/Hair_Female_Long.hair");
    assertTrue(hairFile.isFile());
    assertTrue(new File(files, "expression/laugh.anim").isFile());
    assertTrue(new File(files, "emoticon/Basic/Basic_Laugh.emt").isFile());
    assertTrue(new File(files, "head/Default_3.head").isFile());
    // Four hairs are installed, and the one with remoteId Hair_Female_Long records gender 0.
    assertEquals(4, Hair.getQuery().fromLocalDatastore().count());
    assertEquals(0, Hair.getQuery().fromLocalDatastore()
        .whereEqualTo("remoteId", "Hair_Female_Long").getFirst().getGender());
    // Exactly two heads carry the default_obj flag.
    assertEquals(2, Head.getQuery().fromLocalDatastore().whereEqualTo("default_obj", true).count());
    DesignCollection collection = DesignCollection.getQuery().fromLocalDatastore().getFirst();
    assertEquals("Basic", collection.getRemoteObjectId());
    // The single collection, Basic, has four groups and four bodies pointing at it.
    assertEquals(4, collection.getGroupCount());
    assertEquals(4, Body.getQuery().fromLocalDatastore()
        .whereEqualTo("designCollection", collection).count());

    // The next start finds the models installed and copies none of them again.
    Files.write(hairFile.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
    // Removing the first run's sticky event means a non-null event below can only come from this
    // second run.
    EventBus.getDefault().removeStickyEvent(ModelsInstallEvent.class);
    ModelsInstallService.startNow(mApp);
    assertTrue(AppHost.runUntil(30000, () -> installEvent() != null));
    assertEquals(ModelsInstallEvent.Type.ALREADY_INSTALLED, installEvent().type);
    // The file still holds the bytes written above, so the second run copied nothing over it; the
    // count of four shows no hairs were added twice.
    assertEquals("changed", new String(Files.readAllBytes(hairFile.toPath()), StandardCharsets.UTF_8));
    assertEquals(4, Hair.getQuery().fromLocalDatastore().count());
  }

  @Test public void noDiskSpaceShowsNoSpace() {
    // Registers the files folder with 1000 blocks, none free or available, so the space check
    // before install sees zero bytes.
    ShadowStatFs.registerStats(mApp.getFilesDir(), 1000, 0, 0);
    final MainActivity activity = (MainActivity) AppHost.launch();

    assertTrue(AppHost.runUntil(60000, () -> AppHost.visibleTexts(activity.getWindow().getDecorView())
        .contains("Emotar needs at least 100 MB of free storage. Free some space and start it again.")));
    assertEquals(ModelsInstallEvent.Type.FAILED, installEvent().type);
    // The default of true makes this fail if the key is absent, so the failed install must have
    // written models_installed as false.
    assertFalse(mPreferences.getBoolean("models_installed", true));
    assertTrue(AppHost.currentScreenView(activity) instanceof SplashView);
  }

  private static ModelsInstallEvent installEvent() {
    // Null when no install has posted since the sticky event was last removed.
    return EventBus.getDefault().getStickyEvent(ModelsInstallEvent.class);
  }
}
