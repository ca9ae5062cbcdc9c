/* Stand-in for the upnptest projection library (not served): polls the renderer's position once a
   second while it plays and shows it on the seek bar and the progress label (H:MM:SS), then calls
   currentProgressListener. */
package com.iss.upnptest.moduls.avtransport.bll;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RealtimeUpdatePositionInfo {
    public Function0<Unit> currentProgressListener;
    private final MediaControlBiz controlBiz;
    private final SeekBar seekBar;
    private final TextView progress;
    private final TextView duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing = true;
    private boolean cancelled;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (playing && controlBiz != null) {
                long ms = controlBiz.getPositionMillis();
                long s = ms / 1000;
                seekBar.setProgress((int) ms);
                progress.setText(String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                if (currentProgressListener != null) {
                    currentProgressListener.invoke();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public RealtimeUpdatePositionInfo(MediaControlBiz controlBiz, SeekBar seekBar, TextView progress, TextView duration) {
        this.controlBiz = controlBiz;
        this.seekBar = seekBar;
        this.progress = progress;
        this.duration = duration;
    }

    public void execute() {
        handler.post(poll);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        handler.removeCallbacks(poll);
        return true;
    }
}
