package com.android.jsbcmasterapp.model;

/**
 * The node of a nav block (navInfo / menuInfo): a channel node plus its block settings.
 * setting holds the flex layout JSON of the block; flowPosition places it in the article flow.
 */
public class NavInfoBean extends ChannelItem {

    public int showCount;
    public int hideTitle;
    public String setting;
    public int flowPosition;
}
