/*
 * Holds one banner's image address, set once when the bean is built.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A picture of a banner.
 */
public class VojsBannerBean extends BaseBean {
    public String imageUrl;

    public VojsBannerBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
