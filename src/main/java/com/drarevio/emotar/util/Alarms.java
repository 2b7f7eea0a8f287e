/*
 * Static helpers that schedule a one-shot wall-clock alarm after a delay, first clearing any alarm
 * already set for the same PendingIntent.
 */
package com.drarevio.emotar.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class Alarms {
    public static void cancel(AlarmManager alarmManager, PendingIntent pendingIntent) {
        alarmManager.cancel(pendingIntent);
    }

    public static void setInTimeDelayed(AlarmManager alarmManager, long millisDelay,
                                        PendingIntent pendingIntent) {
        cancel(alarmManager, pendingIntent);
        // The trigger time is on the wall clock (RTC): a delay of 5000 fires five seconds after
        // the current time.
        alarmManager.set(AlarmManager.RTC, millisDelay + System.currentTimeMillis(),
                pendingIntent);
    }

    private Alarms() {
    }
}
