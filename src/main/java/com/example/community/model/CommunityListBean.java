/*
 * Feed entry for a community post, with author, text, image, audio and video fields, that opens
 * the post detail screen when routed. Route reads the post id, topic id and topic global id from
 * the entry it is given and sends them as intent extras.
 */
package com.example.community.model;

import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class CommunityListBean extends NewsListBean {
    public int id;
    public int topicId;
    public int type;
    public String uid;
    public String userName;
    public String userAvatar;
    public String levelName;
    public String levelShowName;
    public String levelThemeColour;
    public String createTime;
    public String content;
    public String appId;
    public List<ImagesBean> images;
    public String topicGlobalId;
    public String audioUrl;
    public int audioDuration;
    public int commentCount;
    public int mediaType;
    public int commentNumber;
    public String videoUrl;
    public String videoImageUrl;
    public int videoWidth;
    public int videoHeight;
    public boolean isLiked;
    public int isV;
    public String ipAddr;
    public int orderType;
    public String postTitle;
    public boolean isTop;
    public String position;
    public String week;
    /*帖子地址*/
    public String postingDetailUrl;
    public boolean IsSelected;
    public boolean isFavourite;
    @Override
    public void Route(Context context, NewsListBean mDataEntity) {
        // Navigation runs only when Utils.isNotFastClick() returns true; otherwise the call does
        // nothing.
        if (Utils.isNotFastClick()) {
            CommunityListBean bean = (CommunityListBean) mDataEntity;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),"com.example.community.activity.DetailsActivity");
            // Unlike CirclesBean, id and topic_id go out as int extras, so the receiving screen
            // must read them with getIntExtra rather than getStringExtra.
            intent.putExtra("id",bean.id);
            intent.putExtra("topic_id",bean.topicId);
            intent.putExtra("globalId",bean.topicGlobalId);
            context.startActivity(intent);
        }
    }
}
