/*
 * Media item bean on top of NewsListBean that adds duration, publisher, ad, extra-JSON and live
 * fields, and can be built from a JSONObject through the shared Gson instance. Route picks a
 * target by the clicked item's articleType. Types 2104 and 2103 open an album list keyed by
 * globalId. Every other type opens the album detail screen, keyed by the publisher id when the
 * item carries a publisher object.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentAlbumListDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.GsonUtils;
import com.android.jsbcmasterapp.model.NewsListBean;

import org.json.JSONObject;

/**
 * <b>描述:</b> 基础媒资信息
 */
public class VojsBaseMediaBean extends NewsListBean {

    /**
     * 时长
     */
    private int duration;

    /**
     * 发布者信息
     */
    private VojsPublisher vojsPublisher;

    /**
     * 广告相关信息
     */
    private VojsAdBean adParams;

    /**
     * Stored apart from vojsPublisher; Route reads the publisher object's id, not this field.
     */
    private String publishId;

    /**
     * vojs 媒资额外扩展字段
     */
    private VojsExtraJson vojsExtraJson;

    public int isLive;
    public String liveGlobalId;
    public int extraChannelId;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public VojsPublisher getVojsPublisher() {
        return vojsPublisher;
    }

    public void setVojsPublisher(VojsPublisher vojsPublisher) {
        this.vojsPublisher = vojsPublisher;
    }

    public VojsAdBean getAdParams() {
        return adParams;
    }

    public void setAdParams(VojsAdBean adParams) {
        this.adParams = adParams;
    }

    public VojsExtraJson getExtraJson() {
        return vojsExtraJson;
    }

    public void setExtraJson(VojsExtraJson extraJson) {
        this.vojsExtraJson = extraJson;
    }

    /**
     * chargeType and isFavourite below are inherited from NewsListBean; these accessors only
     * expose them as int.
     */
    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getExtraChannelId() {
        return extraChannelId;
    }

    public void setExtraChannelId(int extraChannelId) {
        this.extraChannelId = extraChannelId;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    /**
     * json转化成{@link VojsBaseMediaBean}
     */
    public static VojsBaseMediaBean getBaseInfo(JSONObject json) {
        try {
            return GsonUtils.getGson().fromJson(json.toString(), VojsBaseMediaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void Route(Context context, NewsListBean newsListBean) {
        String name = VojsBaseMediaBean.class.getSimpleName();
        // The album list receives id, title and the type, the type under the lowercase key
        // articletype.
        if (newsListBean.articleType == 2104 || newsListBean.articleType == 2103) {
            Log.i(name, "Route: to album list fragment");
            Bundle bundle = new Bundle();
            bundle.putString("id", newsListBean.globalId);
            bundle.putString("title", newsListBean.title);
            bundle.putInt("articletype", newsListBean.articleType);
            FragmentDisplayActivity.start(context, "com.vojs.enjoy.listen.album.AlbumListFragment", bundle, true);
        } else {
            Log.i(name, "Route: to enjoy listen album detail fragment");
            Bundle bundle = new Bundle();
            // The publisher id is added only when the item is itself a VojsBaseMediaBean with a
            // publisher; otherwise the detail fragment starts with an empty bundle.
            if (newsListBean instanceof VojsBaseMediaBean) {
                VojsBaseMediaBean vojsBaseMediaBean = (VojsBaseMediaBean) newsListBean;
                VojsPublisher vojsPublisher = vojsBaseMediaBean.getVojsPublisher();
                if (vojsPublisher != null) {
                    bundle.putString("globalId", vojsPublisher.publisherId);
                }
            }
            FragmentAlbumListDisplayActivity.start(context, "com.vojs.enjoy.listen.album.EnjoyListenAlbumDetailFragment", bundle, true);
        }
    }

}
