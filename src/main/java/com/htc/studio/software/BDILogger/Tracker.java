package com.htc.studio.software.BDILogger;

/** Sends BDILogs under one tracking id. Get one from BDILogger.getTracker(). */
public interface Tracker {

    /** Sends a log built by BDILogBuilder. */
    void send(BDILog event);

    /** Reports that the named activity (or screen) came to the front. */
    void activityStart(String activityName);

    /** Reports that the named activity (or screen) left the front. */
    void activityStop(String activityName);
}
