package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.BaseFlexLayout;

/**
 * Draws two neighbouring articles of one show type side by side (23010, and 23013 with a video
 * layout): the row's own article on the left and the one NewsAdapter.setNewRefreshData paired it
 * with (multiNewsListBeanArr) on the right. Each item view opens its article through its Route.
 */
public class LichiGridTwoSlideViewHolder extends BaseViewHolder {
    private BaseFlexLayout item_left;
    private BaseFlexLayout item_right;

    public LichiGridTwoSlideViewHolder(Context context, View itemView) {
        super(context, itemView);
        item_left = getView(itemView, Res.getWidgetID("item_left"));
        item_right = getView(itemView, Res.getWidgetID("item_right"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        NewsListBean bean = (NewsListBean) baseBean;
        item_left.setData(bean);
        item_right.setData(bean.multiNewsListBeanArr.get(0));
    }
}
