/*
 * Shows one news item as a row with a thumbnail, a publish date, and a title and summary in which
 * any search keyword is highlighted. The constructor finds the four views once. For each bound
 * item, refreshUi casts the generic bean to a news item, fills the views and attaches a click
 * listener that routes through the bean. Both text fields go through searchKey, which reads the
 * keyword field inherited from the base holder.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class VojsHotActivityHolder extends VojsBaseViewHolder {

    private ItemGifColorFilterImageView vojs_hot_activity_image;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;
    private TextView vojs_hot_activity_time;
    private String imgUrl = null;
    private View itemView;

    public VojsHotActivityHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        vojs_hot_activity_image = itemView.findViewById(R.id.vojs_hot_activity_image);
        vojs_live_title = (TextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = (TextView) getView(itemView, Res.getWidgetID("vojs_live_subtitle"));
        vojs_hot_activity_time = (TextView) getView(itemView, Res.getWidgetID("vojs_hot_activity_time"));
    }

    @Override
    public void refreshUi(final int pos, final BaseBean listBean) {
        // Any BaseBean that is not a NewsListBean causes a ClassCastException here.
        final NewsListBean bean = (NewsListBean) listBean;
        removeLine();
        searchKey(vojs_live_title, bean.title, keyword);
        searchKey(vojs_live_subtitle, bean.summary, keyword);
        // publishTime is turned into a string and formatted as a calendar date, so only the day is
        // shown.
        vojs_hot_activity_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), "yyyy-MM-dd"));
        // Only the first thumbnail is used, after trimming. A null or empty list sets imgUrl back
        // to null so that a recycled row does not keep the previous item's image.
        if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            imgUrl = bean.thumbnailsJson.get(0).trim();
        } else {
            imgUrl = null;
        }

        NewsHolderUtil.showListSmallImage(context, vojs_hot_activity_image, imgUrl, true, false);
        // The listener is replaced on every bind and captures the current bean, so a recycled row
        // routes to its new item.
        itemView.setOnClickListener(view -> bean.Route(context, bean));
    }

    @Override
    public void searchKey(TextView core, String title, String keyword) {
        // If either the text or the keyword is empty, the text is shown plain. Otherwise
        // KeyWordUtil builds the text with matches highlighted in the fixed colour.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            core.setText(title);
        } else {
            core.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), title, keyword));
        }
    }

}
