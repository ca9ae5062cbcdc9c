/*
 * Plain data holder pairing a channel id and name with its EPG entry list and a date index.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class EPGInfoBean extends BaseBean {

    public int nowPlayDateIndex;
    public String channelId;
    public String channelName;
    public List<EPGBean> EPG;
}
