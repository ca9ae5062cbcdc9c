package com.android.jsbcmasterapp.jsbccore.vojsanchor;

import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsSourcePath;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A host's moment: the author, the text, at most one kind of media (pictures, audio or video),
 * likes and the first replies.
 */
public class HostMomentBean extends BaseBean {
    public int id;
    /** 3 when the author is the host. */
    public int type;
    public String uid;
    public String userAvatar;
    public String userName;
    public String content;
    public int isV;
    public int isMember;
    /** The address of the fan group badge. */
    public String fansTitle;
    public long createTime;
    public List<VojsSourcePath> images;
    public String audioUrl;
    /** Seconds. */
    public int audioDuration;
    public String videoUrl;
    public String videoImageUrl;
    public int likeCount;
    public boolean isLiked;
    public int commentCount;
    public List<HostMomentReplyBean> comment;

    /** How many replies the moment has, of which comment holds the first. */
    public int getCommentSize() {
        return Math.max(commentCount, comment == null ? 0 : comment.size());
    }
}
