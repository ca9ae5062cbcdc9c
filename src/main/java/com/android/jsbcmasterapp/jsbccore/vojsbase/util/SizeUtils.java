/*
 * Converts dp to whole pixels, rounding half up. For example, 3 dp at density 2.75 gives 8.25 +
 * 0.5 = 8.75, which becomes 8.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class SizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
