package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiThreeImageItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Draws an article with its three pictures (show type 23005); the item view opens the article
 * through its Route on a tap.
 */
public class LichiThreeImageViewHolder extends BaseViewHolder {
    private LichiThreeImageItem lichi_three_image_item;

    public LichiThreeImageViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_three_image_item = getView(itemView, Res.getWidgetID("lichi_three_image_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_three_image_item.setData((NewsListBean) baseBean);
    }
}
