package com.android.jsbcmasterapp.view.webvideo.model;

import java.util.List;

/**
 * Bullet comments a page adds to its player through the bridge's addDanmaku call (parsed from its
 * JSON).
 */
public class JsDanMu {
    private String tag;
    private List<Danmu> danmaku;

    public static class Danmu {
        private String content;
        private String color;

        public String getContent() {
            return content;
        }

        public String getColor() {
            return color;
        }
    }

    public String getTag() {
        return tag;
    }

    public List<Danmu> getDanmaku() {
        return danmaku;
    }

    @Override
    public String toString() {
        return "JsDanMu{tag=" + tag + ", danmaku=" + (danmaku == null ? 0 : danmaku.size()) + "}";
    }
}
