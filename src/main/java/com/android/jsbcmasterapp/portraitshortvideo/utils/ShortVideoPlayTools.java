/*
 * Keeps one shared instance that drives whichever video page registered its views last. init
 * starts a main-looper loop that refreshes the progress views every 500 ms until release removes
 * it. release also stops the current video and clears every view and the position, so a page's
 * setters must come after init. The setters return the instance for chaining, and setVideoView
 * pauses any previously registered view. changeToFullScreen stores the overlay views that
 * changeToNormalScreen later hides, and isFullScreen guards that return.
 */
package com.android.jsbcmasterapp.portraitshortvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.android.jsbcmasterapp.application.MyApplication;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * The one short video that plays at a time: the page that starts a video hands its views here
 * (setVideoView ... setVideoPath); the tools play it, move its seek bars (0 to 100) and time label
 * twice a second, pause it when another page is selected, and switch it to and from full screen.
 */
public class ShortVideoPlayTools {
    /**
     * Created eagerly; every page works through this one object, so its fields belong to the page
     * that set them last.
     */
    private static final ShortVideoPlayTools instance = new ShortVideoPlayTools();

    private IjkVideoView videoView;
    private ImageView btnPlay;
    /**
     * Stays -1 while no page is registered, so checkNeedPause with any real page position pauses.
     */
    private int position = -1;
    private TextView dragSeekProgressTv;
    private SeekBar fullplayShortvideoSeekbar;
    private TextView fullplayTv;
    private SeekBar shortvideoSeekbar;
    private TextView playtimeTv;
    private boolean pauseChangeProgress;
    private boolean isFullScreen;
    private View topTitleLayout;
    private View fullSeekbarLayout;
    /**
     * Null while no loop runs; progressTask stops reposting once release has set it to null.
     */
    private Handler handler;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (handler != null) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public static ShortVideoPlayTools getInstance() {
        return instance;
    }

    public void init() {
        // Releasing first keeps a second init from leaving two progress loops posting, and it also
        // stops any earlier video.
        release();
        handler = new Handler(Looper.getMainLooper());
        handler.post(progressTask);
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacks(progressTask);
            handler = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Dropping the references means a closed page's views are no longer held here.
        videoView = null;
        btnPlay = null;
        dragSeekProgressTv = null;
        fullplayShortvideoSeekbar = null;
        fullplayTv = null;
        shortvideoSeekbar = null;
        playtimeTv = null;
        topTitleLayout = null;
        fullSeekbarLayout = null;
        position = -1;
        isFullScreen = false;
    }

    public ShortVideoPlayTools setVideoView(IjkVideoView videoView) {
        // Handing in the same view again does not pause it; a different view pauses the old one
        // before replacing it.
        if (this.videoView != null && this.videoView != videoView) {
            this.videoView.pause();
        }
        this.videoView = videoView;
        return this;
    }

    public ShortVideoPlayTools setBtnPlay(ImageView btnPlay) {
        this.btnPlay = btnPlay;
        return this;
    }

    public ShortVideoPlayTools setPosition(int position) {
        this.position = position;
        return this;
    }

    public ShortVideoPlayTools setDragSeekProgressTv(TextView dragSeekProgressTv) {
        this.dragSeekProgressTv = dragSeekProgressTv;
        return this;
    }

    public ShortVideoPlayTools setFullplayShortvideoSeekbar(SeekBar fullplayShortvideoSeekbar) {
        this.fullplayShortvideoSeekbar = fullplayShortvideoSeekbar;
        return this;
    }

    public ShortVideoPlayTools setFullplayTv(TextView fullplayTv) {
        this.fullplayTv = fullplayTv;
        return this;
    }

    public ShortVideoPlayTools setShortvideoSeekbar(SeekBar shortvideoSeekbar) {
        this.shortvideoSeekbar = shortvideoSeekbar;
        return this;
    }

    public ShortVideoPlayTools setPlaytimeTv(TextView playtimeTv) {
        this.playtimeTv = playtimeTv;
        return this;
    }

