package com.android.jsbcmasterapp.view.webvideo.model;

import com.android.jsbcmasterapp.utils.MD5;

import java.net.URL;
import java.util.List;

/**
 * A player that a web page mounts over itself (parsed from the page's JSON), plus the keys that
 * sign live and replay URLs.
 */
public class WebPlayer {

    // Key of the TencentLive app setting, decrypted at startup
    public static String tencentKey;
    public static String webEncryptedKey;
    public static String webEncryptedKey4al;
    // Lifetime of a signed URL in seconds
    public static long expireTime = 1800;

    private String tag;
    private String type;
    private String url;
    private String thumb;
    private String isLive;
    private String isAutoPlay;
    private int hideProgressbar;
    private String liveKey;
    private String replayKey;
    private int w;
    private int h;
    private float x;
    private float y;
    public List<Advertisement> ads;

    public static class Advertisement {
        public String thumb;
        public String url;
        public int duration;
    }

    /**
     * Type A URL authentication: auth_key=exp-rand-uid-md5("path-exp-rand-uid-key").
     */
    public static String aAuth(String url, String key, long exp) throws Exception {
        String path = new URL(url).getPath();
        String rand = "0";
        String uid = "0";
        String hash = MD5.Md5(path + "-" + exp + "-" + rand + "-" + uid + "-" + key).toLowerCase();
        return url + (url.contains("?") ? "&" : "?") + "auth_key=" + exp + "-" + rand + "-" + uid + "-" + hash;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsAutoPlay() {
        return isAutoPlay;
    }

    public int getHideProgressbar() {
        return hideProgressbar;
    }

    public String getLiveKey() {
        return liveKey;
    }

    public String getReplayKey() {
        return replayKey;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
