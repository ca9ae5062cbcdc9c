package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.WosuLookJiangsuTvProgramItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;

/**
 * Show type 90006, a live TV block (nodeType 401): the block's header with its name and the live
 * mark, over its first programme's picture, which plays the programme's stream on a tap.
 */
public class WosuRecommendTvProgramHolder extends WosuHeaderBaseViewHolder {
    private WosuLookJiangsuTvProgramItem wosu_tv_program_item;

    public WosuRecommendTvProgramHolder(Context context, View itemView) {
        super(context, itemView);
        wosu_tv_program_item = getView(itemView, Res.getWidgetID("wosu_tv_program_item"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        ChildListBean bean = (ChildListBean) baseBean;
        setHeaderData(bean);
        // The item plays the stream of the article it is given.
        if (bean.articles != null && !bean.articles.isEmpty()) {
            wosu_tv_program_item.setData(bean.articles.get(0), 0);
        }
    }
}
