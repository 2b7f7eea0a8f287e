/*
 * Runs the model metadata sync as a service and keeps it on a repeating alarm. The receiver calls
 * startNow or scheduleNext; each run cancels the pending alarm, gates on network state in global
 * builds, then fetches design collection metadata and each collection's body metadata in blocking
 * calls and records the completion time. Global builds then arm the next alarm. scheduleNext and
 * cancelAlarm rebuild the alarm PendingIntent from the same request code and receiver class, so
 * both refer to the same alarm.
 */
package com.drarevio.emotar.service.models;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.drarevio.emotar.DragonflyModule;
import com.drarevio.emotar.data.GlobalPreferences;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.prefs.LongLocalSetting;
import com.drarevio.emotar.service.ScopedIntentService;
import com.drarevio.emotar.util.Alarms;
import com.drarevio.emotar.util.Applications;
import com.drarevio.emotar.util.Networks;
import com.drarevio.emotar.util.PendingIntents;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class ModelMetaSyncService extends ScopedIntentService {
  public static void startNow(Context context) {
    context.startService(new Intent(context, ModelMetaSyncService.class));
  }

  @DebugLog
  public static void scheduleNext(Context context, AlarmManager alarmManager, long delay) {
    // This request code and target must stay identical to the ones in cancelAlarm, otherwise
    // cancelling would miss the alarm set here.
    PendingIntent pendingIntent = PendingIntents.receiver(
        context, 963603717, ModelMetaSyncReceiver.class);
    Alarms.setInTimeDelayed(alarmManager, delay, pendingIntent);
  }

  private static final long SYNC_INTERVAL = TimeUnit.HOURS.toMillis(12);

  @Inject EventBus mBus;
  @Inject ModelInstaller mModelInstaller;
  @Inject AlarmManager mAlarmManager;

  @LastMetaSyncTime
  @Inject LongLocalSetting mLastMetaSyncTime;

  public ModelMetaSyncService() {
    super(ModelMetaSyncService.class.getSimpleName());
  }

  @Override
  @DebugLog
  protected void onHandleIntentAfterInjection(Intent intent) {
    // Right now we can cancel the alarm.
    cancelAlarm(getApplicationContext());

    // Global builds only sync while the network is connected.
    if (Applications.isForGlobal()) {
      // A missing sticky event counts as offline, so the run is deferred by one hour and nothing
      // is fetched.
      Networks.NetworkStateEvent stickyEvent =
          mBus.getStickyEvent(Networks.NetworkStateEvent.class);
      if (stickyEvent == null || !stickyEvent.connected) {
        Timber.d("sync is not allowed due to network status");
        scheduleNext(getApplicationContext(), mAlarmManager, DateUtils.HOUR_IN_MILLIS);
        return;
      }
    }

    try {
      mModelInstaller.fetchDesignCollectionMeta()
          .doOnCompleted(new Action0() {
            @Override
            public void call() {
              // Written only when the collection stream completes, so a failed collection fetch
              // leaves the stored time unchanged.
              mLastMetaSyncTime.set(System.currentTimeMillis());
            }
          })
          .toBlocking()
          .forEach(new Action1<DesignCollection>() {
            @Override
            public void call(DesignCollection collection) {
              // Blocks until the body metadata stream ends; lastOrDefault(null) keeps a stream
              // that emits nothing from throwing.
              mModelInstaller.fetchBodyMeta(collection)
                  .toBlocking().lastOrDefault(null);
            }
          });
    } catch (Exception e) {
      // Failures are only logged, so the rescheduling below still runs.
      Timber.w(e, "fetch meta failed");
    }

    if (Applications.isForGlobal()) {
      // The next run is 12 hours plus one minute away: 43,200,000 + 60,000 = 43,260,000 ms. Other
      // builds do not rearm the alarm here.
      scheduleNext(getApplicationContext(), mAlarmManager, SYNC_INTERVAL + DateUtils.MINUTE_IN_MILLIS);
    }
  }

  @DebugLog
  private void cancelAlarm(Context context) {
    PendingIntent pendingIntent = PendingIntents.receiver(
        context, 963603717, ModelMetaSyncReceiver.class);
    Alarms.cancel(mAlarmManager, pendingIntent);
  }

  @Override
  public String getMortarScopeName() {
    return ModelMetaSyncService.class.getSimpleName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @dagger.Module(injects = ModelMetaSyncService.class, addsTo = DragonflyModule.class)
  static class Module {
    @LastMetaSyncTime
    @Provides @Singleton
    LongLocalSetting provideLastSyncTime(@GlobalPreferences SharedPreferences preferences) {
      return new LongLocalSetting(preferences, "last_meta_sync_time", 0L);
    }
  }
}
