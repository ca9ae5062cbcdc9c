package com.android.jsbcmasterapp.view.webvideo.model;

/**
 * One camera seat of a page's player: its title and thumbnail, and whether watching it needs a login.
 */
public class Seat {
    private String title;
    private String thumb;
    private boolean needLogin;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
