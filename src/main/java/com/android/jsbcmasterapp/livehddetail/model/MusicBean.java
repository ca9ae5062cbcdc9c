package com.android.jsbcmasterapp.livehddetail.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A background music track of a live room (VideoLiveBean.musics).
 */
public class MusicBean extends BaseBean {
    public String url;
}
