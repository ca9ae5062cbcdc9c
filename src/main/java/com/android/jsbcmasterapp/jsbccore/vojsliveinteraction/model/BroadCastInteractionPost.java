package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * A post of a live interaction: its text, pictures, the goods it sells, likes and replies.
 */
public class BroadCastInteractionPost extends NewsListBean {
    /** 1 by a user, 2 by the programme. */
    public int postPublishType;
    public NewsListBean postGood;
    public long createTime;
    public List<VojsSourcePath> sourcePaths;
}
