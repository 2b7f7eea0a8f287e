package com.drarevio.emotar.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import hugo.weaving.DebugLog;

import java.util.UUID;

import timber.log.Timber;

public class Devices {
    /**
     * Generate a UUID from the device's build properties and serial number.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String uniqueId() {
        // Built only from build properties and the serial number, so it stays stable across
        // reinstalls. Devices of the same model that both fall back to "serial" get the same id.
        String buildProperties = String.format("%s%s%s%s%s%s%s",
            Build.BOARD, Build.BRAND, Build.CPU_ABI, Build.DEVICE,
            Build.MANUFACTURER, Build.MODEL, Build.PRODUCT);
        String serial = "serial";
        try {
            // The serial number isn't universally available
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            // keep the default serial
        }

        // Each hashCode is a 32-bit int widened to long, so each half of the UUID carries only 32
        // bits of the inputs.
        return new UUID(buildProperties.hashCode(), serial.hashCode()).toString();
    }

    @DebugLog
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        Timber.d("external storage state: %s", state);
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // No instances
    private Devices() {
    }
}
