package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One part of a live post: type 1 picture, type 2 video, otherwise text.
 */
public class GraphicDetailBean extends BaseBean {

    public int type;
    public String imgUrl;
    public String playUrl;
    public String playCover;
    public String content;
    public int width;
    public int height;
}
