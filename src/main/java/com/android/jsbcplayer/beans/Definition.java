package com.android.jsbcplayer.beans;

import java.io.Serializable;

/**
 * One quality of a program: its label and address.
 */
public class Definition implements Serializable {
    private String title;
    private String playUrl;

    public Definition(String title, String playUrl) {
        this.title = title;
        this.playUrl = playUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
