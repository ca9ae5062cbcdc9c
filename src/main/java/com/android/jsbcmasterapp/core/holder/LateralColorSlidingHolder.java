package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Lateral sliding row on a solid background (show type 62002): the row's bgColor fills it behind
 * the title and the strip.
 */
public class LateralColorSlidingHolder extends LateralSlidingHolder {

    public LateralColorSlidingHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        NewsListBean bean = (NewsListBean) data;
        if (!TextUtils.isEmpty(bean.bgColor)) {
            item.setBackgroundColor(Color.parseColor(bean.bgColor));
        } else {
            item.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
