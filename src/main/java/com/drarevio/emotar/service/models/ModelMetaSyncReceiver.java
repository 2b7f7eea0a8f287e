/*
 * Handles the sync alarm by deciding whether to run the model metadata sync now or defer it. The
 * receiver is injected through its own module, which adds to the application graph for the bus and
 * alarm manager. It then reads the sticky visibility event to choose between the two paths.
 */
package com.drarevio.emotar.service.models;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.drarevio.emotar.DragonflyModule;
import com.drarevio.emotar.service.ScopedReceiver;
import com.drarevio.emotar.ui.ApplicationVisibilityChangedEvent;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The receiver for models meta alarms.
 */
public class ModelMetaSyncReceiver extends ScopedReceiver {
  @Inject EventBus mBus;
  @Inject AlarmManager mAlarmManager;

  @Override
  @DebugLog
  protected void onInjectedReceive(Context context, Intent intent) {
    // A null sticky event means no visibility change has been posted yet, which is treated like
    // background and starts the sync at once.
    ApplicationVisibilityChangedEvent event = mBus.getStickyEvent(
        ApplicationVisibilityChangedEvent.class);
    Timber.d("app in foreground? %b", event != null && event.visible);
    if (event != null && event.visible) {
      // Do not send request to Model Meta server when app is in foreground.
      ModelMetaSyncService.scheduleNext(context, mAlarmManager, DateUtils.HOUR_IN_MILLIS);
    } else {
      ModelMetaSyncService.startNow(context);
    }
  }

  @Override
  public String getMortarScopeName() {
    return ModelMetaSyncReceiver.class.getName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @dagger.Module(injects = ModelMetaSyncReceiver.class, addsTo = DragonflyModule.class)
  static class Module {

  }
}
