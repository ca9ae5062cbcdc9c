package com.android.jsbcmasterapp.jsbccore.vojsanchor;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A reply under a host's moment: who wrote it, to whom, and what.
 */
public class HostMomentReplyBean extends BaseBean {
    public int id;
    public String uid;
    public String userName;
    public String toUserName;
    public String content;
}
