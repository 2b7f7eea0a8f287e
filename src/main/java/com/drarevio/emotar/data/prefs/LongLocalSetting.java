/*
 * Wraps one long preference, read with a fallback default and written through apply.
 */
package com.drarevio.emotar.data.prefs;

import android.content.SharedPreferences;

/**
 * A long kept in shared preferences under one key; reads give the default until it is set.
 */
public class LongLocalSetting {
    private final SharedPreferences mPreferences;
    private final String mKey;
    private final long mDefaultValue;

    public LongLocalSetting(SharedPreferences preferences, String key, long defaultValue) {
        mPreferences = preferences;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public long get() {
        return mPreferences.getLong(mKey, mDefaultValue);
    }

    /**
     * Once a value is stored, get never returns the default again, because no method here removes
     * the key.
     */
    public void set(long value) {
        mPreferences.edit().putLong(mKey, value).apply();
    }
}
