/*
 * Converts between dp and pixels with the display density, rounding to the nearest whole number.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

/**
 * dp / px conversion with the screen density.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
