/*
 * Keeps one shared IjkMediaPlayer for on-demand videos and sizes a TextureView to each video's
 * aspect ratio. playVideo asks RadioPlayManager to pause, tears down the previous player and
 * records the list position in the static currentPlayIndex. It then builds a player in initPlayer,
 * which also takes audio focus, sets the URL, headers and Surface, and prepares asynchronously.
 * Size callbacks store the video dimensions and resize the TextureView given through
 * setFullVideoView, and changeVideoSize switches that view between small and full-screen sizes.
 * Pause, start and stop with a Context act only for the Context that last called playVideo, and
 * release gives up the player, Surface and audio focus together.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.view.FullVideoView;

import tv.danmaku.ijk.media.exo.demo.widget.ScreenResolution;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器
 */
public class PlayerUtils {
    public String url;// 视频播放地址
    public boolean isPlaying;// 是否正在播放
    public boolean isPause;// 是否正在暂停播放
    public boolean isChangeToFull;// 是否切换为了全屏模式
    private OnPlayStatusListener onPlayStatusListener;
    FullVideoView fullVideoView;
    TextureView textureView;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IjkMediaPlayer ijkMediaPlayer;
    private AudioManager mAudioManager;
    Surface surface;
    private Context context;

    private int mVideoLayout = 0;
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mSurfaceHeight;
    private int mSurfaceWidth;
    private int mVideoRotationDegree;

    /**
     * Small-mode height as a fraction of MyApplication.width; setVideoLayout multiplies by it.
     */
    public float proportion = 0.56f;// 播放窗口大小相比于屏幕宽度的比率
    /**
     * Static, so it is shared by every caller; playVideo sets it before the new player is built,
     * and setCurrentPlayIndex can change it directly.
     */
    public static int currentPlayIndex = -1;// 当前正在播放的条目position,-1表示没有视频正在播放
    public static boolean isSoundoff = true;// 是否关闭播放声音【默认关闭】

