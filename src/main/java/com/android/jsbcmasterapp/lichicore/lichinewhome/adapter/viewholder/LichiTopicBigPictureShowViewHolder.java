package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiTopicBigPictureItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Show type 23014: a topic's big picture, which opens the topic, with the titles of the first
 * articles of its extraJsonBean.list under it (the item view lists them; each opens itself).
 */
public class LichiTopicBigPictureShowViewHolder extends BaseViewHolder {
    private LichiTopicBigPictureItem lichi_topic_big_picture_layout;

    public LichiTopicBigPictureShowViewHolder(Context context, View itemView) {
        super(context, itemView);
        lichi_topic_big_picture_layout = getView(itemView, Res.getWidgetID("lichi_topic_big_picture_layout"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        lichi_topic_big_picture_layout.setData(bean, position);
        lichi_topic_big_picture_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPosInList(position).Route(context, bean);
            }
        });
    }
}
