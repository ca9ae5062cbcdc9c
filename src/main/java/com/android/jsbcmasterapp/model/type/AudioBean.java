package com.android.jsbcmasterapp.model.type;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

/**
 * A radio programme or on-demand audio: the channel it plays on, and for live radio the day and
 * programme now playing.
 */
public class AudioBean extends NewsListBean {

    public ChannelDetailBean channelDetailBean;
    public EPGBean epgBean;
    public EPGDetailBean epg;
    /** The stream address of an on-demand track. */
    public String audioUrl;
}
