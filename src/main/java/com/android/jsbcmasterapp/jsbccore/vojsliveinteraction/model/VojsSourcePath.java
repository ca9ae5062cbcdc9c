package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A picture or video of a post.
 */
public class VojsSourcePath extends BaseBean {
    public String url;
    /** 1 picture, 2 video. */
    public int type;
    public int width;
    public int height;
}
