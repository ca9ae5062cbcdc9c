/*
 * Lays a play/pause label and a full-screen label over an IjkVideoView given through
 * setSurface_view and drives that player: play sets a path and starts on prepare, pause and
 * resetPlayer pass through, and changeScreen toggles orientation, the surface parent's height and
 * the page below. A tap on the overlay toggles both labels and informs the click and show-hide
 * listeners. Calls that need the player, surface parent or parent view do nothing while it is
 * null. getScreenSize must run before the first switch to full screen, since changeScreen reads
 * the sizes it stores.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The controls laid over a live room's video view: a play/pause button, a full-screen button and,
 * for a live stream, the "直播" mark instead of a pause. A tap on the video shows or hides the
 * controls. It plays a URL in the video view it is given.
 */
public class VideoViewController extends FrameLayout {

    public interface OnVideoClickListener {
        void onVideClick(boolean fullScreen, boolean isLock);
    }

    public interface ShowHideListnener {
        void showhide();
    }

    public interface OnLockClickListener {
        void onLockClick(boolean showTitle);
    }

    /**
     * Told the new full-screen state after each switch.
     */
    public interface OnScreenChangeListener {
        void onScreenChange(boolean changeFullScreen);
    }

    public boolean isLiveVideo;
    public boolean isFullScreen;
    public OnVideoClickListener onVideoClickListener;
    public ShowHideListnener showHideListnener;
    public OnLockClickListener onLockClickListener;
    public OnScreenChangeListener screenChangeListener;

    /**
     * Both labels sit at the bottom corners, play at the start and full screen at the end.
     */
    private final TextView playBtn, screenBtn;
    private View parentView;
    private ViewGroup surfaceParent;
    private IjkVideoView videoView;
    private boolean isLivePlay;
    private boolean isLock;
    private int screenWidth, screenHeight;
    private int smallHeight;

    public VideoViewController(Context context) {
        super(context);
        int p = Utils.dip2px(context, 10);
        playBtn = new TextView(context);
        playBtn.setTextColor(Color.WHITE);
        playBtn.setPadding(p, p, p, p);
        addView(playBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        screenBtn = new TextView(context);
        screenBtn.setTextColor(Color.WHITE);
        screenBtn.setPadding(p, p, p, p);
        screenBtn.setText("全屏");
        addView(screenBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // Sets the first label; isLivePlay is still false here, so it reads "暂停".
        changePlayImage(false);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing for a live stream or before a player is given.
                if (videoView == null || isLivePlay) {
                    return;
                }
                if (videoView.isPlaying()) {
                    pause();
                    // After pausing, the label offers play.
                    changePlayImage(true);
                } else {
                    videoView.start();
                    changePlayImage(false);
                }
            }
        });
        screenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreen();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play label's visibility decides for both, so the two labels show and hide
                // together.
                boolean show = playBtn.getVisibility() != VISIBLE;
                playBtn.setVisibility(show ? VISIBLE : GONE);
                screenBtn.setVisibility(show ? VISIBLE : GONE);
                if (onVideoClickListener != null) {
                    onVideoClickListener.onVideClick(isFullScreen, isLock);
                }
                if (showHideListnener != null) {
                    showHideListnener.showhide();
                }
            }
        });
    }

    /** The view that holds the page below the video; it is hidden in full screen. */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setSurface_view(ViewGroup surfaceParent, IjkVideoView videoView) {
        this.surfaceParent = surfaceParent;
        this.videoView = videoView;
    }

    /**
     * Reads the current display size in pixels; changeScreen uses the smaller side as the
     * full-screen height.
     */
    public void getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** true shows the play image (paused), false the pause image. A live stream shows "直播". */
    public void changePlayImage(boolean showPlay) {
        // Live mode overrides both play states.
        playBtn.setText(isLivePlay ? "直播" : (showPlay ? "播放" : "暂停"));
    }

    /** A live stream can't be paused or sought. */
    public void isLivePlay(boolean isLivePlay) {
        this.isLivePlay = isLivePlay;
        // Refreshes the label at once, so a switch to or from live shows without another play
        // call.
        changePlayImage(false);
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resetPlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void play(String url) {
        if (videoView == null) {
            return;
        }
        // The listener is set before the path so it is in place when preparation finishes; it
        // starts playback and shows the pause label.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                changePlayImage(false);
            }
        });
        videoView.setVideoPath(url);
    }

    /** Switches between the page and full screen (landscape). */
    public void changeScreen() {
        // The flag flips first; every step below reads the new state.
        isFullScreen = !isFullScreen;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(isFullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (surfaceParent != null) {
            ViewGroup.LayoutParams params = surfaceParent.getLayoutParams();
            if (isFullScreen) {
                // The page height is saved on entering full screen and restored on leaving, so
                // calls must alternate; e.g. a 600 px video area with sizes read on a 1080x1920
                // portrait screen becomes 1080, then 600 again.
                smallHeight = params.height;
                params.height = Math.min(screenWidth, screenHeight);
            } else {
                params.height = smallHeight;
            }
            surfaceParent.setLayoutParams(params);
        }
        if (parentView != null) {
            // Hiding the page below leaves the screen to the video.
            parentView.setVisibility(isFullScreen ? GONE : VISIBLE);
        }
        screenBtn.setText(isFullScreen ? "退出全屏" : "全屏");
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChange(isFullScreen);
        }
    }
}
