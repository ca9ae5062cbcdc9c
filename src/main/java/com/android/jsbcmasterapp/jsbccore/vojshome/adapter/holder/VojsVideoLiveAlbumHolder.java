/*
 * Binds a live-album item to a row with a thumbnail sized from the screen width, a date, a
 * keyword-highlighted title and summary, and a live-status tag. The constructor finds the views
 * and gives the image a fixed size based on 87dp, but refreshUi replaces both sides with values
 * derived from MyApplication.width on every bind. The status tag's colour and padding are chosen
 * from the footer text, and the last step of each bind hides the tag. A click routes the bean with
 * its position.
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
 * 直播专辑
 */
public class VojsVideoLiveAlbumHolder extends VojsBaseViewHolder {
    private View itemView;
    private ItemGifColorFilterImageView vojs_hot_activity_image;
    private TextView vojs_hot_activity_time;
    private TextView vojs_tv_live_type;
    private TextView vojs_live_title;
    private TextView vojs_live_subtitle;

    /**
     * Holds the trimmed first thumbnail of the last bound item, or null when it had none. It is
     * overwritten on every bind before being passed to the image loader.
     */
    private String imgUrl = null;

    public VojsVideoLiveAlbumHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        vojs_hot_activity_time = (TextView) getView(itemView, R.id.vojs_hot_activity_time);
        vojs_tv_live_type = (TextView) getView(itemView, R.id.vojs_tv_live_type);
        vojs_live_title = (TextView) getView(itemView, R.id.vojs_live_title);
        vojs_live_subtitle = (TextView) getView(itemView, R.id.vojs_live_subtitle);

        vojs_hot_activity_image = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_hot_activity_image);

        // Initial size: the height is the value from Utils.dip2px(context, 87), and the width is
        // that value times 16/9 in integer math. For example, 261 gives 261*16/9 = 464.
        vojs_hot_activity_image.getLayoutParams().height = Utils.dip2px(context, 87);
        vojs_hot_activity_image.getLayoutParams().width = Utils.dip2px(context, 87) * 16 / 9;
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

        // These params are changed in place on each bind. On a screen 1080 wide, the width is
        // (int)(0.38133332*1080) = 411 and the height is (int)(411*0.556338) = 228.
        ViewGroup.LayoutParams params = vojs_hot_activity_image.getLayoutParams();
        params.width = (int) (0.38133332F * MyApplication.width);
        params.height = (int) (params.width * 0.556338f);

        vojs_hot_activity_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), "yyyy-MM-dd"));

        searchKey(vojs_live_title, bean.title, keyword);
        searchKey(vojs_live_subtitle, bean.summary, keyword);
        // "直播中" gets a red background with wider side padding, and "未开始" gets grey with even
        // padding. Any other non-empty footer gets grey and keeps its current padding.
        if (!TextUtils.isEmpty(bean.footer)) {
            vojs_tv_live_type.setVisibility(View.VISIBLE);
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
        // The text is set even when the footer is empty or null, so a reused row loses the
        // previous item's status text.
        vojs_tv_live_type.setText(bean.footer);
        //隐藏直播状态
        vojs_tv_live_type.setVisibility(View.GONE);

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

    /**
     * The view's background must be a GradientDrawable because of the cast. Its fill and a 1-pixel
     * stroke get the same colour, and Color.parseColor throws IllegalArgumentException on a string
     * it cannot parse.
     */
    public void setBg(String color, View view) {
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        bg.setColor(Color.parseColor(color));
        bg.setStroke(1, Color.parseColor(color));

    }
}
