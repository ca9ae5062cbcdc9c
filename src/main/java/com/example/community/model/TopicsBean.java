package com.example.community.model;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * A topic in the community lists; title, imageUrl, globalId and orderIndex come from NewsListBean.
 */
public class TopicsBean extends NewsListBean {
    public int id;
    public int type;
    public String appId;
    public String description;
    public int discussNumber;
    public int postingCount;
}
