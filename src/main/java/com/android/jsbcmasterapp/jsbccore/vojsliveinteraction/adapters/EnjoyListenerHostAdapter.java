/*
 * Lists the hosts of the centre channel with the shared item-list adapter, and can force every row
 * to one height given through setItemSize.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The hosts of the channel in the centre of the listening carousel.
 */
public class EnjoyListenerHostAdapter extends VojsItemListAdapter {

    private int itemSize;

    public EnjoyListenerHostAdapter(Context context) {
        super(context);
    }

    public void setEnjoys(List<? extends NewsListBean> list) {
        replace(list);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemSize > 0) {
            // Applied after the base binding, so the fixed height replaces the row's params: full
            // parent width, itemSize pixels high.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        }
    }

    /** The row height in pixels; 0 keeps the layout's own. */
    public void setItemSize(int size) {
        this.itemSize = size;
        // Rebinds every row so the new height reaches rows already on screen.
        notifyDataSetChanged();
    }
}
