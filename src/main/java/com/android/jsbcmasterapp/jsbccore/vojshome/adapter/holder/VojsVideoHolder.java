/*
 * Binds one news-list item to a video row. The first thumbnail fills the image, a corner tag marks
 * two album article types, the publish time is shown as a date, and the title and summary are
 * highlighted against the inherited keyword. The constructor looks up the child views once.
 * refreshUi then rewrites each of them on every bind, so a reused row keeps nothing from its
 * previous item, and a click routes the bound bean with its list position.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.baseview.CTextView;

public class VojsVideoHolder extends VojsBaseViewHolder {
    private View itemView;
    private ItemGifColorFilterImageView vojs_hot_activity_image;
    private CTextView corner_tag;
    private TextView vojs_hot_activity_time;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;

    public VojsVideoHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        corner_tag = (CTextView) getView(itemView, R.id.corner_tag);
        vojs_live_title = (TextView) getView(itemView, R.id.vojs_live_title);
        vojs_live_subtitle = (TextView) getView(itemView, R.id.vojs_live_subtitle);
        vojs_hot_activity_image = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_hot_activity_image);
        vojs_hot_activity_time = (TextView) itemView.findViewById(R.id.vojs_hot_activity_time);
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // When the list is empty the image view is cleared, so a recycled row shows no earlier picture.
        if (bean != null && bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            NewsHolderUtil.showBannerImage(context, vojs_hot_activity_image, bean.thumbnailsJson.get(0), true, false, "");
        } else {
            vojs_hot_activity_image.setImageDrawable(null);
        }

        //显示左上角专辑标签
        if (bean.articleType == 63) {
            corner_tag.setVisibility(View.VISIBLE);
            corner_tag.setText("视频专辑");
        } else if (bean.articleType == 2110) {
            corner_tag.setVisibility(View.VISIBLE);
            corner_tag.setText("直播专辑");
        } else {
            corner_tag.setVisibility(View.GONE);
        }

        // publishTime is turned into a string before formatting, and the pattern keeps only the
        // year, month and day, with no time of day.
        vojs_hot_activity_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), "yyyy-MM-dd"));

        searchKey(vojs_live_title, bean.title, keyword);
        searchKey(vojs_live_subtitle, bean.summary, keyword);

        // A new listener is set on each bind and captures the final bean and position, so a reused
        // row opens the item it now shows and not the one it showed first.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPosInList(position).Route(context, bean);
            }
        });
    }

    @Override
    public void searchKey(TextView textView, String value, String key) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            textView.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), value, key));
        }else {
            textView.setText(value);
        }
    }

    public void setBg(String color, View view) {
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        bg.setColor(Color.parseColor(color));
        bg.setStroke(1, Color.parseColor(color));

    }
}
