/*
 * Third-party authentication details, nested inside UserInfoBean and filled from the same profile
 * response.
 */
package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

public class UserThirdPartyAuthInfo extends BaseBean {

    public String  userNo;
    public String userName;
    public String phone;
    /**
     * 实名认证过程中第三方请求用户信息接口将返回的单位/学校等名称，只读
     */
    public String department;
}
