package com.android.jsbcmasterapp.view.webvideo.model;

/**
 * Bullet comments a page adds to its player through the bridge's addDanmaku call (parsed from its
 * JSON).
 */
public class JsDanMu {
}
