/*
 * Lists the topics tagged on a live interaction with the shared item-list adapter; setData only
 * forwards each new list to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;

import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * The topics a live interaction is tagged with.
 */
public class LiveTopicTagsAdapter extends VojsItemListAdapter {

    public LiveTopicTagsAdapter(Context context) {
        super(context);
    }

    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
