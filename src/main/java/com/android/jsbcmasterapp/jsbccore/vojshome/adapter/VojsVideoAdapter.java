/*
 * Lists video news beans through the shared item list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The videos of a search result block.
 */
public class VojsVideoAdapter extends VojsItemListAdapter {

    public VojsVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all rows. A null list empties the adapter.
     */
    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
