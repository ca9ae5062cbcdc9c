/*
 * Serializable holder of the user's real name and ID number, both plain strings.
 */
package com.android.jsbcmasterapp.modules.user;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The user's verified identity.
 */
public class IdentityInfoBean extends BaseBean {

    public String realName;
    public String idNumber;
}
