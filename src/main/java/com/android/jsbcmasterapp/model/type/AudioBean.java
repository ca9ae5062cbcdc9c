package com.android.jsbcmasterapp.model.type;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

/**
 * A radio programme or on-demand audio: the channel it plays on, and for live radio the day and
 * programme now playing.
 */
public class AudioBean extends NewsListBean {

    public NewsListBean channelDetailBean;
    public EPGBean epgBean;
    public EPGDetailBean epg;
}
