package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * Header of a topic or circle screen: its title, picture, counts and followers.
 */
public class TopicAndCirclesHeadBean extends BaseBean {
    public String appId;
    public int topicId;
    public String title;
    public String description;
    public String imageUrl;
    public int followed;
    public int followedCount;
    public int postingCount;
    public String globalId;
    public List<FollowersBean> followers;

    public String getGlobalId() {
        return globalId;
    }
}
