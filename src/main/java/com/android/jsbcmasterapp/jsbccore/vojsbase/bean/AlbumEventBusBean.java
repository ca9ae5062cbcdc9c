package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

/**
 * Posted on the EventBus when a video page takes playback back (code 200 with play true), so that
 * album views showing the player follow it.
 */
public class AlbumEventBusBean {
    public int code;
    public boolean play;

    public AlbumEventBusBean(int code, boolean play) {
        this.code = code;
        this.play = play;
    }
}
