/*
 * Puts the child channel's globalId into the navigation bundle under "videoalbum_id", then lets
 * NewsListBean add its own parameters.
 */
package com.android.jsbcmasterapp.videodetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

public class VideoAlbumBean extends NewsListBean {
    @Override
    public void setParams(Bundle navInfo, NewsListBean childrenChannel) {
        navInfo.putString("videoalbum_id", childrenChannel.globalId);
        super.setParams(navInfo, childrenChannel);
    }
}
