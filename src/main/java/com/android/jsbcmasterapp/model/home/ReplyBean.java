package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A reply in a comment's replyList; quoteComment is the reply it answers.
 */
public class ReplyBean extends BaseBean {

    public String userName;
    public String commentContent;
    public ReplyBean quoteComment;
}
