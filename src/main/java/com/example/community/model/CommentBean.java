/*
 * Data holder for one comment on a community post, carrying author display fields, content, image
 * URLs, permission flags and nested replies; it adds no behaviour to NewsListBean.
 */
package com.example.community.model;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.ReplyBean;

import java.util.List;

public class CommentBean extends NewsListBean {
    public int id;
    public int pid;
    public int communityPostId;
    public String createTimeStamp;
    public int type;
    public String uid;
    public String userName;
    public String userAvatar;
    public String levelName;
    public String levelShowName;
    public String levelThemeColour;
    public String commentContent;
    public String createTime;
    public String ipAddr;
    public int isV;
    public boolean canDelete;
    public boolean isLiked;
    public boolean canReport;
    public int replyCount;
    public List<String> imgs;
    /**
     * Nested replies reuse ReplyBean from the host application's model package.
     */
    public List<ReplyBean> replyList;
    public int quoteCommentId;

}
