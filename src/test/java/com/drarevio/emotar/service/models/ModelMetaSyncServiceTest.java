/*
 * Tests of the metadata sync started when ModelMetaSyncReceiver gets a broadcast, run against a
 * local backend with collections c1 and c2 and two bodies that point to c1. When the app is not
 * visible, the sync pins c1 and its bodies, skips c2, and records last_meta_sync_time. In the
 * global flavor it also schedules the next alarm. When a sticky visibility event says the app is
 * visible, the receiver starts no service and only sets an alarm one hour ahead.
 */
package com.drarevio.emotar.service.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drarevio.emotar.AppHost;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.ui.ApplicationVisibilityChangedEvent;
import com.drarevio.emotar.util.Applications;

import backend.ParseBackend;
import backend.TestBackend;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The alarm's sync: the backend's new collections and their bodies pinned, newer ones skipped. */
@RunWith(RobolectricTestRunner.class)
public class ModelMetaSyncServiceTest {
  /**
   * One shared fragment gives every object the same rawModel and preview file names.
   */
  private static final String FILES = "\"rawModel\":{\"__type\":\"File\",\"name\":\"m\"},"
      + "\"preview\":{\"__type\":\"File\",\"name\":\"p\"}";
  /**
   * Both bodies point to c1 through this Parse pointer, which is what the designCollection query
   * below matches.
   */
  private static final String IN_C1 =
      "\"designCollection\":{\"__type\":\"Pointer\",\"className\":\"DesignCollection\",\"objectId\":\"c1\"}";

  @Rule public TemporaryFolder temporary = new TemporaryFolder();
  private ParseBackend backend;

  @Before public void startBackend() throws Exception {
    File data = temporary.newFolder("data");
    TestBackend.write(new File(data, "DesignCollection.json"), "["
        + "{\"objectId\":\"c1\",\"rawName\":\"Party\",\"releaseVersion\":1," + FILES + "},"
        + "{\"objectId\":\"c2\",\"rawName\":\"Later\",\"releaseVersion\":99999999," + FILES + "}]");
    TestBackend.write(new File(data, "Body.json"), "["
        + "{\"objectId\":\"b1\",\"releaseVersion\":1," + IN_C1 + "," + FILES + "},"
        + "{\"objectId\":\"b2\",\"releaseVersion\":1," + IN_C1 + "," + FILES + "}]");
    backend = TestBackend.start(data);
  }

  @After public void stopBackend() throws Exception {
    TestBackend.stop(backend);
  }

  @Test public void alarmSyncPinsNewCollectionAndBodiesAndSetsNextAlarm() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms =
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    final SharedPreferences preferences =
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    // An explicit broadcast to the receiver stands in for the alarm firing.
    app.sendBroadcast(new Intent(app, ModelMetaSyncReceiver.class));
    // The sync counts as done once last_meta_sync_time is above 0; only in the global flavor does
    // the wait also require a scheduled alarm.
    assertTrue(AppHost.runUntil(10000, () -> preferences.getLong("last_meta_sync_time", 0) > 0
        && (!Applications.isForGlobal() || alarms.peekNextScheduledAlarm() != null)));

    DesignCollection collection = DesignCollection.getQuery().fromLocalDatastore()
        .whereEqualTo("remoteId", "c1").getFirst();
    assertEquals("Party", collection.getRawName());
    assertEquals(2, Body.getQuery().fromLocalDatastore()
        .whereEqualTo("designCollection", collection).count());
    // c2 is on the backend but must not be pinned after the sync.
    assertEquals(0, DesignCollection.getQuery().fromLocalDatastore()
        .whereEqualTo("remoteId", "c2").count());
    if (Applications.isForGlobal()) {
      // The check is at least 11 hours from now rather than an exact time, which allows for the
      // time the sync took.
      assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs()
          >= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(11));
    }
  }

  @Test public void alarmWhileAppVisibleOnlyRetriesInAnHour() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    // The sticky event is posted before the broadcast, so the receiver sees the app as visible.
    EventBus.getDefault().postSticky(new ApplicationVisibilityChangedEvent(true));
    // What the app's start started (the install) is left aside.
    while (shadowOf(app).getNextStartedService() != null) {
    }

    app.sendBroadcast(new Intent(app, ModelMetaSyncReceiver.class));
    // Idling the main looper runs the pending broadcast to the receiver.
    shadowOf(Looper.getMainLooper()).idle();

    // The receiver starts no sync.
    assertNull(shadowOf(app).getNextStartedService());
    // The alarm must fall within 1000 ms of one hour from now.
    assertEquals(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1),
        alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);
  }
}
