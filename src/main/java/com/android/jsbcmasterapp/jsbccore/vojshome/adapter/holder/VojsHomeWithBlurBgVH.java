/*
 * Binds one news item into a square grid cell. On every bind, refreshUi recomputes the cell's
 * sizes from the screen width and shows the first thumbnail twice: as a sharp poster and as a
 * blurred, centre-cropped backdrop behind it. It also picks a corner badge from the item's charge
 * type and makes a click route to the item. setComponentSize and setViewLayoutParams only resize
 * the views found in the constructor.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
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

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 首页 带底图新闻 自定义BaseViewHolder类
 *
 */
public class VojsHomeWithBlurBgVH extends BaseViewHolder {
    private View itemView;

    //列表式一行显示个数
    public static final int SPAN_COUNT = 3;
    //图片附近padding
    public static final int POSTER_AND_BG_PADDING = 15;  // dp
    //右边padding
    public static final int POSTER_SHADOW_WIDTH = 2;  // dp
    //封面距其他item左右间隔
    public static final int ITEM_SPACING = 16;    // dp
    //封面距其他item上下间隔  第一行
    public static final int FIRST_ROW_ITEM_TOP_PADDING = 12;    // dp
    //封面距其他item上下间隔  非第一行
    public static final int OTHER_ROW_ITEM_TOP_PADDING = 16;    // dp
    //与RecyclerView边界左右间隔
    public static final int START_END_ITEM_SPACING = 12;    // dp
    private final View posterBorder;
    private final ImageView posterBG;
    private final ItemGifColorFilterImageView poster;
    private final TextView cornerTag;
    private final TextView title;
    private final RelativeLayout posterLayout;
    /**
     * Reassigned on every bind; the explicit null in the else branch keeps a recycled holder from
     * loading the previous item's image when the new item has no thumbnails.
     */
    private String imgUrl = null;

    public VojsHomeWithBlurBgVH(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        posterLayout = itemView.findViewById(R.id.poster_layout);
        posterBG = itemView.findViewById(R.id.poster_bg);
        posterBorder = itemView.findViewById(R.id.poster_border);
        poster = itemView.findViewById(R.id.poster);
        cornerTag = itemView.findViewById(R.id.corner_tag);
        title = itemView.findViewById(R.id.poster_title);
    }

    @Override
    public void refreshUi(final int position, BaseBean data) {
        // Any exception, such as a ClassCastException when data is not a NewsListBean, is caught
        // and ends the bind, leaving the later views as they were.
        try {
            setComponentSize();
            final NewsListBean newsBean = (NewsListBean) data;

            // Only the first thumbnail is used, trimmed of surrounding whitespace; a null or empty
            // list gives no URL.
            if (newsBean.thumbnailsJson != null && newsBean.thumbnailsJson.size() > 0) {
                imgUrl = newsBean.thumbnailsJson.get(0).trim();
            } else {
                imgUrl = null;
            }
            //正常图片
            NewsHolderUtil.showListSmallImage(context, poster, imgUrl, true, false);

            //图片底图
            RequestOptions ropImg = new RequestOptions().transform(new BlurTransformation(14, 4), new CenterCrop());
            // The same URL loads again into the background view, blurred with radius 14 at a
            // sampling of 4 and then centre-cropped to fill the square set in setComponentSize.
            Glide.with(context).load(imgUrl).apply(ropImg).into(posterBG);

            int labelType = newsBean.chargeType;
            // chargeType 20 shows the member badge and 10 the paid badge, each with its own text
            // colour and background; any other value hides the badge, so a recycled cell does not
            // keep the previous item's badge.
            if (labelType == 20) {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.corner_tag_vip_text));
                cornerTag.setBackgroundResource(R.drawable.shape_corner_tag_vip_bg);
                cornerTag.setText("会员");
            } else if (labelType == 10) {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.white));
                cornerTag.setBackgroundResource(R.drawable.shape_corner_tag_pay_bg);
                cornerTag.setText("付费");
            } else {
                cornerTag.setVisibility(View.GONE);
            }

            title.setText(newsBean.title);

            // The listener is replaced on each bind so the click uses this item and position; the
            // position goes through setPosInList before Route is called.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsBean.setPosInList(position).Route(context, newsBean);
                }
            });
        } catch (Exception exp) {

        }
    }

    /**
     * The cell side is (MyApplication.width − 64dp) / 3, truncated by the int cast. For example,
     * at 1080px and density 3: (1080 − 192) / 3 = 296px for the layout and backdrop, 296 − 45 =
     * 251px for the poster, and 251 + 6 = 257px for the border, which is the poster plus the
     * shadow width.
     */
    private void setComponentSize() {
        int w = Utils.dip2px(context, 64);
        int itemWidth = (int) ((MyApplication.width - w) * 1f / SPAN_COUNT);
        setViewLayoutParams(posterLayout, itemWidth, itemWidth);
        setViewLayoutParams(posterBG, itemWidth, itemWidth);
        int posterBorderWH = (int) (itemWidth - dp(POSTER_AND_BG_PADDING) + dp(POSTER_SHADOW_WIDTH));
        setViewLayoutParams(posterBorder, posterBorderWH, posterBorderWH);
        int posterWH = (int) (itemWidth - dp(POSTER_AND_BG_PADDING));
        setViewLayoutParams(poster, posterWH, posterWH);
    }

    private float dp(float dp) {
        return SizeUtil.dp2px(context, dp);
    }

    // 设置组件大小
    private void setViewLayoutParams(View view, int width, int height) {
        // Edits the existing params in place, so the view must already have params from its
        // inflated layout; setLayoutParams is called again so the new size takes effect on the
        // next layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
