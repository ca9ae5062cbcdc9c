package com.android.jsbcmasterapp.livehddetail.view;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the background music of the slow live, one track at a time; the completion listener picks
 * the next track.
 */
public class MusicPlayUtils {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private static MusicPlayUtils instance;
    private IjkMediaPlayer player;
    private OnCompletionListener completionListener;
    private String url;
    private String firstFailedUrl;

    public static synchronized MusicPlayUtils getInstance() {
        if (instance == null) {
            instance = new MusicPlayUtils();
        }
        return instance;
    }

    public MusicPlayUtils setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    /** Stops the track playing and plays url from its start. */
    public void play(String url) {
        this.url = url;
        release();
        player = new IjkMediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                firstFailedUrl = null;
                mp.start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A track that cannot be set counts as finished, told on the main looper once the
            // caller has returned; a lap of such tracks stops at the first that failed.
            if (completionListener != null && !TextUtils.equals(url, firstFailedUrl)) {
                if (firstFailedUrl == null) {
                    firstFailedUrl = url;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionListener != null) {
                            completionListener.onCompletion();
                        }
                    }
                });
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void destory() {
        release();
        completionListener = null;
        url = null;
        firstFailedUrl = null;
    }

    private void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
