package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Lateral sliding row of selected articles (show type 62001): large cards, each carrying the row's
 * corner tag (nodePic and nodeName) beside the article's title, source and time.
 */
public class LateralSelectSlidingHolder extends LateralSlidingHolder {

    public LateralSelectSlidingHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, NewsListBean bean) {
        BaseViewHolder holder = new LateralSelectSlidingItemHolder(context, inflater.inflate(Res.getLayoutID("item_select_lateral_sliding_item"), parent, false));
        holder.title = bean.nodeName;
        holder.imageUrl = bean.nodePic;
        return holder;
    }
}
