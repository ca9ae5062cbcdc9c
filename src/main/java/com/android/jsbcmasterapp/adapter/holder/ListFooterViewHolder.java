/*
 * Holder for a list footer row: it passes the context and item view to BaseViewHolder, and its
 * refreshUi ignores the position and bean, so nothing is bound.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;

public class ListFooterViewHolder extends BaseViewHolder {

    public ListFooterViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {

    }
}
