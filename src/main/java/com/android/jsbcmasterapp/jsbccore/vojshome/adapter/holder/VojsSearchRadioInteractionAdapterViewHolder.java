/*
 * Binds one radio search result row from a NewsListBean: the first thumbnail, a keyword-marked
 * title, a "正在直播：" subtitle, the source text and the footer. A row click copies the base holder's
 * listaudiolive into this holder's own list. It then opens the player detail with the clicked
 * item's globalId and that whole list. Every marked text goes through searchKey with the base
 * holder's keyword.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;

public class VojsSearchRadioInteractionAdapterViewHolder extends VojsBaseViewHolder {

    private View item;
    private ItemGifColorFilterImageView vojs_album_pic;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;
    private TextView vojs_audio_type;
    private TextView vojs_hot_activity_time;
    /**
     * Reused across clicks rather than rebuilt each time. It is filled only inside the click
     * handler, which clears it first.
     */
    private ArrayList<NewsListBean> list = new ArrayList<>();

    public VojsSearchRadioInteractionAdapterViewHolder(Context context, View itemView) {
        super(context, itemView);
        item = itemView;
        vojs_album_pic = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("vojs_album_pic"));
        vojs_live_title = (TextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = (TextView) getView(itemView, Res.getWidgetID("vojs_live_subtitle"));
        vojs_audio_type = (TextView) getView(itemView, Res.getWidgetID("vojs_audio_type"));
        vojs_hot_activity_time = (TextView) getView(itemView, Res.getWidgetID("vojs_hot_activity_time"));

    }


    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean newsListBean = (NewsListBean) baseBean;
        // Only the first thumbnail is used, and a null or empty thumbnail list skips the image
        // load.
        if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
            NewsHolderUtil.showBannerImage(context, vojs_album_pic, newsListBean.thumbnailsJson.get(0), true, false, "");
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first stops repeated clicks from appending the same entries again. For
                // example, two clicks on a three-item feed still pass three entries, not six.
                list.clear();
                // A click does nothing unless listaudiolive holds at least one entry. Every
                // entry is cast to NewsListBean, so any other bean type in it throws
                // ClassCastException.
                if (listaudiolive != null && listaudiolive.size() > 0) {
                    for (int i = 0; i < listaudiolive.size(); i++) {
                        list.add((NewsListBean) listaudiolive.get(i));
                    }
                    // Passes the clicked bean's globalId together with the full copied list.
                    DictionaryValues.startBCPlayerDetail(context, newsListBean.globalId, 0, list);
                }

            }
        });
        searchKey(vojs_live_title, newsListBean.title, keyword);
        if (newsListBean.extraJsonBean != null) {
            // Skipped when extraJsonBean is null. Otherwise the prefix is joined to playing before
            // matching, so the prefix is part of the text searched for the keyword.
            searchKey(vojs_live_subtitle, "正在直播："+newsListBean.extraJsonBean.playing, keyword);
        }
        vojs_hot_activity_time.setText(newsListBean.articleFrom);
        if (!TextUtils.isEmpty(newsListBean.footer)) {
            vojs_audio_type.setText(newsListBean.footer);
        }
    }
}
