/*
 * Base of the controls drawn over a page's player. Each constructor calls iniViews, and
 * initPlayerView stores the player. The on… hooks are empty defaults that a subclass overrides for
 * the events it shows.
 */
package com.android.jsbcmasterapp.view.webvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The controller layer of a page's player (WebMountPlayerView): it is built by iniViews() and gets
 * the player's events; a controller overrides the ones it shows.
 */
public class BaseWebMountPlayerControllerView extends RelativeLayout {
    /**
     * Null until initPlayerView runs, so it is not set yet inside iniViews.
     */
    protected WebMountPlayerView webMountPlayerView;

    public BaseWebMountPlayerControllerView(Context context) {
        super(context);
        // For a subclass, this runs inside the super constructor, before the subclass's own field
        // initializers, so an override must not rely on those fields.
        iniViews();
    }

    public BaseWebMountPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniViews();
    }

    public BaseWebMountPlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniViews();
    }

    /**
     * Empty here; an override builds the controller's views.
     */
    public void iniViews() {
    }

    public void initPlayerView(WebMountPlayerView webMountPlayerView) {
        this.webMountPlayerView = webMountPlayerView;
    }

    public WebMountPlayerView getWebMountPlayerView() {
        return webMountPlayerView;
    }

    public void onPlayCurrentProgress(int currentTime) {
    }

    public void onPreparedListener(IMediaPlayer mediaPlayer, String url) {
    }

    public void onCompletionListener(IMediaPlayer mediaPlayer) {
    }

    public void onErrorListener(IMediaPlayer mediaPlayer, int what, int extra) {
    }

    public void onPlayStateChange(boolean isPlaying) {
    }

    public void onDanmuOpenListener(boolean isOpen) {
    }

    public void onFullScreenChange(boolean isFullScreen) {
    }

    public void onMenuChange(PlayerMenu menu) {
    }

    public void onHalfScreenTopItems(String tag, String leftImage, String rightImage) {
    }

    public void onHiddenProgressbar(int show) {
    }

    public void onPlayViewTouch() {
    }
}