    /**
     * Plays path from the start in the view set last; restart says whether a view already playing
     * that path starts over.
     */
    public void setVideoPath(String path, boolean restart) {
        if (videoView == null) {
            return;
        }
        // Loads anew when there is no media player yet, restart is set or the data source differs;
        // otherwise the same path rewinds. For example, the same path with restart false seeks to
        // 0, and either way playback then starts.
        if (videoView.getmMediaPlayer() == null || restart || !path.equals(videoView.getmMediaPlayer().getDataSource())) {
            videoView.setVideoPath(path);
        } else {
            videoView.seekTo(0);
        }
        videoView.start();
        if (btnPlay != null) {
            btnPlay.setVisibility(View.GONE);
        }
    }

    /** The page at position is now shown: the video of any other page pauses. */
    public void checkNeedPause(int position) {
        // Only a page other than the registered one pauses the video, so selecting the same page
        // again leaves it playing.
        if (this.position != position) {
            pause();
        }
    }

    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void replay() {
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    public void seek(int msec) {
        if (videoView != null) {
            videoView.seekTo(msec);
            // Refreshes the bars at once instead of at the next 500 ms tick, unless a drag is in
            // progress.
            updateProgress();
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public int getPosition() {
        return position;
    }

    public long getPlayDuration() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public long getTotalDuration() {
        // A negative duration from the view is reported as 0.
        return videoView == null ? 0 : Math.max(videoView.getDuration(), 0);
    }

    /** While true (a drag on the seek bar), the bars are not moved by playback. */
    public void setPauseChangeProgress(boolean pauseChangeProgress) {
        this.pauseChangeProgress = pauseChangeProgress;
    }

    private void updateProgress() {
        if (videoView == null || pauseChangeProgress) {
            return;
        }
        long duration = getTotalDuration();
        // Multiplies in long before dividing: 7500 ms of 30000 ms gives 25. An unknown (0)
        // duration leaves the bars at 0.
        int progress = duration > 0 ? (int) (getPlayDuration() * 100 / duration) : 0;
        if (shortvideoSeekbar != null) {
            shortvideoSeekbar.setProgress(progress);
        }
        if (fullplayShortvideoSeekbar != null) {
            fullplayShortvideoSeekbar.setProgress(progress);
        }
        // The time label waits until the duration is known.
        if (playtimeTv != null && duration > 0) {
            playtimeTv.setText(JZUtils.stringForTime(getPlayDuration()) + "/" + JZUtils.stringForTime(duration));
        }
    }

    /**
     * Sizes the video view to the width of the screen at the video's aspect; the height fills the
     * screen when the size is unknown.
     */
    public void initVideoViewSize(IjkVideoView videoView, int width, int height, boolean fullScreen) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (params == null) {
            return;
        }
        // With a screen width of 1080 and a 720 by 1280 video, the height is 1080 * 1280 / 720 =
        // 1920. Full screen or a size of 0 matches the parent in both directions.
        if (fullScreen || width <= 0 || height <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = MyApplication.width;
            params.height = MyApplication.width * height / width;
        }
        videoView.setLayoutParams(params);
    }

    public void changeToFullScreen(Context context, IjkVideoView videoView, ViewGroup videoLayout, ViewGroup videoContent, View topTitleLayout, View fullSeekbarLayout) {
        // Orientation can only be requested from an Activity; any other context leaves the state
        // unchanged.
        if (!(context instanceof Activity)) {
            return;
        }
        isFullScreen = true;
        this.topTitleLayout = topTitleLayout;
        // Stored so changeToNormalScreen can hide them again.
        this.fullSeekbarLayout = fullSeekbarLayout;
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Width and height of 0 with fullScreen true size the view to match its parent.
        initVideoViewSize(videoView, 0, 0, true);
        topTitleLayout.setVisibility(View.VISIBLE);
        fullSeekbarLayout.setVisibility(View.VISIBLE);
        if (fullplayTv != null) {
            fullplayTv.setVisibility(View.GONE);
        }
    }

    public void changeToNormalScreen(Context context) {
        // Does nothing unless changeToFullScreen has run since the last release or return to
        // normal.
        if (!isFullScreen || !(context instanceof Activity)) {
            return;
        }
        isFullScreen = false;
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (topTitleLayout != null) {
            topTitleLayout.setVisibility(View.GONE);
        }
        if (fullSeekbarLayout != null) {
            fullSeekbarLayout.setVisibility(View.GONE);
        }
        if (fullplayTv != null) {
            fullplayTv.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
