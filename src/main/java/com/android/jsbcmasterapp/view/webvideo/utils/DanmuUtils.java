package com.android.jsbcmasterapp.view.webvideo.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The danmu over a page's player: comments go onto the danmu view in their colour (white when the
 * colour cannot be read), the user's own ones bordered; pausing stops them with the video.
 */
public class DanmuUtils {
    private DanmakuView danmakuView;

    public void initDanmu(Context context, DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuView.start();
    }

    public void addDanmaku(boolean isSelf, String content, String color) {
        if (danmakuView == null || TextUtils.isEmpty(content)) {
            return;
        }
        int textColor = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(color)) {
                textColor = Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            textColor = Color.WHITE;
        }
        danmakuView.addDanmaku(content, textColor, isSelf);
    }

    public void onPause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void onResume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void clearAllMsg() {
        if (danmakuView != null) {
            danmakuView.clearDanmakusOnScreen();
        }
    }

    public void onDestroy() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }
}
