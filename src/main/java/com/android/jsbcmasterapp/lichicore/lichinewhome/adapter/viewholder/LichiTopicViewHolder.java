package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiTopicViewHolderItemAdapter;

/**
 * Show type 23002: a topic's title, which opens the topic, over the first articles of its
 * extraJsonBean.list, each with its picture, which open themselves.
 */
public class LichiTopicViewHolder extends LichiTitleListHolder {

    public LichiTopicViewHolder(Context context, View itemView) {
        this(context, itemView, new LichiTopicViewHolderItemAdapter(context));
    }

    private LichiTopicViewHolder(Context context, View itemView, LichiTopicViewHolderItemAdapter adapter) {
        super(context, itemView, new LinearLayoutManager(context), adapter, adapter::setData);
    }
}
