/*
 * Kept in PlayInfosBean.playInfos. It holds a live url and a replayUrl, and marks the default line
 * both as a boolean and as an int.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One play line of a channel.
 */
public class ChannelUrlBean extends BaseBean {

    public String id;
    public String cdnId;
    public String type;
    public String url;
    public String replayUrl;
    public String description;
    public boolean defaultLine;
    public int isDefaultLine;
    public String lineName;
}
