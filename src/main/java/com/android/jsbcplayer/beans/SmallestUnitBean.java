package com.android.jsbcplayer.beans;

/**
 * One control of the player skin as the config file describes it: its key (SmallestViewKeys),
 * view type, images (mipmap names), text and size in dp.
 */
public class SmallestUnitBean {
    public String key;
    public String viewType;
    public String image;
    public String selectImage;
    public String text;
    public int width;
    public int height;
}
