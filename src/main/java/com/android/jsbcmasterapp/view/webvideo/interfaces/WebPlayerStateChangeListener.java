package com.android.jsbcmasterapp.view.webvideo.interfaces;

/**
 * Listens to the state of a page's player (WebMountPlayerView.PLAYER_STATE_*).
 */
public interface WebPlayerStateChangeListener {
}
