/*
 * A list row whose tap calls the given listener's loadmore; it shows nothing from a bean, so
 * refreshUi is left empty.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The last row of a result list: a tap asks for more.
 */
public class VojsLoadMoreHolder extends VojsBaseViewHolder {

    public interface LoadMoreListener {
        void loadmore();
    }

    public VojsLoadMoreHolder(Context context, View item, final LoadMoreListener listener) {
        super(context, item);
        // Each tap calls loadmore once; the holder keeps no loading state of its own.
        itemView.setOnClickListener(v -> listener.loadmore());
    }

    @Override
    public void refreshUi(int position, BaseBean model) {
    }
}
