/*
 * Binds one audio or album entry in search results, with the search key highlighted in its title,
 * host, update time and album lines. Most fields come from the bean's publisher. Without a
 * publisher those lines are cleared and the cover falls back to the first thumbnail. A corner tag
 * marks member and paid content according to chargeType, and a tap routes through the bean itself
 * with its list position.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class VojsAlbumAudioHolder extends BaseViewHolder {
    private TextView vojs_live_title, vojs_time, vojs_from, vojs_live_subtitle, cornerTag;
    private View itemView;
    private ItemGifColorFilterImageView vojs_hot_activity_image;
    /**
     * Set by the caller before binding. An empty or null key leaves all text unhighlighted.
     */
    public String key;

    public VojsAlbumAudioHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        vojs_hot_activity_image = itemView.findViewById(com.android.jsbcmasterapp.jsbccore.R.id.vojs_hot_activity_image);
        vojs_live_title = (TextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = (TextView) getView(itemView, Res.getWidgetID("vojs_live_subtitle"));
        vojs_time = (TextView) getView(itemView, Res.getWidgetID("vojs_time"));
        vojs_from = (TextView) getView(itemView, Res.getWidgetID("vojs_from"));
        cornerTag = (TextView) getView(itemView, Res.getWidgetID("corner_tag"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        NewsListBean bean = (NewsListBean) baseBean;
        searchKey(vojs_live_title, bean.title, key);
        if (bean.publisher != null) {
            // The host line shows the publisher's author after a host label. It is cleared when
            // there is no publisher, so a reused row shows no stale text.
            searchKey(vojs_live_subtitle, "主播：" + bean.publisher.author, key);
        } else vojs_live_subtitle.setText("");
        if (bean.publisher != null) {
            // The leading space in the pattern separates the label from the date. Without a
            // publisher this field is cleared.
            searchKey(vojs_time, "更新时间:" + Utils.changeTimestamp2Date(String.valueOf(bean.publisher.updateTime), " yyyy-MM-dd"), key);
        } else vojs_time.setText("");
        // The album source line appears only for articleType 50 with a non-empty publisher title,
        // and it is cleared otherwise.
        if (bean.articleType == 50 && bean.publisher != null && !TextUtils.isEmpty(bean.publisher.title)) {
            searchKey(vojs_from, "来自专辑：" + bean.publisher.title, key);
        } else
            vojs_from.setText("");
        int type = bean.chargeType;
        // chargeType 20 gets the member tag in VIP colors and 10 gets the paid tag on the pay
        // background. Any other value hides the tag.
        if (type == 20) {
            cornerTag.setVisibility(View.VISIBLE);
            cornerTag.setTextColor(context.getResources().getColor(com.android.jsbcmasterapp.jsbccore.R.color.corner_tag_vip_text));
            cornerTag.setBackgroundResource(com.android.jsbcmasterapp.jsbccore.R.drawable.shape_corner_tag_vip_bg);
            cornerTag.setText("会员");
        } else if (type == 10) {
            cornerTag.setVisibility(View.VISIBLE);
            cornerTag.setTextColor(context.getResources().getColor(com.android.jsbcmasterapp.jsbccore.R.color.white));
            cornerTag.setBackgroundResource(com.android.jsbcmasterapp.jsbccore.R.drawable.shape_corner_tag_pay_bg);
            cornerTag.setText("付费");
        } else {
            cornerTag.setVisibility(View.GONE);
        }

        // The publisher photo takes priority over thumbnails. With neither, the image view is left
        // untouched, so a recycled row keeps its previous picture.
        if (bean.publisher != null) {
            NewsHolderUtil.showBannerImage(context, vojs_hot_activity_image, bean.publisher.photo, true, false, "");
        } else {
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                NewsHolderUtil.showBannerImage(context, vojs_hot_activity_image, bean.thumbnailsJson.get(0), true, false, "");
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position captured at bind time on the bean, then routes with that
                // bean.
                bean.setPosInList(position).Route(context, bean);
            }
        });
    }

    /**
     * Colors matches with #276ADF when both text and key are non-empty and sets plain text
     * otherwise, which also covers a null string.
     */
    public void searchKey(TextView text_view, String string, String key) {
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(key)) {
            SpannableString ss = KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), string, key);
            text_view.setText(ss);
        } else
            text_view.setText(string);
    }

    /**
     * Requires the view's background to be a GradientDrawable. It fills the background and draws a
     * 1px border in the same parsed color, and Color.parseColor throws on a color string it cannot
     * parse.
     */
    public void setBg(String color, View shape) {
        GradientDrawable temp = (GradientDrawable) shape.getBackground();
        temp.setColor(Color.parseColor(color));
        temp.setStroke(1, Color.parseColor(color));
    }
}
