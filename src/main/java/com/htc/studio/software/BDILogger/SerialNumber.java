/*
 * init must run before get. Both lock on SerialNumber.class, so counts taken from any instance or
 * thread are serialized. commit() writes before returning, so a number is stored before it is
 * given out.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named counter kept in SharedPreferences, so that its numbers keep rising across runs. Instances
 * of the same name share the count.
 */
class SerialNumber {

    private static final String PREFERENCES = "BDILoggerSerialNumber";

    private SharedPreferences mPreferences;
    private String mName;

    /**
     * Opens the counter of this name, creating it at 0 when it does not exist.
     * @return the last number given out, or -2 when the counter was just created (a fresh install).
     */
    long init(Context context, String name) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mName = name;
        synchronized (SerialNumber.class) {
            if (!mPreferences.contains(name)) {
                // commit blocks until written, so a restart right after still finds the counter.
                mPreferences.edit().putLong(name, 0L).commit();
                return -2L;
            }
            return mPreferences.getLong(name, 0L);
        }
    }

    /** Gives out the next number, starting at 1. */
    long get() {
        synchronized (SerialNumber.class) {
            // Read, increment and write happen under the same lock; e.g. stored 41 gives 42 and
            // stores 42.
            long next = mPreferences.getLong(mName, 0L) + 1;
            mPreferences.edit().putLong(mName, next).commit();
            return next;
        }
    }
}
