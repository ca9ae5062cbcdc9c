/*
 * Feed item for a social circle; when routed, it opens the circle screen by class name and passes
 * the circle's identifier as a string extra.
 */
package com.example.community.model;

import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

public class CirclesBean extends NewsListBean {
    public int id;
    public int type;
    public String description;
    public int postingCount;
    public int followedCount;
    public String appId;
    /*关注我的好友*/
    public List<FollowersBean> followers;

    @Override
    public void Route(Context context, NewsListBean mDataEntity) {
        Intent intent = new Intent();
        // The cast requires callers to pass a CirclesBean; any other NewsListBean subtype throws
        // ClassCastException.
        CirclesBean bean = (CirclesBean)mDataEntity;
        // An id of 0 counts as unset, so the inherited extraId is sent in its place.
        if (bean.id != 0) {
            intent.putExtra("id", String.valueOf(bean.id));
        } else {
            intent.putExtra("id", String.valueOf(bean.extraId));
        }
        intent.setClassName(context.getPackageName(), "com.example.community.activity.SocialCircleActivity");
        context.startActivity(intent);
    }

}
