/*
 * Binds one square poster tile that sits on a blurred, cropped copy of its own image, with a
 * charge tag and a title underneath. The tile sizes are worked out once in the constructor from
 * the screen width, so three tiles share the row. Each refreshUi call loads the first thumbnail
 * twice, once as the sharp poster and once as the blurred background. It then sets the tag from
 * chargeType and routes a tap to the bean's own Route handler.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.utils.SizeUtil;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import demo.android.com.devlib.utils.DevConfig;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图+模糊 视图
 */
public class VojsBcPLayerPosterWithBlurBgVH extends VojsBaseViewHolder {
    /**
     * This field is passed to searchKey with the title. It stays null unless the caller sets it.
     */
    public String keyword;
    public static final int SPAN_COUNT = 3;
    public static final int START_END_ITEM_SPACING = 16;
    public static final int ITEM_SPACING = 16;
    public static final int FIRST_ROW_ITEM_TOP_PADDING = 12;
    public static final int OTHER_ROW_ITEM_TOP_PADDING = 16;
    public static final int POSTER_AND_BG_PADDING = 15;
    public static final int POSTER_SHADOW_WIDTH = 2;

    /**
     * Field initializers run right after super(...) returns, so itemView is already set when they
     * run. They also run before setComponentSize, which needs these views.
     */
    private final FrameLayout posterLayout = (FrameLayout) itemView.findViewById(R.id.poster_layout);
    private final ImageView posterBG = (ImageView) itemView.findViewById(R.id.poster_bg);
    private final View posterBorder = itemView.findViewById(R.id.poster_border);
    private final ItemGifColorFilterImageView poster = (ItemGifColorFilterImageView) itemView.findViewById(R.id.poster);
    private final TextView cornerTag = (TextView) itemView.findViewById(R.id.corner_tag);
    private final TextView title = (TextView) itemView.findViewById(R.id.poster_title);

    public VojsBcPLayerPosterWithBlurBgVH(ViewGroup parent) {
        // The layout is inflated with a null parent, so the root view starts without layout
        // params. setComponentSize then takes its else branch and creates LinearLayout params.
        super(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.vojs_item_poster_live_with_shadow, null));
        setComponentSize();
    }

    @Override
    public void refreshUi(final int position, BaseBean bean) {
        try {
            final NewsListBean newsBean = (NewsListBean) bean;
            // Only the first thumbnail is used. With a null or empty list, no image is loaded and
            // both image views keep whatever they last showed.
            if (newsBean.thumbnailsJson != null && newsBean.thumbnailsJson.size() > 0) {
                String imageSrc = newsBean.thumbnailsJson.get(0);
                NewsHolderUtil.showListSmallImage(context, poster, imageSrc, true, false);

                // BlurTransformation(14, 4) blurs with radius 14 after scaling the image down by
                // 4. CenterCrop then fills the square background.
                RequestOptions options = new RequestOptions()
                        .transform(new BlurTransformation(14, 4)
                        , new CenterCrop());
                Glide.with(context).load(imageSrc).apply(options).into(posterBG);
            }

            // chargeType 20 shows a "会员" tag and 10 shows a "付费" tag. Any other value hides the
            // tag. When DevConfig.isFilter is on, both tags use the gray background.
            int type = newsBean.chargeType;
            if (type == 20) {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.corner_tag_vip_text));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_vip_bg);
                cornerTag.setText("会员");
            } else if (type == 10) {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.white));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_pay_bg);
                cornerTag.setText("付费");
            } else {
                cornerTag.setVisibility(View.GONE);
            }

            searchKey(title, newsBean.title, keyword);

            posterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and stored on the bean before routing.
                    newsBean.setPosInList(position).Route(context, newsBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setComponentSize() {
        float TOP_AND_BOTTOM_SPACE_LIMITED_HEIGHT = dp2px(44 + 20);
        // The cover side is (screen width − 80dp) / SPAN_COUNT. For example, a 1080px screen at
        // density 3 gives (1080 − 240) / 3 = 280px.
        int coverHeight = (int) ((MyApplication.width - Utils.dip2px(context, 80f)) * 1.0f / SPAN_COUNT);

        if (itemView.getLayoutParams() != null) {
            // The existing params must be LinearLayout.LayoutParams, or the cast throws.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            lp.width = coverHeight;
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(coverHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }
        // The tile frame and the blurred background both take the full square, for example 280 ×
        // 280px.
        setViewLayoutParams(posterLayout, coverHeight, coverHeight);
        setViewLayoutParams(posterBG, coverHeight, coverHeight);

        // The border is the cover less 15dp plus the 2dp shadow. At density 3 that is 280 − 45 + 6
        // = 241px.
        int borderWidth = (int) (coverHeight - dp2px(POSTER_AND_BG_PADDING) + dp2px(POSTER_SHADOW_WIDTH));
        setViewLayoutParams(posterBorder, borderWidth, borderWidth);

        // The poster is the cover less 15dp, so 235px in the same example. This leaves the blurred
        // background showing around it.
        int posterWidth = (int) (coverHeight - dp2px(POSTER_AND_BG_PADDING));
        setViewLayoutParams(poster, posterWidth, posterWidth);

        // The title is as wide as the cover, so long titles wrap inside the tile.
        setViewLayoutParams(title, coverHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private float dp2px(float dp) {
        // Returns a float, so callers cast the result to int after their arithmetic.
        return SizeUtil.dp2px(context, dp);
    }

    /**
     * The view must already have layout params, as views inflated inside a parent layout do. New
     * params are set only when width or height actually differ, which avoids a needless layout
     * request.
     */
    private void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height || lp.width != width) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
