package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiShowTypeTopVideoBottomTextItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Draws an article as a big picture over its title (show type 23003); the item view opens the
 * article through its Route on a tap.
 */
public class LichiBigPictureViewHolder extends BaseViewHolder {
    private LichiShowTypeTopVideoBottomTextItem lichi_big_picture_item;

    public LichiBigPictureViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_big_picture_item = getView(itemView, Res.getWidgetID("lichi_big_picture_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_big_picture_item.setData((NewsListBean) baseBean);
    }
}
