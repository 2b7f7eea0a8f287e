/*
 * Path of send: drop the log when it is null or TrackerHandler has disabled the logger, take a
 * rate token, then set tracking id and serial number on a fresh payload builder. Next the timing
 * is replaced by its histogram bucket and the value by the run count where configured, and the
 * payload goes to the ULoggerThread. activityStart and activityStop pair up by name through
 * mActivityStarts to time an activity.
 */
package com.htc.studio.software.BDILogger;

import android.app.Activity;
import android.content.Context;

import com.htc.studio.bdi.log.BDIPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracker of one tracking id. Each log it sends gets the tracking id and the next serial number
 * and goes to the logger thread. Logs are rate limited: a burst takes up to MAX_TOKENS, and a token
 * comes back every TOKEN_PERIOD ms; a log sent with no token left is dropped and counted in the
 * status report.
 */
class SimpleTracker implements Tracker {

    /**
     * Burst size, and also the starting count, so a new tracker can send 60 logs at once.
     */
    private static final int MAX_TOKENS = 60;
    /**
     * One token per 2000 ms, a sustained rate of 30 logs a minute.
     */
    private static final long TOKEN_PERIOD = 2000;

    private final String mTrackerId;
    private final TrackerHandler mHandler;
    private final ULoggerThread mThread;
    private final Context mContext;
    private final SerialNumber mSerialNumber = new SerialNumber();
    private final Map<String, Long> mActivityStarts = new HashMap<String, Long>();

    /**
     * A double, so part periods build up fractions of a token; changed only inside synchronized
     * takeToken.
     */
    private double mTokens = MAX_TOKENS;
    private long mLastTokenTime = System.currentTimeMillis();

    SimpleTracker(String trackerId, TrackerHandler handler, ULoggerThread thread, Context context) {
        mTrackerId = trackerId;
        mHandler = handler;
        mThread = thread;
        mContext = context;
        // Every tracker uses the counter name "BDILoggerSerailNumber", so serial numbers rise
        // across trackers and runs; init's return value is not used.
        mSerialNumber.init(context, "BDILoggerSerailNumber");
    }

    @Override
    public void send(BDILog event) {
        if (event == null || !mHandler.getEnableLogger()) {
            Log.dDebug("Tracker " + mTrackerId + " dropped a log, logger disabled or log null");
            return;
        }
        // The rate check comes before sn, so a dropped log does not use up a serial number.
        if (!takeToken()) {
            InternalStatusReport.getInstance(mContext).saveCountTokenNotAvailable();
            return;
        }
        BDIPayload.Builder payload = event.getPayload();
        payload.tracking_id(mTrackerId).sn(mSerialNumber.get());
        if (payload.timing != null) {
            // e.g. a timing of 1300 in a histogram category is sent as 1024.
            payload.timing(DistributionHistogram.bucket(payload.category, payload.timing));
        }
        Long count = CountingLog.count(payload.category, payload.action, payload.label);
        if (count != null) {
            // Only counted categories get their value replaced; others keep the value they were
            // built with.
            payload.value(count);
        }
        mThread.send(payload);
    }

    private synchronized boolean takeToken() {
        long now = System.currentTimeMillis();
        // Adds elapsed/2000 tokens, capped at 60; Math.max(0, ...) ignores a clock that moved
        // back. e.g. 0.4 tokens left and 3000 ms later gives 1.9, so the log is sent with 0.9
        // left.
        mTokens = Math.min(MAX_TOKENS, mTokens + Math.max(0, now - mLastTokenTime) / (double) TOKEN_PERIOD);
        mLastTokenTime = now;
        // The time has already moved forward, so the fraction earned so far is kept for the next
        // call.
        if (mTokens < 1) {
            Log.dDebug("Tracker " + mTrackerId + ": excessive logging, log dropped");
            return false;
        }
        mTokens -= 1;
        return true;
    }

    @Override
    public void activityStart(String activityName) {
        activityStartInternal(activityName, null);
    }

    @Override
    public void activityStop(String activityName) {
        activityStopInternal(activityName, null);
    }

    /** Sends an "_activity" "start" log and starts timing the activity. */
    void activityStartInternal(String activityName, Activity activity) {
        synchronized (mActivityStarts) {
            // A second start with the same name overwrites the earlier start time.
            mActivityStarts.put(activityName, System.currentTimeMillis());
        }
        send(BDILogBuilder.createEvent("_activity", "start", activityName, null).build());
    }

    /** Sends an "_activity" "stop" log with the time since its start, when it was started. */
    void activityStopInternal(String activityName, Activity activity) {
        Long start;
        synchronized (mActivityStarts) {
            // Removing the entry means a second stop sends no timing; a stop without a start is
            // still sent, just without a timing.
            start = mActivityStarts.remove(activityName);
        }
        BDILogBuilder builder = BDILogBuilder.createEvent("_activity", "stop", activityName, null);
        if (start != null) {
            builder.addTiming(System.currentTimeMillis() - start);
        }
        send(builder.build());
    }
}
