/*
 * Tracks whether the app is in the foreground from activity resume and pause events. A resume
 * cancels any pending check and notifies listeners only when the app was in the background. A
 * pause schedules a check CHECK_DELAY ms later that reports background only if no activity has
 * resumed since. The delay stops a switch between two activities, where one pauses before the next
 * resumes, from counting as leaving the app.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.jstv.mystat.listener.ActivityLifecycleCallbacksAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole goes to the background (no activity resumed for a
 * short while) and comes back to the foreground.
 */
public class ForegroundCallbacks extends ActivityLifecycleCallbacksAdapter {
    /**
     * Milliseconds to wait after a pause before deciding the app has left the foreground.
     */
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;
    /**
     * Starts as background and paused, so the first resume reports foreground.
     */
    private boolean foreground = false, paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    public static ForegroundCallbacks init(Application application) {
        // One shared instance, registered on the application only the first time; get does the
        // same as init.
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get(Application application) {
        return init(application);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // The previous check was removed just above, so one pause leaves at most one pending
        // check.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    for (Listener l : listeners) {
                        l.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }
}
