/*
 * Static helpers that read device state from Android services and return it as Wire builders: app
 * and package info, device model and Android id, active network, last known location, battery, and
 * process memory. appendToClientPayload lays such builders over an existing ClientPayload.
 * appendPayload wraps an encoded hit as a LogPayload in a HandsetLogPKT and recomputes the packet
 * check sum over all attachments. Builders rather than built messages are returned, so callers can
 * still change fields.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.htc.studio.bdi.log.Application;
import com.htc.studio.bdi.log.Battery;
import com.htc.studio.bdi.log.ClientPayload;
import com.htc.studio.bdi.log.Device;
import com.htc.studio.bdi.log.Location;
import com.htc.studio.bdi.log.Network;
import com.htc.studio.bdi.log.Session;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.bdi.log.User;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.pomelo.log.LogPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import okio.ByteString;

/** Fills in the parts of a hit that the logger adds, and packs hits into the HandsetLogPKT sent. */
final class BDILogFillingHelper {

    /** The LogPayload category of a BDIPayload hit. */
    static final String PAYLOAD_CATEGORY = "BDIPayload";

    private BDILogFillingHelper() {}

    /** The app id, cut to 128 chars; a missing or longer one is reported. */
    static String checkAppId(String appId) {
        // For a null or empty id, Log.throwException either throws (bl_throwException) or only
        // logs, and then the id is returned as given.
        if (TextUtils.isEmpty(appId)) {
            Log.throwException("The string bl_appId is not defined in resources. Please define it.");
        } else if (appId.length() > 128) {
            Log.throwException("The string bl_appId defined in resource is too long. Please make it shorter than 128 bytes.");
            // Reached only when throwException did not throw; e.g. a 130-char id comes back as its
            // first 128 chars.
            return appId.substring(0, 128);
        }
        return appId;
    }

    static Application.Builder fillApplicationInfo(Context context, String clientId) {
        Application.Builder info = new Application.Builder()
                .app_id(BDILogger.getAppId())
                .package_name(context.getPackageName())
                .client_id(clientId);
        // When the package cannot be looked up, the version fields stay unset; app id, package
        // name and client id are set either way.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.version_name(packageInfo.versionName).version_code(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Error reading the package info", e);
        }
        return info;
    }

    static Device.Builder fillDeviceInfo(Context context) {
        // Values come from the Build constants and the default locale; device_id is
        // Settings.Secure.ANDROID_ID.
        return new Device.Builder()
                .model(Build.MODEL)
                .manufacturer(Build.MANUFACTURER)
                .os_version(Build.VERSION.RELEASE)
                .sdk_int(Build.VERSION.SDK_INT)
                .locale(Locale.getDefault().toString())
                .device_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    static Network.Builder fillNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; type is then "none" and
        // connected is false.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new Network.Builder()
                .type(active != null ? active.getTypeName() : "none")
                .connected(active != null && active.isConnected())
                .operator(telephony != null ? telephony.getNetworkOperatorName() : null);
    }

    /**
     * Keeps what the hit already holds, adds the country of the locale, and the last known position
     * only when location tracking is on and the app may read it.
     */
    static Location.Builder fillLocationInfo(Context context, boolean tracking, Location location) {
        // Starts from the hit's own Location, so fields it already set are kept; country is filled
        // from the default locale only when unset.
        Location.Builder info = new Location.Builder(location);
        if (info.country == null) {
            info.country(Locale.getDefault().getCountry());
        }
        if (tracking) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                // PASSIVE_PROVIDER gives the last fix any provider made without starting a new
                // one; it is null when there is none.
                android.location.Location last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (last != null) {
                    info.latitude(last.getLatitude()).longitude(last.getLongitude());
                }
            } catch (SecurityException e) {
                Log.e("No permission to read the location", e);
            }
        }
        return info;
    }

    /** Read from the sticky battery broadcast; empty when there is none. */
    static Battery.Builder fillBatteryInfo(Context context) {
        Battery.Builder info = new Battery.Builder();
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scales the level to a percentage: level 45 on scale 50 gives 90. A missing level
            // stays -1 (-1 * 100 / 100), and a scale of 0 or less leaves the raw level.
            info.level(scale > 0 ? level * 100 / scale : level)
                    .plugged(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))
                    .status(battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        }
        return info;
    }

    static com.htc.studio.bdi.log.Process.Builder fillProcessInfo(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return new com.htc.studio.bdi.log.Process.Builder()
                .pid(android.os.Process.myPid())
                .name(context.getApplicationInfo().processName)
                .memory(runtime.totalMemory() - runtime.freeMemory());
    }

    /** The client payload with the given parts set; null parts keep what it held. */
    static ClientPayload.Builder appendToClientPayload(ClientPayload client, Session.Builder session,
            Battery.Builder battery, User.Builder user, com.htc.studio.bdi.log.Process.Builder process) {
        // Copying client keeps its other fields; each non-null builder is built and replaces that
        // part.
        ClientPayload.Builder result = new ClientPayload.Builder(client);
        if (session != null) result.session(session.build());
        if (battery != null) result.battery(battery.build());
        if (user != null) result.user(user.build());
        if (process != null) result.process(process.build());
        return result;
    }

    static Timestamp.Builder fillTimestamp(long timestamp) {
        return new Timestamp.Builder().ts(timestamp);
    }

    /** Adds an encoded BDIPayload to the packet and brings its check sum up to date. */
    static void appendPayload(HandsetLogPKT.Builder envelope, String appId, long timestamp, byte[] payload) {
        // Builds a new list rather than adding to envelope.payload, then sets the whole list back
        // on the builder.
        List<LogPayload> payloads = new ArrayList<LogPayload>();
        if (envelope.payload != null) {
            payloads.addAll(envelope.payload);
        }
        payloads.add(new LogPayload.Builder()
                .app_id(appId)
                .category(PAYLOAD_CATEGORY)
                .timestamp(timestamp)
                .attachment(ByteString.of(payload))
                .build());
        envelope.payload(payloads);
        // The check sum covers every attachment in the packet, not only the new one, so it is
        // recomputed on each append; after three appends it is the CRC of a1, a2 and a3 read one
        // after another.
        envelope.check_sum(checkSum(payloads));
    }

    /** The CRC-32 of the attachments in order, as the server checks it. */
    private static int checkSum(List<LogPayload> payloads) {
        CRC32 crc = new CRC32();
        for (LogPayload payload : payloads) {
            if (payload.attachment != null) {
                // Feeding one CRC32 each attachment in turn gives the CRC of their concatenation;
                // a payload without an attachment adds nothing.
                crc.update(payload.attachment.toByteArray());
            }
        }
        // getValue returns the unsigned 32-bit CRC in a long; the cast keeps the same 32 bits, so
        // values above 2^31-1 become negative ints.
        return (int) crc.getValue();
    }
}
