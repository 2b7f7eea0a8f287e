/*
 * Wraps one string preference with no default. remove, or set with null, brings back the unset
 * state, and isNotEmpty treats null and "" alike.
 */
package com.drarevio.emotar.data.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A string kept in shared preferences under one key; null until it is set, and again once removed.
 */
public class StringLocalSetting {
    private final SharedPreferences mPreferences;
    private final String mKey;

    public StringLocalSetting(SharedPreferences preferences, String key) {
        mPreferences = preferences;
        mKey = key;
    }

    public String get() {
        return mPreferences.getString(mKey, null);
    }

    /**
     * Passing null to putString is the same as removing the key, so set(null) works like remove.
     */
    public void set(String value) {
        mPreferences.edit().putString(mKey, value).apply();
    }

    /**
     * False both when the key is missing and when an empty string is stored.
     */
    public boolean isNotEmpty() {
        return !TextUtils.isEmpty(get());
    }

    public void remove() {
        mPreferences.edit().remove(mKey).apply();
    }
}
