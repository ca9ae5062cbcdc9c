/*
 * Serializable comment record that is itself an item bean. It carries its author, content, time,
 * like and permission flags, and the replies listed under it.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * A comment on an article, video or live room, with its replies.
 */
public class CommentBean extends NewsListBean {

    public String id;
    public String uid;
    public String userName;
    public String userAvatar;
    public String commentContent;
    public String createTime;
    public long createTimeStamp;
    public int replyCount;
    public boolean isLiked;
    public boolean canDelete;
    public boolean canReport;
    public int isV;
    public String levelName;
    public String levelShowName;
    public String levelThemeColour;
    public int communityPostId;
    public String ipAddr;
    public List<String> imgs;
    /**
     * A reply can quote another reply through quoteComment, so quotes nest one level per reply.
     */
    public List<ReplyBean> replyList;
}
