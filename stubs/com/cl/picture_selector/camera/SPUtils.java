/* Stand-in for picture_selector's SPUtils (no public coordinates): values kept in the app's shared
   preferences, by the type of the value or of the default. */
package com.cl.picture_selector.camera;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("picture_selector", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences p = prefs(context);
        if (defaultValue instanceof Integer) {
            return p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return p.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return p.getFloat(key, (Float) defaultValue);
        }
        return p.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
