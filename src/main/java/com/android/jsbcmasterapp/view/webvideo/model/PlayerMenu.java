/*
 * Holds a page's menu choices: definitions, seats and lines, each with its selected index, plus
 * the hideProgressbar value.
 */
package com.android.jsbcmasterapp.view.webvideo.model;

import java.util.List;

/**
 * The player menu a page sets through the bridge's setMenu call (parsed from its JSON).
 */
public class PlayerMenu {
    private String tag;
    /**
     * resolution and line start as empty arrays, so callers get length 0 rather than null when
     * nothing overwrites them; subScreen has no default and may be null.
     */
    private String[] resolution = new String[0];
    private String resolutionSelect;
    /**
     * Index fields start at 0, the first entry.
     */
    private int resolutionSelectIndex;
    private List<Seat> subScreen;
    private String subScreenSelect;
    private int subScreenSelectIndex;
    private String[] line = new String[0];
    private int lineSelectIndex;
    private int hideProgressbar;

    public String getTag() {
        return tag;
    }

    public String[] getResolution() {
        return resolution;
    }

    public String getResolutionSelect() {
        return resolutionSelect;
    }

    public int getResolutionSelectIndex() {
        return resolutionSelectIndex;
    }

    public List<Seat> getSubScreen() {
        return subScreen;
    }

    public String getSubScreenSelect() {
        return subScreenSelect;
    }

    public int getSubScreenSelectIndex() {
        return subScreenSelectIndex;
    }

    public String[] getLine() {
        return line;
    }

    public int getLineSelectIndex() {
        return lineSelectIndex;
    }

    public int getHideProgressbar() {
        return hideProgressbar;
    }
}
