package com.android.jsbcmasterapp.utils;

import android.content.Context;

/**
 * Facts about the running app.
 */
public class AppUtils {

    /**
     * The package name of the app, or null without a context.
     */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
