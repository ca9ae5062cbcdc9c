/*
 * Shows square poster cards in which the first thumbnail appears twice: sharp in the middle, and
 * blurred and center-cropped as the card background, so the gap around the poster shows the blur.
 * Each bind also sets a member or paid corner tag from chargeType, the title, and a click on the
 * card that routes the bean. Each bind recomputes every size from screen width so that three cards
 * fit across. All holders share setViewLayoutParams, which only touches layout params when a size
 * has changed.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 带模糊背景的海报 Adapter
 */
public class VojsPosterWithBlurBgAdapter extends BaseViewHolderAdapter {

    /**
     * 海报与背景之间的留白（dp），留白处显示模糊背景图
     */
    public static final int POSTER_AND_BG_PADDING = 15;
    /**
     * Extra dp added to the border view beyond the poster size, so the border is slightly larger
     * than the poster.
     */
    public static final int POSTER_SHADOW_WIDTH = 2;//2dp


    /**
     * Assigned directly by callers and read by getItemCount and onBindViewHolder; a null list
     * shows no items.
     */
    public ArrayList<NewsListBean> list;

    public VojsPosterWithBlurBgAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsPosterWithBlurBgAdapterViewHolder(context,
                LayoutInflater.from(context)
                        .inflate(R.layout.lichi_item_poster_with_shadow, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    public class VojsPosterWithBlurBgAdapterViewHolder extends BaseViewHolder {

        private FrameLayout posterLayout;
        private ImageView posterBG;
        private View posterBorder;
        private ItemGifColorFilterImageView poster;
        private TextView cornerTag;
        private TextView title;

        public VojsPosterWithBlurBgAdapterViewHolder(Context context, View view) {
            super(context, view);
            posterLayout = view.findViewById(R.id.poster_layout);
            posterBG = view.findViewById(R.id.poster_bg);
            posterBorder = view.findViewById(R.id.poster_border);
            poster = view.findViewById(R.id.poster);
            cornerTag = view.findViewById(R.id.corner_tag);
            title = view.findViewById(R.id.poster_title);
        }

        @Override
        public void refreshUi(int position, BaseBean data) {
            final NewsListBean newsBean = (NewsListBean) data;
            //海报 & 背景
            if (newsBean.thumbnailsJson != null && newsBean.thumbnailsJson.size() > 0) {
                // Only the first thumbnail is used, for both the poster and the blurred
                // background.
                String posterUrl = newsBean.thumbnailsJson.get(0);
                NewsHolderUtil.showListSmallImage(context, poster, posterUrl, true, false);
                //背景图处理
                RequestOptions options =
                        new RequestOptions()
                                .transform(new BlurTransformation(14, 4), new CenterCrop());
                // The blur runs before CenterCrop, in the listed order, and the result fills the
                // square background view.
                Glide.with(context).load(posterUrl).apply(options).into(posterBG);
            } else {
                // With no thumbnail, both views have their Glide requests cleared and their images
                // removed. A recycled holder therefore neither shows the previous item's picture
                // nor receives its late load.
                Glide.with(context).clear(poster);
                Glide.with(context).clear(posterBG);
                poster.setImageDrawable(null);
                posterBG.setImageDrawable(null);
            }

            //角标处理
            int chargeType = newsBean.chargeType;
            // chargeType 20 shows the member tag, 10 shows the paid tag, and any other value hides
            // the tag. When DevConfig.isFilter is set, both tags use the gray background drawable
            // instead of their own.
            if (chargeType == 20) {//vip
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(
                        context.getResources().getColor(R.color.corner_tag_vip_text));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_vip_bg);
                cornerTag.setText("会员");
            } else if (chargeType == 10) {// pay
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.white));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_pay_bg);
                cornerTag.setText("付费");
            } else {
                cornerTag.setVisibility(View.GONE);
            }

            //新闻标题
            title.setText(newsBean.title);
            //单加点击路由
            posterLayout.setOnClickListener(new View.OnClickListener() {
                // The click is set on posterLayout rather than the whole item view, and it routes
                // the bean captured at this bind.
                @Override
                public void onClick(View v) {
                    newsBean.Route(context, newsBean);
                }
            });

            //海报相关大小处理
            int width =
                    (int)
                            (1.0f * (MyApplication.width -
                                            //横向各两个padding影响的宽度
                                            Utils.dip2px(context, 60))
                                    / 3);
            // The card side is a third of screen width after 60dp of horizontal padding. At 1080
            // px and density 3 this is (1080 - 180) / 3 = 300 px, used for both the card and the
            // blurred background.
            setViewLayoutParams(posterLayout, width, width);
            setViewLayoutParams(posterBG, width, width);
            // The border is the poster size plus the shadow width: 300 - 45 + 6 = 261 px in the
            // same example.
            setViewLayoutParams(
                    posterBorder,
                    width
                            - Utils.dip2px(context, POSTER_AND_BG_PADDING)
                            + Utils.dip2px(context, POSTER_SHADOW_WIDTH),
                    width
                            - Utils.dip2px(context, POSTER_AND_BG_PADDING)
                            + Utils.dip2px(context, POSTER_SHADOW_WIDTH));
            // The poster is the card side minus the 15dp gap, 255 px in the example, which leaves
            // the blurred background showing around it.
            setViewLayoutParams(
                    poster,
                    width
                            - Utils.dip2px(context, POSTER_AND_BG_PADDING),
                    width
                            - Utils.dip2px(context, POSTER_AND_BG_PADDING));
            // The title box is two lines of 17dp, so it is 34dp tall and as wide as the card.
            int titleHeight = 17;
            setViewLayoutParams(title, width, Utils.dip2px(context, titleHeight * 2));
        }

    }

    /**
     * Writes and reapplies params only when the width or height differs, so rebinding at an
     * unchanged size skips setLayoutParams and the layout request it causes. The view must already
     * have layout params.
     */
    private void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != height || params.width != width) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

}
