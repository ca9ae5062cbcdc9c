/*
 * Lists a host page's recommended lives with the shared item-list adapter; setData passes each new
 * list, unchanged, to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The recommended lives of a host page.
 */
public class VojsHostLiveRecommendAdapter extends VojsItemListAdapter {

    public VojsHostLiveRecommendAdapter(Context context) {
        super(context);
    }

    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
