/*
 * Static rounding that SimpleTracker.send applies to every log with a timing. The category list is
 * set from configuration and read through a volatile field.
 */
package com.htc.studio.software.BDILogger;

import java.util.List;

/**
 * Timings of the categories named in bl_timingHistogramCategory are reported as the bucket of a
 * distribution histogram they fall in, not as the exact time: the bucket is the largest power of
 * two milliseconds not over the time (e.g. 1300 ms goes to the 1024 bucket).
 */
final class DistributionHistogram {

    private static volatile List<String> sCategories;

    private DistributionHistogram() {}

    static void setCategoryList(List<String> categories) {
        sCategories = categories;
    }

    /** The timing as it is reported for its category. */
    static long bucket(String category, long timing) {
        List<String> categories = sCategories;
        // Zero or negative timings and timings of other categories pass through unchanged.
        if (categories == null || !categories.contains(category) || timing <= 0) {
            return timing;
        }
        // Keeps only the top set bit: 1300 (binary 10100010100) becomes 1024, and 1 stays 1.
        return Long.highestOneBit(timing);
    }
}