    public static PlayerUtils getInstance() {
        return PlayerUtilsInstance.instance;
    }

    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Sizes and sample aspect ratio are read from the player rather than from the callback
            // arguments. The view is resized only once both dimensions are non-zero, so an early
            // 0x0 report leaves it alone.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
                setVideoLayout(mVideoLayout);
            }
        }
    };

    public void setVideoLayout(int layout) {
        // Needs textureView from setFullVideoView and context from playVideo. The layout argument
        // is only recorded; the size comes from proportion and the aspect ratio.
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        Pair<Integer, Integer> res = ScreenResolution.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        int sarNum = mVideoSarNum;
        int sarDen = mVideoSarDen;
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            // Example: a 1920x1080 video with square samples gives 1.778. With MyApplication.width
            // 1080 the height is (int)(1080 * 0.56) = 604 and the width (int)(604.8 * 1.778) =
            // 1075. A 4:3 sample ratio would multiply the ratio by 4/3 first.
            float aspectRatio = (float) mVideoWidth / mVideoHeight;
            if (sarNum > 0 && sarDen > 0)
                aspectRatio = aspectRatio * sarNum / sarDen;
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            lp.height = (int) (MyApplication.width * proportion);
            lp.width = (int) (MyApplication.width * proportion * aspectRatio);
            textureView.setLayoutParams(lp);
        }
        mVideoLayout = layout;
    }

    /**
     * 创建播放器
     */
    public void initPlayer() {
        if (ijkMediaPlayer == null) {
            // context must already be set, which playVideo does first; audio focus is requested
            // here without a focus-change listener and is given back in release.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            mAudioManager = audioManager;
            ijkMediaPlayer = new IjkMediaPlayer();
            // max-buffer-size 设置最大缓存区
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);
            // opensles 音频采用opensl es 音频输出vout
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 500 * 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
            //音频流类型设为音乐
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //播放时保持屏幕常亮
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
            //视频尺寸变化监听
            ijkMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            //调用播放准备监听
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Flags are set before start() and before the caller's listener, so that
                    // listener already sees isPlaying as true.
                    isPause = false;
                    isPlaying = true;
                    Log.e("aa", getInstance().isPlaying ? "正在播放" : "结束播放");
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
                    isPlaying = false;
                    Log.e("aa", getInstance().isPlaying ? "正在播放" : "结束播放");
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
     * @param fullVideoView
     */
    public void setFullVideoView(FullVideoView fullVideoView, TextureView textureView) {
        // The TextureView stored here is the one that setVideoLayout and changeVideoSize resize.
        // The old full view gets playFinish before it is replaced.
        this.textureView = textureView;
        if (this.fullVideoView != null) {
            this.fullVideoView.playFinish();
        }
        this.fullVideoView = fullVideoView;
    }

    /**
     * 获得全屏播放界面
     */
    public FullVideoView getFullVideoView() {
        return fullVideoView;
    }

    /**
     * 播放视频
     */
    public void playVideo(Context context, SurfaceTexture surfaceTexture, String url, int index) {
        // Context is stored before anything else because initPlayer needs it to reach the audio
        // service.
        this.context = context;
        RadioPlayManager.getInstance().pausePlay();
        this.url = url;
        release();
        Log.e("aaa", "结束位置播放6");
        currentPlayIndex = index;
        initPlayer();
        try {
            // ConstData.HEADERS are sent with the request for the parsed URI.
            ijkMediaPlayer.setDataSource(context, Uri.parse(url), ConstData.HEADERS);
            resetSurface(surfaceTexture);
            ijkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure in setup reaches the error listener with what and extra both 0.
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
        if (ijkMediaPlayer != null && surfaceTexture != null) {
            // The old Surface is detached and freed before the new one is made, so only one
            // Surface is held.
            releaseSurface();
            surface = new Surface(surfaceTexture);
            ijkMediaPlayer.setSurface(surface);
        }
    }

    /**
     * 小屏模式
     */
    public void changeSmallScreen(Activity activity) {
        if (fullVideoView != null) {
            fullVideoView.changeScreen(false);
        }
        // The activity is switched back through ViewTool even when no full view is registered.
        ViewTool.changeScreen(activity, false);
    }

    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The size bits of screenLayout are compared with SCREENLAYOUT_SIZE_XLARGE, so only xlarge
        // screens give true.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public void changeVideoSize(boolean change) {
        if (change) {// 要切换横竖屏，判断当前是否是平板
            // On xlarge screens a request for full screen becomes false, so tablets keep the small
            // size and isChangeToFull stays false.
            change = !isLargeScreen(context);// 是否切换为了横屏模式
        }
        isChangeToFull = change;
        // Skipped until a size callback has stored a positive height, which also avoids dividing
        // by zero.
        if (textureView != null && mVideoHeight > 0) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            float videoWidth = mVideoWidth;
            float videoHeight = mVideoHeight;
            float aspectRatio = videoWidth / videoHeight;
            if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                aspectRatio = aspectRatio * mVideoSarNum / mVideoSarDen;
            }
            if (change) {// 要切换为全屏模式
                // Width follows screen width times the ratio, e.g. 1080 * 1.78 ≈ 1920.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = (int) (MyApplication.width * aspectRatio);
            } else {
                // Example, small mode with MyApplication.width 1080 and a 16:9 video: height
                // (int)(1080 * 0.56) = 604 and width (int)(604 * 1.778) = 1073. This is two pixels
                // narrower than setVideoLayout gives because the height is truncated first.
                params.height = (int) (MyApplication.width * 0.56);
                params.width = (int) (params.height * aspectRatio);
            }
            textureView.setLayoutParams(params);
        }
    }

    /**
     * 是否正在播放中
     */
    public boolean isPlaying() {
        // Asks the native player directly, unlike the isPlaying field, which the callbacks set and
        // which stays true while paused.
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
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
     * Ignores the Context and calls the no-argument startPlay, so it resumes whatever player
     * exists without the context or isPlaying checks.
     */
    public void resumePlay(Context context) {
        startPlay();
    }

    /**
     * 开始播放
     */
    public void startPlay(Context context) {
        // Restarts only while isPlaying is true, which stays true during a pause; status 1 is sent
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

    public void startPlay() {
        // Starts any existing player that is not running and always reports status 1, with no
        // context check.
        if (ijkMediaPlayer != null && !ijkMediaPlayer.isPlaying()) {
            ijkMediaPlayer.start();
        }
        if (onPlayStatusListener != null) {
            onPlayStatusListener.onPlayStatus(1);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay(Context context) {
        if (this.context == context) {
            // Clearing the stored context makes later calls with this Context do nothing.
            this.context = null;
            release();
            Log.e("aaa", "结束位置播放7");
        }
    }

    /**
     * 释放播放相关资源
     */
    public void release() {
        try {
            if (fullVideoView != null) {
                fullVideoView.playerRelease();
            }
            isPlaying = false;
            Log.e("aa", getInstance().isPlaying ? "正在播放" : "结束播放");
            if (ijkMediaPlayer != null) {
                // Stop, reset and release the native player, then detach and free the Surface, and
                // only then null the field so releaseSurface still sees the player.
                ijkMediaPlayer.stop();
                ijkMediaPlayer.reset();
                ijkMediaPlayer.release();
                releaseSurface();
                ijkMediaPlayer = null;
            }
            if (mAudioManager != null) {
                // Gives back the focus taken in initPlayer, and drops the manager so a second
                // release does not abandon focus again.
                mAudioManager.abandonAudioFocus(null);
                mAudioManager = null;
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


    /**
     * Setters return this for chaining, and each one replaces the single stored listener.
     */
    public PlayerUtils setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
        return this;
    }

    public PlayerUtils setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public PlayerUtils setOnPlayStatusListener(OnPlayStatusListener playStatusListener) {
        this.onPlayStatusListener = playStatusListener;
        return this;
    }

    public PlayerUtils setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public int getCurrentPlayIndex() {
        return currentPlayIndex;
    }

    public void setCurrentPlayIndex(int currentPlayIndex) {
        PlayerUtils.currentPlayIndex = currentPlayIndex;
    }

    /**
     * The JVM creates the instance once, on the first getInstance call that loads this holder
     * class.
     */
    private static final class PlayerUtilsInstance {
        private static final PlayerUtils instance = new PlayerUtils();
    }

    /**
     * 播放状态修改监听
     */
    public interface OnPlayStatusListener {
        void onPlayStatus(int status);
    }
}
