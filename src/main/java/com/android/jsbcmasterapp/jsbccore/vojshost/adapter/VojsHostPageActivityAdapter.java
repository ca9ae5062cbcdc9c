/*
 * Lists a host page's activities with the shared item-list adapter; setData only forwards each new
 * list to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The activities of a host page.
 */
public class VojsHostPageActivityAdapter extends VojsItemListAdapter {

    public VojsHostPageActivityAdapter(Context context) {
        super(context);
    }

    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
