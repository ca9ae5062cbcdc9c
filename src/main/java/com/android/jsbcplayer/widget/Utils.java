package com.android.jsbcplayer.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * Helpers of the player panels.
 */
public class Utils {

    /**
     * Whether the app may draw the floating player over other apps.
     */
    public static boolean checkFloatPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
