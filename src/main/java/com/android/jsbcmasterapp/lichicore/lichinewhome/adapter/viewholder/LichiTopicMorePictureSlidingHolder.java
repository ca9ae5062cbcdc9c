package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiSlideThreeTopicAdapter;

/**
 * Show type 23015: a topic's title, which opens the topic, over a strip that slides sideways
 * through the pictures of its extraJsonBean.list, each of which opens its article.
 */
public class LichiTopicMorePictureSlidingHolder extends LichiTitleListHolder {

    public LichiTopicMorePictureSlidingHolder(Context context, View itemView) {
        this(context, itemView, new LichiSlideThreeTopicAdapter(context));
    }

    private LichiTopicMorePictureSlidingHolder(Context context, View itemView, LichiSlideThreeTopicAdapter adapter) {
        super(context, itemView, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), adapter, adapter::setData);
    }
}
