package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;

/** The logger's worker: every call queues a job that runs on its own thread, in call order. */
interface ULoggerThread {

    /** Fills in the app, device, network, location, battery and process data and stores the hit. */
    void send(BDIPayload.Builder payload);

    /** Sends the stored hits to the BDI server. */
    void dispatch();

    /** Asks the BDI server for the logging policy. */
    void addPolicyRequest();

    /** Sends the install referrer that BDICampaignTrackingReceiver saved, if not yet handled. */
    void handleCampaignTrackingReferrer();
}
