/*
 * Plain profile data for a community user, with display fields, location, birthday and follower
 * counts; followed and isV are held as ints rather than booleans.
 */
package com.example.community.model;

import com.android.jsbcmasterapp.model.NewsListBean;

public class UserInfoBean extends NewsListBean {
    public String address;
    public String userId;
    public String userName;
    public String userLevel;
    public String userLevelName;
    public String userTitle;
    public String userAvatar;
    public String gender;
    public String ipAddr;
    public String birthday;
    public int fanCount;
    public int followCount;
    public int isV;
    public int followed;
}
