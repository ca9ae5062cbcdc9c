/*
 * Lists the listening carousel's channels with the shared item-list adapter; setEnjoys passes each
 * new list, unchanged, to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The channels of the listening carousel.
 */
public class EnjoyListenerAdapter extends VojsItemListAdapter {

    public EnjoyListenerAdapter(Context context) {
        super(context);
    }

    public void setEnjoys(List<? extends NewsListBean> list) {
        replace(list);
    }
}
