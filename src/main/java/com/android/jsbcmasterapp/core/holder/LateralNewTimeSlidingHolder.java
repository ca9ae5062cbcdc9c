package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Lateral sliding pictures of the new-time style (show type 62004): smaller cards, three to a
 * screen, each with its time on the picture when the article asks for it.
 */
public class LateralNewTimeSlidingHolder extends LateralSlidingHolder {

    public LateralNewTimeSlidingHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, NewsListBean bean) {
        return new MainGridHolder(context, inflater.inflate(Res.getLayoutID("main_grid_item"), parent, false));
    }
}
