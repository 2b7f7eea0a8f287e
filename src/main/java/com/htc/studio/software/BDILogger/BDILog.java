/*
 * Wraps a built BDIPayload. Trackers never alter it: they take a fresh builder from getPayload()
 * and set their own fields on that builder.
 */
package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;

/** A log made by BDILogBuilder, ready to be sent with Tracker.send(). It does not change. */
public class BDILog {

    private final BDIPayload mPayload;

    BDILog(BDIPayload payload) {
        mPayload = payload;
    }

    /** A new builder of this log's payload, for the logger to fill in. */
    BDIPayload.Builder getPayload() {
        // mPayload is a Message with final fields, so filling the returned builder cannot change
        // it, and the same BDILog can be sent again.
        return new BDIPayload.Builder(mPayload);
    }
}
