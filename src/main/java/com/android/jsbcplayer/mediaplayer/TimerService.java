/*
 * Runs a main-thread task that calls the controller's sendVideoProgress and reschedules itself
 * every 1000 ms until stopService removes it.
 */
package com.android.jsbcplayer.mediaplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks its controller to send the play progress once a second while started.
 */
public class TimerService {
    private static final long PERIOD = 1000;
    private final BasePlayerController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            controller.sendVideoProgress();
            handler.postDelayed(this, PERIOD);
        }
    };

    public TimerService(BasePlayerController controller) {
        this.controller = controller;
    }

    public void startService() {
        // Removing first means repeated starts keep a single chain of ticks. The first tick runs
        // right away.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopService() {
        handler.removeCallbacks(tick);
    }
}
