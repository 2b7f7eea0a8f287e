/*
 * Wraps Parse local pinning and query counting so that a ParseException is logged as a warning
 * through Timber instead of reaching the caller, and maps a null string to printable text.
 */
package com.drarevio.emotar.util;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import hugo.weaving.DebugLog;

import java.util.List;

import timber.log.Timber;

public class ParseUtils {
    private ParseUtils() {
        // Non-instantiable
    }

    public static String safeString(String string) {
        // A null yields the four-letter text "null", so callers never get null back.
        if (string == null)
            return "null";
        return string;
    }

    @DebugLog
    public static void pinSafely(ParseObject object) {
        try {
            object.pin();
        } catch (ParseException e) {
            Timber.w(e, "failed to pin: %s", object);
        }
    }

    @DebugLog
    public static void pinAllSafely(List<? extends ParseObject> objects) {
        try {
            // A null list throws NullPointerException here, which the catch does not handle.
            Timber.d("size of pinAll objects: %d", objects.size());
            ParseObject.pinAll(objects);
        } catch (ParseException e) {
            Timber.w(e, "failed to pinAll: %s", objects);
        }
    }

    @DebugLog
    public static int countSafely(ParseQuery query) {
        int result = 0;
        try {
            result = query.count();
        } catch (ParseException e) {
            Timber.w(e, "failed to count: %s", query);
        }
        // On failure this stays 0, the same value as an empty result.
        return result;
    }
}
