/*
 * Extends the channel node extension bean with a getter and setter for its inherited bannerSize
 * field.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.ChannelNodeExtendBean;

public class VojsBannerNewsBean extends ChannelNodeExtendBean {

    public double getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(double bannerSize) {
        this.bannerSize = bannerSize;
    }
}
