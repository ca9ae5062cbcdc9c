/*
 * Wraps a single MediaPlayer for audio playback. start(path) loads and plays a file, the other
 * methods pause, rewind, resume or query that same player, and onDestroyed releases it for good.
 * The end of playback is reported through the OnMusicEndListener given to setOnSeekListener.
 */
package com.example.community.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 媒体播放器
 */

public class MusicPlayerUtils {
    private MediaPlayer mPlayer;
    private String filePath;
    private OnMusicEndListener mOnSeekListener;

    public MusicPlayerUtils() {
        init();
    }

    private void init() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener and onStop also fires after errors.
                return false;
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // setOnSeekListener must be called before playback can finish, since the listener
                // is called here without a null check.
                mOnSeekListener.onStop();
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
    }

    public void start(String filePath) {
        //正在播放时不切换播放源
        if (mPlayer != null && mPlayer.isPlaying()) {
            return;
        }
        // A null path skips reset and keeps the current data source, so start(null) resumes or
        // replays what was last loaded.
        if (filePath != null) {
            try {
                //设置需要播放的文件
                this.filePath = filePath;
                mPlayer.reset();
                mPlayer.setDataSource(this.filePath);
                // prepare is synchronous and blocks the calling thread until the source is ready;
                // for a network URL, that means waiting on the download.
                mPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mPlayer.start();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        } else {
            return mPlayer.isPlaying();
        }
    }

    public void onDestroyed() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // After this, isPlaying returns false and the guarded methods do nothing, while
            // getCurrentPosition and reStart require that onDestroyed has not run.
            mPlayer = null;
        }
    }

    public void stop() {
        if (mPlayer != null) {
            // Only a playing track is rewound; a paused one keeps its position.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayer.seekTo(0);
            }
        }
    }

    public void start() {
        if (mPlayer != null)
            mPlayer.start();
    }

    public void reStart() {
        mPlayer.seekTo(0);
        mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                mPlayer.pause();
        }
    }

    /**
     * 播放监听
     */
    public interface OnMusicEndListener {
        void onStop();
    }

    public void setOnSeekListener(OnMusicEndListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }
}
