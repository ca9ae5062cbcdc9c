/*
 * Plays media with an IjkMediaPlayer drawn into a TextureView, and reports player events through
 * DefinitionMsgUtil. setVideoPath releases the old player and surfaces, then builds a new player
 * and sets its data source. It then calls setSurface, which attaches a Surface and starts async
 * preparation. The prepared callback reapplies the speed and calls start. The texture listener,
 * the six player listeners and the Handler share playerView, textureView, mSurfaceTexture and
 * mSurface. playerStatus holds the code of whichever callback fired last. start, pause, stop and
 * completion also start or stop the TimerService from initNeedStep.
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JSBCDefaultPlayer extends BasePlayerController {

    // Handler messages: show loading, hide loading, audio seek rendering started
    private static final int MSG_SHOW_LOADING = 8739;
    private static final int MSG_HIDE_LOADING = 8740;
    private static final int MSG_AUDIO_SEEK_RENDERING_START = 8741;

    private IjkMediaPlayer playerView;
    private TextureView textureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private Map<String, String> headers;
    private int mBufferPercentage;
    private int videoWidth;     //视频的宽
    private int videoHeight;    //视频的高

    /**
     * Runs on the thread that built the player, so loading changes arrive through the Handler and
     * delayed or cancelled messages can debounce them. The argument sent is 0 to hide the loading
     * indicator and -1 to show it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    DefinitionMsgUtil.onPlayerLoading(0);
                    break;
                case MSG_SHOW_LOADING:
                    DefinitionMsgUtil.onPlayerLoading(-1);
                    break;
            }
            return false;
        }
    });

    private float speed = 1.0f;
    /**
     * Keeps one SurfaceTexture across detach and reattach of the view, so the player keeps its
     * surface when the view is moved between parents.
     */
    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // First texture since creation or release(): adopt it, wire the listeners and let
            // setSurface attach it and call prepareAsync.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surface;
                openMediaPlayer();
                setSurface();
            } else {
                // A texture is already held, so the view is given the old texture back instead of
                // the newly created one.
                textureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is paused only when the flag set by setPauseWhenSurfaceTextureDestroyed
            // is true, which is its default.
            if (pauseWhenSurfaceTextureDestroyed && playerView != null) {
                playerView.pause();
            }
            // Returning false while a texture is held tells TextureView not to release it, which
            // keeps it usable for the reattach branch above; after release() it is null and the
            // view frees it.
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private boolean pauseWhenSurfaceTextureDestroyed = true;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            canPlay=true;
            playerStatus = PLAYERSTATUS_PREPARED;
            DefinitionMsgUtil.onPlayerPrepare();
            // Reads the speed back from the player and sets it again so the prepared stream plays
            // at it, e.g. 1.5 after createPlayer restored a saved 1.5.
            float speed = getPlaySpeed();
            setPlaySpeed(speed);
            // The speed label is not posted during live playback back, as reported by
            // JSBCMediaPlayerManager; otherwise 1.0 shows the normal label and any other value the
            // ratio label followed by the number.
            if (!JSBCMediaPlayerManager.getInstance().isLiveBack()) {
                DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.SPEED, speed == 1.0f ? Utils.obtainData(mContext, "speed_normal", Res.getString("speed_normal")) : Utils.obtainData(mContext, "speed_ratio", Res.getString("speed_ratio")) + speed);
            }
            // Playback starts as soon as preparation ends, so setVideoPath alone leads to play.
            start();
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

            // Aspect ratio is width over height scaled by the sample aspect ratio when both parts
            // are positive, e.g. 1920x1080 gives 1.78, and with a SAR of 4/3 gives 2.37; a height
            // of 0 leaves it at 0.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            int vsarNum = mp.getVideoSarNum();
            int vsarDen = mp.getVideoSarDen();
            float aspect_ratio = 0;
            if (videoHeight != 0) {
                aspect_ratio = (float) videoWidth / (float) videoHeight;
            }
            if (vsarNum > 0 && vsarDen > 0)
                aspect_ratio = aspect_ratio * vsarNum / vsarDen;

            Log.d("jsbc-news", "mVideoWidth =" + videoWidth + " -- mVideoHeight = " + videoHeight);

            DefinitionMsgUtil.onPlayerInfo(aspect_ratio, mp.getDuration());
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            playerStatus = PLAYERSTATUS_COMPLETION;
            Log.d("MediaPlayer", "onCompletion=" + mp.getDataSource());
            textureView.setKeepScreenOn(false);
            // Rewinding to 0 after completion lets a later start() replay from the beginning.
            playerView.seekTo(0);
            jsbcTimerService.stopService();
            DefinitionMsgUtil.onPlayerComplete();

        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            canPlay=false;
            playerStatus = PLAYERSTATUS_ERROR;
            Log.d("MediaPlayer", "onError=" + mp.getDataSource());
            // Errors carrying -38 or Integer.MIN_VALUE in either code are recorded in canPlay and
            // playerStatus but not reported to listeners.
            if (framework_err != -38 && framework_err != -2147483648 && impl_err != -38 && impl_err != Integer.MIN_VALUE) {
                DefinitionMsgUtil.onPlayerError("play error " + framework_err + "   " + impl_err);
            }
            // Returning true marks the error as handled by this listener.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            playerStatus = PLAYERSTATUS_INFO;
            // Code 3 hides the loading indicator at once. Code 701 shows it only if no hide
            // arrives within 1000 ms. Code 702 cancels a pending show and hides after 100 ms, so
            // short stalls never flash the indicator.
            if (what == 3) {
                mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            } else if (what == 701) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 1000);
            } else if (what == 702) {
                mHandler.removeMessages(MSG_SHOW_LOADING);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING,100);
            } else if (what == 10001) {
                // The extra value of code 10001 is applied directly as the view's rotation in
                // degrees.
                if (textureView != null)
                    textureView.setRotation(extra);
            } else if (what == 801) {
                Log.d("MediaPlayer info", "视频不能seekTo，为直播视频");
            } else if (what == 10009) {
                mHandler.sendEmptyMessage(MSG_AUDIO_SEEK_RENDERING_START);
            }
            Log.d("MediaPlayer info", "onInfo ——> what：" + what);
            return false;
        }
    };


    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            playerStatus = PLAYERSTATUS_BUFFER;
            // Stored only; no method shown reads mBufferPercentage.
            mBufferPercentage = percent;
        }
    };

    /**
     * createPlayer must run before initNeedStep, since the player and view should exist before the
     * timer service is built with this controller.
     */
    protected JSBCDefaultPlayer(Context context) {
        super(context);
        createPlayer();
        initNeedStep();
    }

    private void createPlayer() {
        // Options are applied only to a newly created player. createPlayer runs after release()
        // nulled the old one, so each URL gets a fresh, fully configured player.
        if (playerView == null) {
            playerView = new IjkMediaPlayer();
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
            playerView.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerView.setScreenOnWhilePlaying(true);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
            playerView.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 500 * 1024);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            playerView.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        }

        // The TextureView is created only once and survives release(), so the view returned by
        // getPlayerView stays the same object across URLs.
        if (textureView == null) {
            textureView = new TextureView(mContext);
            textureView.setSurfaceTextureListener(textureListener);
        }
        // Reapplies the speed saved by releasePlayer, or 1.0f on first creation.
        setPlaySpeed(speed);
    }


    @Override
    public void seekTo(int position) {
        // Seeking while paused also resumes playback, because the player is started first.
        if (!playerView.isPlaying()) {
            playerView.start();
        }
        playerView.seekTo(position);
    }


    @Override
    public void setLoop(boolean loop) {
        super.setLoop(loop);
        if (playerView != null)
            playerView.setLooping(loop);
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setVideoPath(String path) {
        try {
            super.setVideoPath(path);
            // An empty or null path only updates currentPlayUrl through super and leaves the
            // current player untouched.
            if (!TextUtils.isEmpty(path)) {
                // Tears down the old player, Surface and SurfaceTexture, so createPlayer then
                // builds a new player while the view is kept.
                release();
                createPlayer();
                openMediaPlayer();
                // Removing and re-adding the view lets it get a fresh SurfaceTexture, which
                // onSurfaceTextureAvailable adopts because release() cleared mSurfaceTexture.
                if (textureView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) textureView.getParent();
                    viewGroup.removeView(textureView);
                    viewGroup.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Headers are used only when a non-empty map was given through setHeaders.
                if (headers != null && !headers.isEmpty()) {
                    playerView.setDataSource(currentPlayUrl, headers);
                } else {
                    playerView.setDataSource(currentPlayUrl);
                }
                // If no texture is held yet, the Surface is null here and prepareAsync may still
                // run; the texture callback later attaches a surface.
                setSurface();
                // canPlay stays false from here until onPrepared sets it, and goes false again on
                // error.
                canPlay=false;
            }
        } catch (IOException e) {
            Log.d("iMediaPlayer", String.valueOf(e.getMessage()));
            canPlay=false;
            playerStatus = PLAYERSTATUS_ERROR;
            DefinitionMsgUtil.onPlayerError("play error " + e.getMessage());

        }
    }


    @Override
    public void pause() {
        playerView.pause();
        jsbcTimerService.stopService();
        DefinitionMsgUtil.onPlayerPause();
    }

    @Override
    public void stop() {
        if (playerView != null) {
            playerView.stop();
        }
        jsbcTimerService.stopService();
        DefinitionMsgUtil.onPlayerStop();
    }

    @Override
    public void start() {
        playerView.start();
        jsbcTimerService.startService();
        DefinitionMsgUtil.onPlayerStart();
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public void setPlaySpeed(float speed) {
        // Any exception from setSpeed is ignored, so an unsupported speed leaves playback
        // unchanged.
        try {
            playerView.setSpeed(speed);
        } catch (Exception e) {
        }
    }

    @Override
    public float getPlaySpeed() {
        // Returns the player's current speed, passing 0f as the default value.
        return playerView.getSpeed(0f);
    }

    @Override
    public View getPlayerView() {
        return textureView;
    }

    @Override
    public int getCurrentPosition() {
        // The player reports positions in long milliseconds; they are narrowed to int here.
        return (int) playerView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) playerView.getDuration();
    }


    @Override
    public void sendVideoProgress() {
        super.sendVideoProgress();
        // Sends current position and duration together so listeners can update a progress bar in
        // one step.
        DefinitionMsgUtil.onPlayerProgress(getCurrentPosition(), getDuration());
    }

    /**
     * 当页面切换时是否暂停
     */
    public JSBCDefaultPlayer setPauseWhenSurfaceTextureDestroyed(boolean pauseWhenSurfaceTextureDestroyed) {
        this.pauseWhenSurfaceTextureDestroyed = pauseWhenSurfaceTextureDestroyed;
        return this;
    }


    @Override
    protected void initListener() {

    }


    private void openMediaPlayer() {
        // Listeners are attached before prepareAsync in setSurface, so the prepared, size and info
        // callbacks of the new player are not missed.
        textureView.setKeepScreenOn(true);
        playerView.setOnPreparedListener(mOnPreparedListener);
        playerView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        playerView.setOnCompletionListener(mOnCompletionListener);
        playerView.setOnErrorListener(mOnErrorListener);
        playerView.setOnInfoListener(mOnInfoListener);
        playerView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }


    private void setSurface() {
        try {
            // A Surface is made only once per SurfaceTexture and reused until release() clears
            // both.
            if (mSurface == null && mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            playerView.setSurface(mSurface);
            // Preparation is asynchronous; onPrepared calls start() when it finishes. Exceptions
            // here are swallowed, leaving canPlay false.
            playerView.prepareAsync();
        } catch (Exception e) {
        }
    }

    private void releasePlayer() {
        if (playerView != null) {
            // Saves the speed before the player is released so createPlayer can apply it to the
            // next player.
            speed = playerView.getSpeed(0.0f);
            playerView.setDisplay(null);
            playerView.seekTo(0);
            playerView.stop();
            playerView.reset();
            playerView.release();
        }
        playerView = null;
    }

    @Override
    public void release() {
        super.release();
        releasePlayer();
        // Surface and SurfaceTexture are released after the player that used them, and cleared so
        // the texture callback will accept a new one.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

}
