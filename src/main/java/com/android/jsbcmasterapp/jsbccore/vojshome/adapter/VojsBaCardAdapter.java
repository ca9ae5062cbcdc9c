/*
 * Shows a fixed list of news cards, set once when the adapter is created.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;

import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * The cards of a broadcast card block.
 */
public class VojsBaCardAdapter extends VojsItemListAdapter {

    public VojsBaCardAdapter(Context context, List<NewsListBean> list) {
        super(context);
        replace(list);
    }
}
