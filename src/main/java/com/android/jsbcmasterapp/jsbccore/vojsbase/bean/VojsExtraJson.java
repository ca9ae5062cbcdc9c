package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The extra fields of a vojs media item.
 */
public class VojsExtraJson extends BaseBean {
    public String albumId;
    public int episode;
}
