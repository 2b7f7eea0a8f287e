/*
 * Singleton that keeps the server policy in the "BDILoggerPolicy" SharedPreferences. initialize
 * checks whether a fetch is due and, if so, queues it on the ULoggerThread, which later calls
 * requestPolicy. getPolicyLogEnabled reads the stored flag. The flag and its fetch time are
 * written together, and only after a successful fetch.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BDI server's logging policy: once a day, at start, the logger asks the server for it
 * (GET /policy?app_id=..., answered {"logEnabled": true|false}) and keeps the answer. Until an answer
 * comes, logging is enabled.
 */
class BDILoggerPolicyServiceManager {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long POLICY_PERIOD = 24L * 60 * 60 * 1000;
    /**
     * Applied to both connecting and reading, in milliseconds (10 s).
     */
    private static final int TIMEOUT = 10000;
    private static BDILoggerPolicyServiceManager sInstance;

    private final SharedPreferences mPreferences;

    private BDILoggerPolicyServiceManager(Context context) {
        // The singleton keeps the preferences of the first context it is given; contexts passed to
        // later getInstance calls are not used.
        mPreferences = context.getSharedPreferences("BDILoggerPolicy", Context.MODE_PRIVATE);
    }

    static synchronized BDILoggerPolicyServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BDILoggerPolicyServiceManager(context);
        }
        return sInstance;
    }

    /** Queues a policy request when the kept policy is a day old or there is none. */
    void initialize(ULoggerThread thread) {
        // With no "PolicyTime" stored, the default 0 makes the difference the whole current time,
        // so a first run always queues a request.
        if (System.currentTimeMillis() - mPreferences.getLong("PolicyTime", 0) >= POLICY_PERIOD) {
            thread.addPolicyRequest();
        }
    }

    boolean getPolicyLogEnabled() {
        return mPreferences.getBoolean("LogEnabled", true);
    }

    /** Asks the server for the policy and keeps it; on failure the kept policy stays. Runs on the logger thread. */
    void requestPolicy() {
        try {
            // The true argument makes HttpRequest URL-encode the app_id query parameter.
            HttpRequest request = HttpRequest.get(Utils.getServerUrl() + "/policy", true, "app_id", BDILogger.getAppId())
                    .connectTimeout(TIMEOUT)
                    .readTimeout(TIMEOUT);
            // HttpRequest.ok() is true only for 200; any other code leaves the stored policy and
            // time, so the next initialize asks again.
            if (!request.ok()) {
                Log.dDebug("Policy request answered " + request.code());
                return;
            }
            // A body that is not JSON or lacks "logEnabled" throws JSONException, caught below,
            // and nothing is stored.
            boolean logEnabled = new JSONObject(request.body()).getBoolean("logEnabled");
            mPreferences.edit()
                    .putBoolean("LogEnabled", logEnabled)
                    .putLong("PolicyTime", System.currentTimeMillis())
                    .apply();
            Log.dDebug("Policy received, logEnabled=" + logEnabled);
        } catch (HttpRequest.HttpRequestException e) {
            Log.dDebug("Policy request failed: " + e.getCause());
        } catch (JSONException e) {
            Log.e("Error reading the policy", e);
        }
    }
}
