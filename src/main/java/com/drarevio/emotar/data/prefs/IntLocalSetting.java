/*
 * Wraps one int preference. get falls back to the default until set stores a value, and apply
 * saves in the background while reads see the change at once.
 */
package com.drarevio.emotar.data.prefs;

import android.content.SharedPreferences;

/**
 * An int kept in shared preferences under one key; reads give the default until it is set.
 */
public class IntLocalSetting {
    private final SharedPreferences mPreferences;
    private final String mKey;
    private final int mDefaultValue;

    public IntLocalSetting(SharedPreferences preferences, String key, int defaultValue) {
        mPreferences = preferences;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public int get() {
        return mPreferences.getInt(mKey, mDefaultValue);
    }

    /**
     * No method removes the key, so once a value is set the default is never returned again.
     */
    public void set(int value) {
        mPreferences.edit().putInt(mKey, value).apply();
    }
}
