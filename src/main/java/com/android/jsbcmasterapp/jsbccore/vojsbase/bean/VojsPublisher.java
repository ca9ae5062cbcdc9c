package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The publisher of a media item.
 */
public class VojsPublisher extends BaseBean {
    public String publisherId;
    public String publisherName;
    public String publisherIcon;
}
