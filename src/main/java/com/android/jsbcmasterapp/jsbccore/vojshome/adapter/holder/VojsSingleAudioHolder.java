/*
 * Binds one audio search result row from a NewsListBean: a keyword-marked title and summary, a
 * duration line, an album line and an image. A click routes to the bean. searchKey is overridden
 * so marking uses KeyWordUtil.matcherSearchTitle with a fixed color, and every text field in
 * refreshUi goes through it. setBg recolors the fill and border of a view's GradientDrawable
 * background.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class VojsSingleAudioHolder extends VojsBaseViewHolder {
    private View itemView;
    private ItemGifColorFilterImageView vojs_hot_activity_image;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;
    private TextView vojs_time;
    private TextView vojs_from;


    public VojsSingleAudioHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        // Found with findViewById and a direct R id, while the other views use getView with
        // Res.getWidgetID. Both ids must exist in the row layout.
        vojs_hot_activity_image = (ItemGifColorFilterImageView) itemView.findViewById(com.android.jsbcmasterapp.jsbccore.R.id.vojs_hot_activity_image);
        vojs_live_title = (TextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = (TextView) getView(itemView, Res.getWidgetID("vojs_live_subtitle"));
        vojs_time = (TextView) getView(itemView, Res.getWidgetID("vojs_time"));
        vojs_from = (TextView) getView(itemView, Res.getWidgetID("vojs_from"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        searchKey(vojs_live_title, bean.title, keyword);
        searchKey(vojs_live_subtitle, bean.summary, keyword);
        // duration is multiplied by 1000 before Utils.generateTime, so 90 becomes 90000. With no
        // extraJsonBean the text is only "时长:".
        searchKey(vojs_time, "时长:" + (bean.extraJsonBean == null ? "" : Utils.generateTime(bean.extraJsonBean.duration * 1000, true)),keyword );
        if (bean.publisher != null) {
            searchKey(vojs_from, "来自专辑：" + bean.publisher.title,keyword);
        } else {
            // Cleared explicitly so a recycled row does not keep the album name of an earlier
            // bean.
            vojs_from.setText("");
        }
        // The publisher's photo takes priority over the item's own thumbnail. If neither exists,
        // the image is cleared.
        if (bean.publisher != null) {
            NewsHolderUtil.showBannerImage(context, vojs_hot_activity_image, bean.publisher.photo, true, false, "");
        } else {
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                NewsHolderUtil.showBannerImage(context, vojs_hot_activity_image, bean.thumbnailsJson.get(0), true, false, "");
            } else {
                vojs_hot_activity_image.setImageDrawable(null);
            }
        }
        // The click captures the bound bean and passes it to its own Route method.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.Route(context, bean);
            }
        });
    }
    /**
     * 关键字处理
     * @param content
     * @param keyword
     * @param textView
     */
    @Override
    public void searchKey(TextView textView, String content, String keyword) {
        // If the content or the keyword is empty, the text is set plainly with no marking.
        // Otherwise matcherSearchTitle builds the marked text in color #276ADF.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            textView.setText(content);
        }else{
            textView.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), content, keyword));
        }
    }
    public void setBg(String clolr, View view) {
        // Throws ClassCastException unless the view's background is a GradientDrawable.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        GradientDrawable bgShape = (GradientDrawable) view.getBackground();
        bgShape.setColor(Color.parseColor(clolr));
        // The border is 1 pixel wide and uses the same color as the fill, so it blends into the
        // shape.
        bgShape.setStroke(1, Color.parseColor(clolr));

    }
}
