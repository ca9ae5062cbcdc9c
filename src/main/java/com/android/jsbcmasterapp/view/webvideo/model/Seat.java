package com.android.jsbcmasterapp.view.webvideo.model;

/**
 * One camera seat of a page's player: its title and thumbnail.
 */
public class Seat {
    private String title;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }
}
