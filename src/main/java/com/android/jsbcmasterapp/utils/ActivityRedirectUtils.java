package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.Res;

/**
 * Opens and closes pages with the app's slide animations.
 */
public class ActivityRedirectUtils {

    /** Opens the page sliding in from the right. */
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, Res.getAnimID("right_slide_in"), 0);
    }

    public static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** Closes the page sliding out to the right. */
    public static void finishLtr(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, Res.getAnimID("right_slide_out"));
    }

    /** Closes the page sliding out downwards. */
    public static void finishTtb(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, Res.getAnimID("out_topbottom"));
    }
}
