/*
 * Lets a timer started in one place be found by name and stopped elsewhere. A static map holds the
 * running timers, and every access to it is synchronized. stop removes the timer from the map only
 * if it is still the one registered under its name. Expiry is not measured by a clock: it is
 * decided only when stop compares the elapsed time with the timeout.
 */
package com.htc.studio.software.BDILogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers, so that a timing started in one place can be stopped in another. A timer that runs
 * past its timeout expires: stop() then gives 0, which is not a timing to report, and the tracker
 * given at the start, if any, gets a "_timing" "timeout" log instead.
 */
public class Timing {

    private static final Map<String, Timing> sTimings = new HashMap<String, Timing>();

    private final String mName;
    private final int mTimeout;
    private final Tracker mTracker;
    private final long mStart = System.currentTimeMillis();

    private Timing(String name, int timeout, Tracker tracker) {
        mName = name;
        mTimeout = timeout;
        mTracker = tracker;
    }

    /** Starts a timer under the name, in place of any other running under it. */
    public static Timing createAndStart(String name, int timeout, Tracker tracker) {
        Timing timing = new Timing(name, timeout, tracker);
        synchronized (sTimings) {
            // An earlier timer under this name stays usable; its stop still measures, but it no
            // longer removes this one.
            sTimings.put(name, timing);
        }
        return timing;
    }

    /** The timer running under the name, or null. */
    public static Timing get(String name) {
        synchronized (sTimings) {
            return sTimings.get(name);
        }
    }

    /** Stops the timer and gives the milliseconds since its start, or 0 if it had expired. */
    public long stop() {
        synchronized (sTimings) {
            // The identity check keeps a replaced timer from removing its successor.
            if (sTimings.get(mName) == this) {
                sTimings.remove(mName);
            }
        }
        long elapsed = System.currentTimeMillis() - mStart;
        // The timeout is in milliseconds and only exceeding it counts: with a timeout of 5000,
        // 5000 ms elapsed is returned and 5200 gives 0 plus the timeout log.
        if (elapsed > mTimeout) {
            Log.dDebug("Timing " + mName + " expired after " + elapsed + " ms");
            if (mTracker != null) {
                mTracker.send(BDILogBuilder.createEvent("_timing", "timeout", mName, elapsed).build());
            }
            return 0;
        }
        return elapsed;
    }
}
