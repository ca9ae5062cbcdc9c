package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiFieldViewItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Draws an article as a field view card (show type 23006); the item view opens the article through
 * its Route on a tap.
 */
public class LichiFieldViewHolder extends BaseViewHolder {
    private LichiFieldViewItem lichi_field_view_item;

    public LichiFieldViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_field_view_item = getView(itemView, Res.getWidgetID("lichi_field_view_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_field_view_item.setData((NewsListBean) baseBean);
    }
}
