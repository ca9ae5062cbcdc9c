/*
 * Bundles the fields of a live room on top of a news list item: share text and image, start time,
 * live and show type, chat background, lines, ad banner, scrolling message and a music list. It
 * also supplies the two hooks a list item uses. setParams puts the room id and, when present, the
 * show type into a Bundle and then lets the parent add its own entries. Route opens the live video
 * screen with the room id and global id.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:视频直播
 */

public class VideoLiveBean extends NewsListBean {

    /// 直播间id
    public String id;
    /// 分享标题
    public String shareTitle;
    /// 分享子标题
    public String shareSubTitle;
    /// 分享连接
    public String shareHref;
    /// 分享图片
    public String shareImg;
    /// 直播时间
    public String startTime;
    /// 直播类型
    public int liveType;
    // 0 图文直播 1 视频直播
    public int liveShowType;
    // 聊天区域背景图
    public String chatBgImage;
    // 文字直播描述
    public String textLiveDesc;
    /**---------------从视频直播列表返回数据有的字段------------------**/
    /// 是否评论，1可以，0不行
    public int isComment;
    /// 线路信息
    public ArrayList<FlowInfoBean> lineInfos;
    /// 视频直播间中国内容或文字简介
    public String inroduction;
    /// 视频直播间滚动广告的地址
    public String adBanner;
    /// 视频直播间广告的内容
    public String adUrl;
    /// 视频直播间滚动信息
    public String message;
    public int roomStatus;
    public String messageUrl;

    public List<MusicBean> musics;

    @Override
    public void setParams(Bundle params, NewsListBean bean) {
            // Reads from the passed bean, not from this object. Both keys are written before
            // super.setParams, so if the parent writes the same key, the parent's value replaces
            // these.
            params.putString("roomId", bean.extraId);
        // Without extraJsonBean no liveShowType key is put, and a reader using getInt gets its
        // default value.
        if (bean.extraJsonBean != null) {
            params.putInt("liveShowType", bean.extraJsonBean.liveShowType);

        }
        super.setParams(params, bean);
    }

    @Override
    public void Route(Context context, NewsListBean bean) {
        Intent intent = new Intent();
        // The screen is named by a string, so a renamed or moved activity class is not caught at
        // compile time and only fails when startActivity runs.
        intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.livehddetail.LiveVideoActivity");
        // globalId is sent twice, under "id" and "globalId_string". NEW_TASK allows starting from
        // a context that is not an activity.
        intent.putExtra("roomId", bean.extraId)
                .putExtra("id", bean.globalId)
                .putExtra("globalId_string", bean.globalId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
