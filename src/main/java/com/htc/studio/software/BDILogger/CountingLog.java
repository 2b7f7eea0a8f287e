/*
 * Per-run counters keyed by category, action and label, held in a static map that is guarded by
 * its own lock. SimpleTracker.send calls count for every log and puts any number returned into the
 * value field. Counts start again at 1 when the process restarts.
 */
package com.htc.studio.software.BDILogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events of the categories named in bl_countingCategory carry, as their value, how many times the
 * same category, action and label has been logged in this run.
 */
final class CountingLog {

    private static volatile List<String> sCategories;
    private static final Map<String, Long> sCounts = new HashMap<String, Long>();

    private CountingLog() {}

    static void setCategoryList(List<String> categories) {
        sCategories = categories;
    }

    /** Counts the event and gives its count, or null when its category is not counted. */
    static Long count(String category, String action, String label) {
        // Reads the volatile list once, so a concurrent setCategoryList cannot swap it between the
        // null check and contains.
        List<String> categories = sCategories;
        if (categories == null || !categories.contains(category)) {
            return null;
        }
        // Joins the three parts with newlines, and null parts become "null"; e.g. the second
        // ("ui", "tap", "ok") log returns 2.
        String key = category + "\n" + action + "\n" + label;
        synchronized (sCounts) {
            Long count = sCounts.get(key);
            count = count == null ? 1L : count + 1;
            sCounts.put(key, count);
            return count;
        }
    }
}
