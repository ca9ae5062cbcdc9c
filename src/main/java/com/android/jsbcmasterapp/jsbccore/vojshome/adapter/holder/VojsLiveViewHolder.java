/*
 * Takes a home block and shows only its first article, using the live item drawing of the parent
 * holder.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;

/**
 * The home's live block (node type 205): its first live article, drawn as a live item.
 */
public class VojsLiveViewHolder extends VojsLiveItemViewHolder {

    public VojsLiveViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        ChildListBean block = (ChildListBean) bean;
        // A null or empty article list hides the row instead of binding nothing.
        if (block.articles != null && !block.articles.isEmpty()) {
            item.setVisibility(View.VISIBLE);
            // The parent draws the first article as if it were the bound bean, at the block's
            // position.
            super.refreshUi(position, block.articles.get(0));
        } else {
            item.setVisibility(View.GONE);
        }
    }
}
