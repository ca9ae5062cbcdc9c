/*
 * Holds one process-wide SharedPreferences file, opened on the first getInstance call, and writes
 * each value with apply, so a setter returns before the disk write is done. The readers default to
 * false, 0 or 0L when a key is missing.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of the app's settings preferences.
 */
public class SpUtil {
    private static final String SP_NAME = "sp_config";
    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public int getIntegerValue(String key) {
        return sp.getInt(key, 0);
    }

    public long getLongValue(String key) {
        return sp.getLong(key, 0);
    }
}
