/*
 * Finds each resource id by name and type in the app's package with getIdentifier, which returns 0
 * when there is no such resource. Each getter checks for that 0 before reading.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

/**
 * Reads the SDK's parameters (the app's bl_* resources) by name, so that an app leaves out the ones
 * it does not set: a missing bool reads false, a missing string null, a missing integer the given
 * default.
 */
class ParameterLoader {

    private final Context mContext;

    ParameterLoader(Context context) {
        mContext = context;
    }

    private int getResourceId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    boolean getBoolean(String name) {
        int id = getResourceId(name, "bool");
        // Id 0 short-circuits to false without reading resources.
        return id != 0 && mContext.getResources().getBoolean(id);
    }

    String getString(String name) {
        int id = getResourceId(name, "string");
        return id != 0 ? mContext.getString(id) : null;
    }

    int getInt(String name, int defaultValue) {
        int id = getResourceId(name, "integer");
        // e.g. getInt("x", 30) gives 30 when the app defines no integer named x.
        return id != 0 ? mContext.getResources().getInteger(id) : defaultValue;
    }
}
