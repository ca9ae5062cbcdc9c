package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiGridNewsAdapter;

/**
 * Show type 23017: a column's title, which opens the column, over a strip that slides sideways
 * through cards (picture and title) of the articles of its extraJsonBean.list, each of which opens
 * its article.
 */
public class LichiColumnExclusiveSlidingHolder extends LichiTitleListHolder {

    public LichiColumnExclusiveSlidingHolder(Context context, View itemView) {
        this(context, itemView, new LichiGridNewsAdapter(context));
    }

    private LichiColumnExclusiveSlidingHolder(Context context, View itemView, LichiGridNewsAdapter adapter) {
        super(context, itemView, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), adapter, adapter::setData);
    }
}
