/*
 * Holds the data for one video item: play URL, like flag, duration, encryption type and parameter,
 * watermark image, whether it is an album, and its related article lists. It also overrides intent
 * setup so that opening an item picks its target screen from two things: the articleType passed in
 * afterIntent, and this bean's own articleType combined with the ClassPathUtils.isDLJ and isLZ
 * checks. Any case not matched there is handled by NewsListBean.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;

import java.util.List;

public class VideoDetailBean extends NewsListBean {
    public String url;
    public int isLiked;//是否点赞
    public int duration;//	时长
    public int encryptType;//	加密方式
    public String encryptParam;//加密参数
    public String waterMarkPic;//	音视频水印图片

    public List<NewsListBean> articles;
    public List<NewsListBean> childrenChannels;//视频专辑集合
    public List<NewsListBean> recommendArticles;

    public int isAlbum;//是否视频专辑

    @Override
    protected void initIntent(Context mContext, Intent intent, Bundle afterIntent) {
        // With a navInfo_articleType of 3060, the intent targets CommonActivity, using the
        // fragment class that ModuleConfig.classNames maps to 3060. channelId is sent only if this
        // bean's own articleType is also 3060, and as null otherwise. This branch only fills in
        // the intent and does not call startActivity.
        if (null != afterIntent && 3060 == afterIntent.getInt("navInfo_articleType")) {
            intent.setClassName(mContext, CommonActivity.class.getName())
                    .putExtra("fragment_path", ModuleConfig.classNames.get(3060))
                    .putExtra("id", getGlobalId())
                    .putExtra("channelId", 3060 == articleType ? channelId : null);
        }else if (articleType == 40 && ClassPathUtils.isDLJ(mContext)){
            // Both type-40 branches launch the activity right here. NEW_TASK lets startActivity
            // work from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("globalId_string",getGlobalId());
            intent.setClassName(mContext, "com.android.jsbcmasterapp.videodetail.VideoDetailActivity");
            mContext.startActivity(intent);
        }else if (articleType == 40 && ClassPathUtils.isLZ(mContext)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("globalId_string",getGlobalId());
            intent.setClassName(mContext, "com.android.jsbcmasterapp.litchinewsvideodetail.VideoDetailActivity");
            mContext.startActivity(intent);
        }
        else {
            // afterIntent can be null here. Only the first branch reads it, and that branch checks
            // for null first.
            super.initIntent(mContext, intent, afterIntent);
        }
    }
}
