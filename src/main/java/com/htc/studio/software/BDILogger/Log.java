/*
 * Static front for Timber with tag "BDILogger". The flags come from setDebug and the tracker from
 * setErrorLogTracker; all three are volatile, so every thread sees the latest value. The *Debug
 * methods write only when debug is on, e() always writes and forwards to the tracker, and
 * throwException handles SDK misuse such as a bad app id in checkAppId.
 */
package com.htc.studio.software.BDILogger;

import timber.log.Timber;

/**
 * The BDILogger's own log. Debug lines are written only when bl_debug is set; errors are always
 * written and, once an error log tracker is set, also sent as "_error" hits. With bl_throwException
 * set, a misuse of the SDK throws instead of being logged.
 */
final class Log {

    private static final String TAG = "BDILogger";

    private static volatile boolean sDebug = false;
    private static volatile boolean sThrowException = false;
    private static volatile Tracker sErrorLogTracker;

    private Log() {}

    static void setDebug(boolean debug, boolean throwException) {
        sDebug = debug;
        sThrowException = throwException;
    }

    static void setErrorLogTracker(Tracker tracker) {
        sErrorLogTracker = tracker;
    }

    static void vDebug(String message) {
        if (sDebug) Timber.tag(TAG).v("%s", message);
    }

    static void dDebug(String message) {
        if (sDebug) Timber.tag(TAG).d("%s", message);
    }

    static void iDebug(String message) {
        if (sDebug) Timber.tag(TAG).i("%s", message);
    }

    static void eDebug(String message) {
        if (sDebug) Timber.tag(TAG).e("%s", message);
    }

    static void e(String message) {
        e(message, null);
    }

    static void e(String message, Throwable t) {
        // Timber takes a null throwable, so the one-argument e() can pass null.
        Timber.tag(TAG).e(t, "%s", message);
        Tracker tracker = sErrorLogTracker;
        if (tracker != null) {
            // Category "_error", action the message, and label the throwable's toString(), or null
            // when there is none.
            tracker.send(BDILogBuilder.createEvent("_error", message, t != null ? t.toString() : null, null).build());
        }
    }

    static void throwException(String message) {
        // Builds an IllegalStateException so there is something to throw, or to attach to the
        // error log.
        throwException(message, new IllegalStateException(message));
    }

    /** Throws e when bl_throwException is set; otherwise logs the message as an error. */
    static void throwException(String message, RuntimeException e) {
        if (sThrowException) {
            throw e;
        }
        // When not thrown, the exception goes to e(), so it is logged with its stack trace and
        // becomes the label of the "_error" hit.
        e(message, e);
    }
}
