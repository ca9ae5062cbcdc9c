package com.android.jsbcmasterapp.utils.retrofit.token;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A token with the claims read from it; exp is in ms.
 */
public class TokenBean extends BaseBean {

    public String token;
    public String role;
    public long exp;
    public String uid;
    public String appid;
}
