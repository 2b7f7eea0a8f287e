/*
 * Gathers an event's fields in a BDIPayload.Builder and its attributes in a separate list. build()
 * attaches the attributes, stamps the record time and builds the payload into a BDILog. Instances
 * come only from createEvent.
 */
package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.pomelo.log.DataPair;

import java.util.ArrayList;
import java.util.List;

/** Builds a BDILog: an event with its attributes and, for a timing, the time it took. */
public class BDILogBuilder {

    private final BDIPayload.Builder mPayload = new BDIPayload.Builder();
    private final List<DataPair> mAttributes = new ArrayList<DataPair>();

    private BDILogBuilder() {}

    /** An event: what happened (category, action), to what (label), and an optional value. */
    public static BDILogBuilder createEvent(String category, String action, String label, Long value) {
        BDILogBuilder builder = new BDILogBuilder();
        // value may be null; for counted categories SimpleTracker.send later replaces it with a
        // per-run count.
        builder.mPayload.category(category).action(action).label(label).value(value);
        return builder;
    }

    public BDILogBuilder addAttribute(String key, String value) {
        mAttributes.add(new DataPair(key, value));
        return this;
    }

    /** The time the event took, in milliseconds. */
    public BDILogBuilder addTiming(long timing) {
        // For categories named in bl_timingHistogramCategory, SimpleTracker.send later replaces
        // this with its power-of-two bucket.
        mPayload.timing(timing);
        return this;
    }

    /** The log, recorded now. */
    public BDILog build() {
        // Attributes and the record time are set here rather than as they are added, so each call
        // to build() stamps the current time.
        mPayload.attribute(mAttributes);
        mPayload.record(BDILogFillingHelper.fillTimestamp(System.currentTimeMillis()).build());
        return new BDILog(mPayload.build());
    }
}
