package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiSingPictureItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Draws a column's article as one picture with its title (show type 23018); the item view opens
 * the article through its Route on a tap.
 */
public class LichiSpecialColumnPictureViewHolder extends BaseViewHolder {
    private LichiSingPictureItem lichi_single_picture_item;

    public LichiSpecialColumnPictureViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_single_picture_item = getView(itemView, Res.getWidgetID("lichi_single_picture_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_single_picture_item.setData((NewsListBean) baseBean);
    }
}
