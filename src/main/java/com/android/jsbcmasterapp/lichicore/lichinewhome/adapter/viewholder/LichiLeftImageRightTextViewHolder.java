package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNewsItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Draws an article as a picture beside its title (show types 1000 and 23001); the item view opens
 * the article through its Route on a tap.
 */
public class LichiLeftImageRightTextViewHolder extends VojsBaseViewHolder {
    private LichiNewsItem lichi_news_item;

    public LichiLeftImageRightTextViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_news_item = getView(itemView, Res.getWidgetID("lichi_news_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        lichi_news_item.setData((NewsListBean) baseBean);
    }
}
