/*
 * Extends the shared user info with a nested member record holding the VIP flag and an expiry
 * time.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.me.UserInfoBean;

import java.io.Serializable;

/**
 * The user info of the user service, with the member state.
 */
public class VojsUserInfoBean extends UserInfoBean {

    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public static class MemberInfo implements Serializable {
        private int isVip;
        public long expireTime;

        /**
         * Only a stored value of exactly 1 counts as VIP. Any other number, including the default
         * 0, gives false.
         */
        public boolean isVip() {
            return isVip == 1;
        }
    }
}
