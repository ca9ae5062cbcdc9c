package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.BaseFlexLayout;

/**
 * Draws an article in the item view that its layout holds: a live item, a book or an audio book
 * (show types 23004 and 23007 to 23009); the item view opens the article through its Route on a
 * tap.
 */
public class LichiLiveViewHolder extends BaseViewHolder {
    private BaseFlexLayout lichi_live_item;

    public LichiLiveViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_live_item = getView(itemView, Res.getWidgetID("lichi_live_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_live_item.setData((NewsListBean) baseBean);
    }
}
