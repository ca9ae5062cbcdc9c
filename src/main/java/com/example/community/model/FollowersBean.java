package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A follower of a circle or topic, as listed in its "followers".
 */
public class FollowersBean extends BaseBean {
    public String userId;
    public String userName;
    public String userAvatar;
    public int isV;
}
