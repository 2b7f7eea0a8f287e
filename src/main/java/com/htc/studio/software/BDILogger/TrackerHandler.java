package com.htc.studio.software.BDILogger;

/** What a tracker asks its owner before it sends a log. */
interface TrackerHandler {

    /** False while logging is disabled; the tracker then drops its logs. */
    boolean getEnableLogger();
}
