package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An audio item kept on the device for download.
 */
public class RadioModel extends LitePalSupport {
    public String GlobalID;
    public String Title;
    public String Href4audio;
    /** 0 downloading, 1 done. */
    public int downloadState;
}
