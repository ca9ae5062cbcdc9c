package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * The community home's header data: its circles and its topics.
 */
public class CommunityBean extends BaseBean {
    public List<CirclesBean> circles;
    public List<TopicsBean> topics;
}
