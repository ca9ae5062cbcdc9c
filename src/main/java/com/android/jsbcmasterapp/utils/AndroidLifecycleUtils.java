package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Tells whether an image may still be loaded for a view's context: not once its activity is
 * finishing or destroyed.
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
