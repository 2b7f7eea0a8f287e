package com.htc.studio.software.BDILogger;

/**
 * Since getTracker() would return NoopTracker when
 * getting null tracker Id, the function has to do nothing.
 *
 */
class NoopTracker implements Tracker {
    /**
     * Every call is silently discarded. Logs sent before initialization are lost, not queued.
     */
    public void send(BDILog event) { }
    public void activityStart(String activityName) { }
    public void activityStop(String activityName) { }
}
