/*
 * BDICampaignTrackingReceiver stores the referrer under "IntentReferrer".
 * handleCampaignTrackingReferrer sends it once through the internal tracker, marks
 * "IntentHandled", and queues doCampaignTrackingCallback, which passes mReferrer to the app's
 * callback. mReferrer is volatile because one method sets it and the other reads it.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sends the install referrer that BDICampaignTrackingReceiver saved as one "_campaign" log, once,
 * and then tells the app's callback, if any. Runs on the logger thread.
 */
class CampaignTracking {

    private final Context mContext;
    private final BDICampaignTrackingCallback mCallback;
    private volatile String mReferrer;

    CampaignTracking(Context context, BDICampaignTrackingCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    void handleCampaignTrackingReferrer() {
        SharedPreferences preferences = mContext.getSharedPreferences("BDICampaignTrackingReceiver", Context.MODE_PRIVATE);
        String referrer = preferences.getString("IntentReferrer", null);
        BDILogger logger = BDILogger.getInstance();
        // Without a logger yet, the referrer is handled when the logger starts.
        if (referrer == null || preferences.getBoolean("IntentHandled", false) || logger == null) {
            return;
        }
        // A tracker id of the logger's own, kept apart from the app's trackers.
        logger.getTracker("_BDILoggerInternalUseTracker_")
                .send(BDILogBuilder.createEvent("_campaign", "install referrer", referrer, null).build());
        preferences.edit().putBoolean("IntentHandled", true).apply();
        Log.dDebug("CampaignTracking, referrer sent: " + referrer);
        mReferrer = referrer;
        // Queued behind the campaign log, so the callback comes once the log is stored.
        ULoggerThreadImpl.getInstance().doCampaignTrackingCallback();
    }

    void doCampaignTrackingCallback() {
        // Does nothing when no callback was given or when no referrer was sent in this run.
        if (mCallback != null && mReferrer != null) {
            mCallback.onCampaignTracking(mReferrer);
        }
    }
}
