/*
 * Keeps one shared IjkMediaPlayer for live streams in a lazily created singleton, with flags and
 * listeners that callers read and set. playVideo drives the main path: it tears down any previous
 * player through release and builds a new one in initPlayer. It then attaches the URL and a
 * Surface made from the caller's SurfaceTexture, and prepares asynchronously. The internal
 * prepared callback sets the flags and starts playback. pausePlay, startPlay and stopPlay act only
 * when given the same Context object that last called playVideo, and a registered
 * FullLiveVideoView is notified on release and when it is replaced.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.Surface;

import com.android.jsbcmasterapp.view.FullLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播播放器
 */
public class PlayerLiveUtils {
    private OnPlayStatusListener onPlayStatusListener;
    FullLiveVideoView FullLiveVideoView;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IjkMediaPlayer ijkMediaPlayer;
    Surface surface;
    public boolean isPause;// 是否正在暂停播放
    private Context context;
    public boolean isPlaying;// 是否正在播放
    public String url;// 视频播放地址

    /**
     * Returns the one instance held by the nested holder class, which the JVM creates on first
     * access to that class.
     */
    public static PlayerLiveUtils getInstance() {
        return PlayerLiveUtils.PlayerUtilsInstance.instance;
    }

    /**
     * 创建播放器
     */
    public void initPlayer() {
        // Does nothing if a player already exists, so options and callbacks are applied once per
        // player; release nulls the field so the next call builds a fresh one.
        if (ijkMediaPlayer == null) {
            ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            // enable-accurate-seek:开启或关闭播放器的精确seek功能，1为开，0为关
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            // max-buffer-size 设置最大缓存区
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);
            // opensles 音频采用opensl es 音频输出vout
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With auto-start off, playback begins only through the explicit start() in the
            // prepared callback, after the flags are set.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 512 * 1000);
            //音频流类型设为音乐
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //播放时保持屏幕常亮
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
            //调用播放准备监听
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Flags are set before start() and before the caller's listener runs, so that
                    // listener already sees isPlaying as true.
                    isPause = false;
                    isPlaying = true;
                    iMediaPlayer.start();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(iMediaPlayer);
                    }
                }
            });

            //完成监听
            ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Clearing isPlaying makes later pausePlay and startPlay calls skip the player
                    // until playVideo prepares a new one.
                    isPlaying = false;
                    isPause = false;
                    if (completionListener != null) {
                        completionListener.onCompletion(iMediaPlayer);
                    }
                }
            });

            //播放错误
            ijkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer player, int what, int extra) {

                    // The listener field is read when the error fires, so a listener set after
                    // initPlayer is still used.
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, what, extra);
                    }
                    // Reports the error as handled, whatever the caller's listener returned.
                    return true;
                }
            });
        }
    }

    /**
     * 获取播放器
     */
    public IjkMediaPlayer getPlayer() {
        return ijkMediaPlayer;
    }

    /**
     * 设置全屏播放界面
     *
     * @param fullLiveVideoView
     */
    public void setFullVideoView(FullLiveVideoView fullLiveVideoView) {
        // The previously registered view gets playFinish before it is replaced; passing the same
        // view again also calls playFinish on it.
        if (FullLiveVideoView != null) {
            FullLiveVideoView.playFinish();
        }
        FullLiveVideoView = fullLiveVideoView;
    }

    /**
     * 播放视频
     */
    public void playVideo(Context context, SurfaceTexture surfaceTexture, String url) {
        // Context is stored first so that pausePlay, startPlay and stopPlay can match it later.
        // Calling release and then initPlayer gives each call a new player, even for the same URL.
        this.context = context;
        this.url = url;

        release();
        initPlayer();
        try {
            ijkMediaPlayer.setDataSource(url);
            resetSurface(surfaceTexture);
            ijkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (onErrorListener != null) {
                onErrorListener.onError(ijkMediaPlayer, 0, 0);
            }
        }
    }

    /**
     * 重置surface
     */
    public void resetSurface(SurfaceTexture surfaceTexture) {
        // Does nothing without a player or a texture; otherwise the old Surface is detached and
        // freed before the new one is set, so only one Surface is held.
        if (ijkMediaPlayer != null && surfaceTexture != null) {
            releaseSurface();
            surface = new Surface(surfaceTexture);
            ijkMediaPlayer.setSurface(surface);
        }
    }

    /**
     * 小屏模式
     */
    public void changeSmallScreen(Activity activity) {
        if (FullLiveVideoView != null) {
            FullLiveVideoView.changeScreen(false);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay(Context context) {
        // Compared by reference, so only the Context that last started playback can pause it.
        // Status 0 is sent even when the player was not running.
        if (this.context == context) {
            if (isPlaying) {
                if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                    isPause = true;
                    ijkMediaPlayer.pause();
                }
            }
            if (onPlayStatusListener != null) {
                onPlayStatusListener.onPlayStatus(0);
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay(Context context) {

    }

    /**
     * 开始播放
     */
    public void startPlay(Context context) {
        // Restarts only while isPlaying is true, which stays true during a pause. Status 1 is sent
        // either way.
        if (this.context == context) {
            if (isPlaying) {
                if (ijkMediaPlayer != null && !ijkMediaPlayer.isPlaying()) {
                    isPause = false;
                    ijkMediaPlayer.start();
                }
            }
            if (onPlayStatusListener != null) {
                onPlayStatusListener.onPlayStatus(1);
            }
        }
    }


    /**
     * 停止播放
     */
    public void stopPlay(Context context) {
        // Clearing the stored context first makes later pause or start calls with this Context do
        // nothing.
        if (this.context == context) {
            this.context = null;
            release();
        }
    }

    /**
     * 释放播放相关资源
     */
    public void release() {
        // Flags are cleared before teardown, so they read false even if a player call below
        // throws.
        isPlaying = false;
        isPause = false;
        try {
            if (FullLiveVideoView != null) {
                FullLiveVideoView.playerRelease();
            }
            // Stop, reset and release the native player, then detach and free the Surface, and
            // only then null the field so releaseSurface still sees the player.
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.stop();
                ijkMediaPlayer.reset();
                ijkMediaPlayer.release();
                releaseSurface();
                ijkMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 释放Surface
     */
    public void releaseSurface() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }


    public PlayerLiveUtils setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
        return this;
    }

    public PlayerLiveUtils setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public PlayerLiveUtils setOnPlayStatusListener(OnPlayStatusListener playStatusListener) {
        this.onPlayStatusListener = playStatusListener;
        return this;
    }

    public PlayerLiveUtils setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    private static final class PlayerUtilsInstance {
        private static final PlayerLiveUtils instance = new PlayerLiveUtils();
    }

    /**
     * 播放状态修改监听
     */
    public interface OnPlayStatusListener {
        /**
         * Receives 0 from pausePlay and 1 from startPlay.
         */
        void onPlayStatus(int status);
    }
}
