package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The ad settings of a media item.
 */
public class VojsAdBean extends BaseBean {
    public int isShowAd;
    public String adId;
}
