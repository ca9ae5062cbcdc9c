package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * A TV or radio channel with its play lines and programme guide.
 */
public class ChannelDetailBean extends NewsListBean {

    public String channelImg;
    public String liveImgHref;
    public String shareImg;
    public String introduction;
    public String shareUrl;
    public int isAllowComment;
    public int isAllowReplay;
    public ChannelPlayBean liveInfo;
    public EPGInfoBean epg;
    // Index of today's day in epg.EPG, -1 when none
    public int today_index = -1;
}
