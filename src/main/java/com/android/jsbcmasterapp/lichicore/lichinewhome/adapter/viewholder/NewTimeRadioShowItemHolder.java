/*
 * Looks up the picture, title and station views once in the constructor and fills them on each
 * bind. Each bind also puts a tap listener on the whole item view that routes to the bound
 * article.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * Show type 330: a radio show with its picture, its title and the station it comes from; a tap
 * opens it.
 */
public class NewTimeRadioShowItemHolder extends BaseViewHolder {
    private ImageView news_image;
    private TextView tv_title;
    private TextView tv_radio;

    public NewTimeRadioShowItemHolder(Context context, View itemView) {
        super(context, itemView);
        news_image = getView(itemView, Res.getWidgetID("news_image"));
        tv_title = getView(itemView, Res.getWidgetID("tv_title"));
        tv_radio = getView(itemView, Res.getWidgetID("tv_radio"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // Only the first thumbnail (index 0) is shown.
        NewsHolderUtil.showImage(context, news_image, bean.getThumbnailsJson(0));
        tv_title.setText(bean.title);
        // TextUtils.isEmpty covers both null and "", so either falls back to author; e.g.
        // articleFrom "" with author "Radio A" shows "Radio A".
        tv_radio.setText(TextUtils.isEmpty(bean.articleFrom) ? bean.author : bean.articleFrom);
        // The listener is replaced on every bind, so a recycled holder routes the newest bean with
        // its newest position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPosInList(position).Route(context, bean);
            }
        });
    }
}
