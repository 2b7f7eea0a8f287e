/*
 * Builds broadcast PendingIntents that explicitly target a given receiver class.
 */
package com.drarevio.emotar.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PendingIntents {
    private PendingIntents() {
        // non-instantiable
    }

    public static PendingIntent receiver(Context context, int requestCode,
            Class<? extends BroadcastReceiver> clazz) {
        Intent i = new Intent(context, clazz);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent for the same requestCode
        // and replaces its extras instead of creating a second one.
        return PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
