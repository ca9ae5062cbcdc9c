package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a page once for a quick double tap: a start within a second of the last is dropped.
 */
public class IntentCheckRepeatClickUtil {

    private static final long INTERVAL = 1000;
    private static long lastStart;

    public static void startActivity(Context context, Intent intent) {
        long now = SystemClock.elapsedRealtime();
        if (lastStart != 0 && now - lastStart < INTERVAL) {
            return;
        }
        lastStart = now;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
