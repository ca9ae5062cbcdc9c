package com.jstv.mystat.model;

/** User profile sent with JStatService.uploadUserInfo. */
public class JSBCStatisticUserModel extends UserBehaviorBaseBean {
    public String uid;
    public String userName;
    public String userGender;
}
