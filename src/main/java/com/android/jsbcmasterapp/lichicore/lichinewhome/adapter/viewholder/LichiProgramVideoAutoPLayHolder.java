package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiVideoProgramAutoItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * List row of a programme video that plays by itself (show type 23021): holds one
 * LichiVideoProgramAutoItem, which LichiProgramAutoPlayHelper starts when the row is fully shown.
 */
public class LichiProgramVideoAutoPLayHolder extends BaseViewHolder {
    private LichiVideoProgramAutoItem autoItem;
    private NewsListBean data;

    public LichiProgramVideoAutoPLayHolder(Context context, View itemView) {
        super(context, itemView);
        autoItem = getView(itemView, Res.getWidgetID("lichi_program_auto_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        NewsListBean bean = (NewsListBean) baseBean;
        // A section bean plays its first article.
        data = bean instanceof ChildListBean && ((ChildListBean) bean).articles != null && !((ChildListBean) bean).articles.isEmpty()
                ? ((ChildListBean) bean).articles.get(0) : bean;
        autoItem.setData(data, 0);
    }

    public LichiVideoProgramAutoItem getView() {
        return autoItem;
    }

    public NewsListBean getData() {
        return data;
    }
}
