/*
 * Implemented by the app and called by CampaignTracking.doCampaignTrackingCallback with the
 * referrer it has just logged.
 */
package com.htc.studio.software.BDILogger;

/** Told of the install referrer once its campaign log has been stored. */
public interface BDICampaignTrackingCallback {

    void onCampaignTracking(String referrer);
}
