package com.android.jsbcmasterapp.activity.topic;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.fragment.ItemFragment;
import com.android.jsbcmasterapp.model.ChannelItem;

/**
 * All the news of a topic: the topic's channel ("channelid", with "title") as a list with its own
 * title bar.
 */
public class TopicAllNewsActivity extends BaseCompatActivity {

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        ChannelItem channel = new ChannelItem();
        channel.setGlobalId(getIntent().getStringExtra("channelid"));
        channel.nodeName = getIntent().getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelItem", channel);
        bundle.putString("title", channel.nodeName);
        bundle.putBoolean("isFromActivity", true);
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(bundle);
        baseFragment = fragment;
        getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), fragment).commit();
    }
}
