package com.android.jsbcmasterapp.model;

/**
 * Live-room sign-in data of the current user.
 */
public class LichiLiveInfoBean extends BaseBean {

    public String openId;
    public String jwtToken;
    public String refreshToken;
    public String thirdUserId;
}
