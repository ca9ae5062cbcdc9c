package com.android.jsbcplayer.beans;

/**
 * A video to cast: its address, title and the name of the sending device.
 */
public class CastableVideo {
    private final String uri;
    private final String title;
    private final String sender;

    public CastableVideo(String uri, String title, String sender) {
        this.uri = uri;
        this.title = title;
        this.sender = sender;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

}
