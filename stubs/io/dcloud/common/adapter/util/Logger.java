/* Stand-in for the uni-app host (host program, not served): debug log through android.util.Log. */
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
