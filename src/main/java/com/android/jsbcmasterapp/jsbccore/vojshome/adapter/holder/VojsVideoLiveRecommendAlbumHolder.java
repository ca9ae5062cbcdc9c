/*
 * Binds one recommended live-album item to a row in the same way as the album row, with a smaller
 * image and relative time text. The image width is a fixed share of MyApplication.width and its
 * height a fixed share of that width, both recomputed on each bind. The title and summary are
 * highlighted against the inherited keyword. The status tag is coloured from the footer and then
 * hidden, and a click routes the bean with its list position.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 直播专辑-更多推荐
 */
public class VojsVideoLiveRecommendAlbumHolder extends VojsBaseViewHolder {
    private View itemView;
    private ItemGifColorFilterImageView vojs_hot_activity_image;
    private TextView vojs_hot_activity_time;
    private TextView vojs_tv_live_type;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;

    /**
     * Stores the trimmed first thumbnail for the current bind, or null when the item has none, so
     * a reused row never passes on an old URL.
     */
    private String imgUrl = null;

    public VojsVideoLiveRecommendAlbumHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        vojs_hot_activity_time = (TextView) getView(itemView, R.id.vojs_hot_activity_time);
        vojs_tv_live_type = (TextView) getView(itemView, R.id.vojs_tv_live_type);
        vojs_live_title = (TextView) getView(itemView, R.id.vojs_live_title);
        vojs_live_subtitle = (TextView) getView(itemView, R.id.vojs_live_subtitle);

        vojs_hot_activity_image = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_hot_activity_image);
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            imgUrl = bean.thumbnailsJson.get(0).trim();
        } else {
            imgUrl = null;
        }
        removeLine();
        NewsHolderUtil.showListSmallImage(context, vojs_hot_activity_image, imgUrl, true, false);

        // On a screen 1080 wide, the width is (int)(0.312*1080) = 336 and the height is
        // (int)(336*0.61538464) = 206.
        ViewGroup.LayoutParams params = vojs_hot_activity_image.getLayoutParams();
        params.width = (int) (0.312F * MyApplication.width);
        params.height = (int) (params.width * 0.61538464f);

        // Unlike the album row, the publish time goes through Utils.getTimeValueForNews and not a
        // fixed yyyy-MM-dd pattern.
        vojs_hot_activity_time.setText(Utils.getTimeValueForNews(String.valueOf(bean.publishTime)));

        searchKey(vojs_live_title, bean.title, keyword);
        searchKey(vojs_live_subtitle, bean.summary, keyword);
        //设置直播状态
        if (!TextUtils.isEmpty(bean.footer)) {
            vojs_tv_live_type.setVisibility(View.VISIBLE);
            // A live footer gets red with 4dp side padding, a not-started footer gets grey with
            // 2dp all round, and other text gets grey with the padding left unchanged.
            if (bean.footer.equals("直播中")) {
                setBg("#F21818", vojs_tv_live_type);
                vojs_tv_live_type.setPadding(Utils.dip2px(context, 4), Utils.dip2px(context, 2), Utils.dip2px(context, 4), Utils.dip2px(context, 2));
            } else if (bean.footer.equals("未开始")) {
                setBg("#B3B3B3", vojs_tv_live_type);
                vojs_tv_live_type.setPadding(Utils.dip2px(context, 2), Utils.dip2px(context, 2), Utils.dip2px(context, 2), Utils.dip2px(context, 2));
            } else {
                setBg("#B3B3B3", vojs_tv_live_type);
            }
        }else {
            vojs_tv_live_type.setVisibility(View.GONE);
            setBg("#B3B3B3", vojs_tv_live_type);
        }
        // The text is always replaced, including with null, so no earlier status text stays on a
        // reused row.
        vojs_tv_live_type.setText(bean.footer);
        //隐藏直播状态
        vojs_tv_live_type.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPosInList is chained, so its returned object performs the routing with the
                // captured bean and position.
                bean.setPosInList(position).Route(context, bean);
            }
        });
    }

    @Override
    public void searchKey(TextView textView, String value, String key) {
        // Highlights only when both the value and the key are non-empty, using the colour #276ADF.
        // Otherwise the plain value is set.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            textView.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), value, key));
        }else {
            textView.setText(value);
        }
    }

    public void setBg(String color, View view) {
        // The cast requires the tag's background to be a GradientDrawable. Fill and 1-pixel stroke
        // share the parsed colour.
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        bg.setColor(Color.parseColor(color));
        bg.setStroke(1, Color.parseColor(color));

    }
}
