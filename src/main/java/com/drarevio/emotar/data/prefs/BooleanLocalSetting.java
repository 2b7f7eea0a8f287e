/*
 * Wraps one boolean preference. get reads the stored value or the default, set writes through
 * apply, and isSet tells a stored value apart from the default.
 */
package com.drarevio.emotar.data.prefs;

import android.content.SharedPreferences;

/**
 * A boolean kept in shared preferences under one key; reads give the default until it is set.
 */
public class BooleanLocalSetting {
    private final SharedPreferences mPreferences;
    private final String mKey;
    private final boolean mDefaultValue;

    public BooleanLocalSetting(SharedPreferences preferences, String key, boolean defaultValue) {
        mPreferences = preferences;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * Declared boxed, but getBoolean returns a primitive, so the unboxing in isTrue and isFalse
     * never meets null.
     */
    public Boolean get() {
        return mPreferences.getBoolean(mKey, mDefaultValue);
    }

    public void set(boolean value) {
        // apply saves in the background; reads through the same SharedPreferences see the new
        // value at once.
        mPreferences.edit().putBoolean(mKey, value).apply();
    }

    /**
     * True even when the stored value equals the default, for example after set(false) with a
     * default of false.
     */
    public boolean isSet() {
        return mPreferences.contains(mKey);
    }

    public boolean isTrue() {
        return get();
    }

    public boolean isFalse() {
        return !get();
    }
}
