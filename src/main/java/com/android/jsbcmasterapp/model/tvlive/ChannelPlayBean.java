package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * The live sources of a channel.
 */
public class ChannelPlayBean extends BaseBean {

    public List<PlayInfosBean> data;
    public String defaultUrl;
}
