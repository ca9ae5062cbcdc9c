/*
 * Turns dp into whole pixels by the screen density, adding 0.5 before truncating so the result
 * rounds.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class SizeUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
