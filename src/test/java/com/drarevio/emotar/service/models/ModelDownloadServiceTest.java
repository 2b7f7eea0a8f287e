/*
 * Download tests against a local Parse backend built from JSON files in a temporary folder,
 * holding one collection c1 with two bodies, one user, and model files whose contents are known.
 * Each test first runs the catalogue sync, so c1 and its bodies are pinned locally but not
 * installed. The download is then started either from Edit's download dialog after a login, or
 * directly through startNow with the backend stopped. The end of a download is read from the
 * sticky DownloadStateUpdateEvent on the default EventBus. The backend is stopped after every
 * test.
 */
package com.drarevio.emotar.service.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import backend.ParseBackend;
import backend.TestBackend;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.R;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.service.models.ModelDownloadService.DownloadStateUpdateEvent;
import com.drarevio.emotar.ui.LoginActivity;
import com.drarevio.emotar.ui.MainActivity;
import com.drarevio.emotar.ui.core.MainView;
import com.drarevio.emotar.ui.screen.EditScreen;
import com.drarevio.emotar.ui.view.DownloadView;
import com.drarevio.emotar.ui.view.EditView;
import com.parse.ParseException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/** A design collection of the backend is downloaded and installed, from Edit's download dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModelDownloadServiceTest {
  /**
   * The %s is filled with a file name; the single quotes become double quotes only when writeJson
   * writes the text.
   */
  private static final String FILE = "{'__type':'File','name':'%s'}";
  /**
   * The format arguments go in this order: objectId, serialNumber, rawModel name, preview name.
   * For example, String.format(BODY, "b1", 1, "b1.emt", "b1.png") gives body b1 with serial 1.
   */
  private static final String BODY = "{'objectId':'%s','serialNumber':%d,'releaseVersion':1,"
      + "'designCollection':{'__type':'Pointer','className':'DesignCollection','objectId':'c1'},"
      + "'rawModel':" + FILE + ",'preview':" + FILE + "}";

  @Rule public TemporaryFolder temporary = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  private ParseBackend backend;

  @Before public void startBackend() throws Exception {
    File data = temporary.newFolder("data");
    // groupTotal 2 matches the two bodies written to Body.json.
    String collection = "[{'objectId':'c1','rawName':'Party','collectionName':'Party','groupTotal':2,"
        + "'releaseVersion':1,'rawModel':" + FILE + ",'preview':" + FILE + "}]";
    writeJson(new File(data, "DesignCollection.json"), String.format(collection, "c1.info", "c1.jpg"));
    writeJson(new File(data, "Body.json"), "[" + String.format(BODY, "b1", 1, "b1.emt", "b1.png")
        + "," + String.format(BODY, "b2", 2, "b2.emt", "b2.png") + "]");
    // The login test types these credentials into LoginActivity.
    writeJson(new File(data, "_User.json"), "[{'objectId':'u1','username':'ann','password':'secret'}]");
    // Only the model files are written, each containing "model " followed by its name;
    // assertStored later compares the downloaded bytes with exactly these strings.
    for (String name : new String[] {"c1.info", "b1.emt", "b2.emt"}) {
      TestBackend.write(new File(data, "files/" + name), "model " + name);
    }
    backend = TestBackend.start(data);
    // Past the first run: the splash waits for models (no one installs them here).
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putBoolean("oobe_complete", true).commit();
  }

  @After public void stopBackend() throws Exception {
    TestBackend.stop(backend);
  }

  @Test public void downloadAfterLoginInstallsTheCollection() throws Exception {
    Activity activity = AppHost.launch();
    DesignCollection collection = syncCatalogue();
    MainView main = activity.findViewById(R.id.main);
    main.showScreen(new EditScreen(null, null, true), null, null);
    AppHost.run(500);
    DownloadView download = ((EditView) AppHost.currentScreenView(activity)).getDownloadView();
    // The dialog must be given its collection before show(), so that the download tap refers to
    // c1.
    download.setDownloadContent(collection);
    download.show();

    // An anonymous user is asked to log in first.
    download.findViewById(android.R.id.button1).performClick();
    // The first tap asks for the download; the second accepts the prompt to log in, which starts
    // LoginActivity for a result.
    download.findViewById(R.id.btn_positive_dialog).performClick();
    // Robolectric only records the started activity, so the test builds LoginActivity itself from
    // the recorded intent.
    ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
    LoginActivity loginActivity =
        Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
    ((EditText) loginActivity.findViewById(R.id.login_username_input)).setText("ann");
    ((EditText) loginActivity.findViewById(R.id.login_password_input)).setText("secret");
    loginActivity.findViewById(R.id.parse_login_button).performClick();
    assertTrue(AppHost.runUntil(10000, loginActivity::isFinishing));
    // The login result is handed back to MainActivity by hand; it is that result that lets the
    // download go on.
    shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(),
        shadowOf(loginActivity).getResultIntent());

    DownloadStateUpdateEvent end = awaitEnd();
    assertTrue(end.completed);
    // Sorting by serialNumber returns b1 and then b2. Each body's expected content is built from
    // its remote id, for example "model b1.emt".
    List<Body> bodies = Body.getQuery().fromLocalDatastore()
        .whereEqualTo("designCollection", collection).orderByAscending("serialNumber").find();
    assertEquals(2, bodies.size());
    for (Body body : bodies) {
      assertTrue(body.isInstalled());
      assertStored(body.getModelUri(), "model " + body.getRemoteObjectId() + ".emt");
    }
    assertStored(collection.getModelUri(), "model c1.info");
  }

  @Test public void downloadWithTheBackendStoppedFails() throws Exception {
    // The activity is taken to stopped so the app counts as hidden for the notification check
    // below.
    ShadowChoreographer.setPaused(true);
    Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    syncCatalogue();
    backend.stop();
    // Parse retries a refused request four times, waiting from a second on: 10 ms keeps this short.
    Method retryDelay = Class.forName("com.parse.ParseRequest")
        .getMethod("setDefaultInitialRetryDelay", long.class);
    retryDelay.setAccessible(true);
    // setDefaultInitialRetryDelay is called reflectively with a null receiver, which makes it a
    // static call on ParseRequest.
    retryDelay.invoke(null, 10L);
    try {
      ModelDownloadService.startNow(app, "c1");
      assertTrue(awaitEnd().hasError());
    } finally {
      // The delay is reset to 1000 ms in finally, so later tests get the usual retries even if the
      // assertion fails.
      retryDelay.invoke(null, 1000L);
    }
    // The app is hidden, so the notification tells of the failure (the service's thread updates it
    // just after the event).
    NotificationManager notifications =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The test polls for up to 5 seconds until the download notification's content text equals the
    // download_fail string.
    assertTrue(AppHost.runUntil(5000, () -> app.getString(R.string.download_fail).equals(
        shadowOf(shadowOf(notifications).getNotification(
            ModelDownloadService.MODEL_DOWNLOAD_NOTIFICATION_ID)).getContentText())));
  }

  /** The catalogue sync pins the backend's collection and its two bodies, not installed. */
  private DesignCollection syncCatalogue() throws Exception {
    // Completion is polled through the local datastore. A ParseException counts as "not yet", so a
    // failing query makes runUntil run out of time rather than throw.
    ModelMetaSyncService.startNow(app);
    assertTrue(AppHost.runUntil(10000, () -> {
      try {
        return Body.getQuery().fromLocalDatastore()
            .whereContainedIn("remoteId", Arrays.asList("b1", "b2")).count() == 2;
      } catch (ParseException e) {
        return false;
      }
    }));
    // getFirst returns the pinned collection whose remote id is c1.
    return DesignCollection.getQuery().fromLocalDatastore().whereEqualTo("remoteId", "c1").getFirst();
  }

  /**
   * The test waits up to 30 seconds for a sticky event that is either completed or in error. The
   * timeout itself is not checked: whatever sticky event is present then is returned, and the
   * caller's assertion decides the outcome.
   */
  private static DownloadStateUpdateEvent awaitEnd() {
    EventBus bus = EventBus.getDefault();
    AppHost.runUntil(30000, () -> {
      DownloadStateUpdateEvent event = bus.getStickyEvent(DownloadStateUpdateEvent.class);
      return event != null && (event.completed || event.hasError());
    });
    return bus.getStickyEvent(DownloadStateUpdateEvent.class);
  }

  /**
   * Every single quote becomes a double quote, so values written this way cannot contain an
   * apostrophe.
   */
  private static void writeJson(File file, String singleQuoted) throws Exception {
    TestBackend.write(file, singleQuoted.replace('\'', '"'));
  }

  private static void assertStored(Uri uri, String content) throws Exception {
    // An exact byte comparison in UTF-8, so any extra or missing byte in the stored file fails.
    assertArrayEquals(content.getBytes(StandardCharsets.UTF_8),
        Files.readAllBytes(new File(uri.getPath()).toPath()));
  }
}
