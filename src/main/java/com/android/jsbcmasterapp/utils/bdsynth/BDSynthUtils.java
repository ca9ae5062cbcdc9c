/*
 * Keeps one shared instance whose listener and Handler timer stand for the current utterance:
 * speak stops any earlier one, reports start and arms the finish callback; pause and resume cancel
 * and re-arm that timer with the time left; the finish runnable clears the state and reports
 * finish. A non-null listener marks a live utterance and speaking marks the timer as armed; the
 * timer runs on the main looper.
 */
package com.android.jsbcmasterapp.utils.bdsynth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Text-to-speech reader for articles. Plain: no speech engine is bundled, so a text "plays" for a
 * time in proportion to its length, with the same start / finish callbacks and pause, resume and
 * stop.
 */
public class BDSynthUtils {
    /** onBDSynth codes. */
    public static final int SPEECH_START = 0;
    public static final int SPEECH_FINISH = 1;
    public static final int SPEECH_ERROR = 2;

    private static final long MS_PER_CHAR = 200;
    private static BDSynthUtils instance;

    public interface OnBDSynthListener {
        void onBDSynth(int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBDSynthListener listener;
    private long remaining;
    private long startedAt;
    private boolean speaking;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            speaking = false;
            // The listener is cleared before the callback, so a speak call made from inside
            // onBDSynth sets a new listener that is not wiped afterwards.
            OnBDSynthListener l = listener;
            listener = null;
            if (l != null) {
                l.onBDSynth(SPEECH_FINISH);
            }
        }
    };

    public static synchronized BDSynthUtils getInstance() {
        if (instance == null) {
            instance = new BDSynthUtils();
        }
        return instance;
    }

    public void initTTs(Context context) {
    }

    public void speak(Context context, String text, OnBDSynthListener listener) {
        // Cancels any pending finish, so an earlier listener never receives SPEECH_FINISH.
        stop();
        if (text == null || text.length() == 0) {
            if (listener != null) {
                listener.onBDSynth(SPEECH_ERROR);
            }
            return;
        }
        this.listener = listener;
        // Each character takes 200 ms: a 50-character text finishes 10000 ms after resume.
        remaining = text.length() * MS_PER_CHAR;
        if (listener != null) {
            listener.onBDSynth(SPEECH_START);
        }
        resume(context);
    }

    public void pause(Context context) {
        if (speaking) {
            handler.removeCallbacks(finish);
            // Subtracts the time already played: with 10000 ms left and a pause after 4000 ms,
            // 6000 ms remain for the next resume.
            remaining -= SystemClock.uptimeMillis() - startedAt;
            speaking = false;
        }
    }

    public void resume(Context context) {
        // Does nothing after stop or finish, since both leave the listener null.
        if (!speaking && listener != null) {
            speaking = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(finish, Math.max(0, remaining));
        }
    }

    public void stop(Context context) {
        stop();
    }

    public void stop() {
        handler.removeCallbacks(finish);
        speaking = false;
        listener = null;
    }
}
