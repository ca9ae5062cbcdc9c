/*
 * Lists a live interaction's goods-selling posts with the shared item-list adapter; setData
 * forwards each new list, unchanged, to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The posts of a live interaction that sell goods.
 */
public class LiveInteractionPostAdapter extends VojsItemListAdapter {

    public LiveInteractionPostAdapter(Context context) {
        super(context);
    }

    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
