/*
 * A voice message row that shows its length in whole seconds and toggles playback on tap. The
 * player field alone holds the state: it is non-null while a clip is preparing or playing, and
 * stop releases it and clears it. Rebinding, completion, errors and detaching all go through stop.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * A voice message in a list: its length; a tap plays it, another tap stops it.
 */
public class ListVolumeView extends TextView {

    private String url;
    /**
     * Non-null from the tap that starts playback until stop, including the preparing phase.
     */
    private MediaPlayer player;

    public ListVolumeView(Context context) {
        this(context, null);
    }

    public ListVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> toggle());
    }

    /** durationMs in milliseconds, shown as seconds. */
    public void setVolumeData(String url, int durationMs) {
        // Stopping first keeps a recycled row from continuing the previous message.
        stop();
        this.url = url;
        // Integer division truncates: 2500 ms shows 2".
        setText(String.format(Locale.CHINA, "%d\"", durationMs / 1000));
    }

    public boolean isPlaying() {
        return player != null;
    }

    private void toggle() {
        if (player != null) {
            stop();
            return;
        }
        // A new player is made for each play, since stop releases the old one.
        player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setDataSource(url);
            // Playback begins only once asynchronous preparation finishes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing data source, for example a null url, releases the player at once, so the
            // next tap tries again.
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing on detach frees the player when the row leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
