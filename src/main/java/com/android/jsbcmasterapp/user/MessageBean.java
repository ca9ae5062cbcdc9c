package com.android.jsbcmasterapp.user;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A message of the user's message list (MESSAGE_GET); isRead is 1 once MESSAGE_READ took it.
 */
public class MessageBean extends BaseBean {
    public String id;
    public String title;
    public String content;
    public String createTime;
    public int isRead;
}
