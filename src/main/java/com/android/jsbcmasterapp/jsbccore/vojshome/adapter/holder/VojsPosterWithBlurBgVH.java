/*
 * Binds one poster cell of a three-column grid: a blurred copy of the item's first thumbnail fills
 * a square, a smaller sharp copy sits on it with a shadow border between, plus an optional corner
 * tag and a title. The constructor inflates the layout, finds the children and sizes them once
 * from the screen width, so each later bind only changes content. refreshUi fills the cell from a
 * NewsListBean; keyword must be set before a bind to reach that bind's title.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import demo.android.com.devlib.utils.DevConfig;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 海报：有模糊背景，有阴影，角标，标题
 */
public class VojsPosterWithBlurBgVH extends VojsBaseViewHolder {
    //每行3个
    public final static int SPAN_COUNT = 3;
    //每个item左右的margin
    public final static int ITEM_SPACING = 16;
    //开头和结尾的item的额外padding
    public final static int START_END_ITEM_SPACING = 16;
    //第一行item的top
    public final static int FIRST_ROW_ITEM_TOP_PADDING = 12;
    //其余行item的top
    public final static int OTHER_ROW_ITEM_TOP_PADDING = 16;
    //外层正方形与内层图片之间的差值（dp）
    public final static int POSTER_AND_BG_PADDING = 15;
    //阴影border比内层图片多出的宽度（dp）
    public final static int POSTER_SHADOW_WIDTH = 2;
    //外层正方形布局
    private final FrameLayout posterLayout;
    //外层正方形布局上的背景色
    private final ImageView posterBG;
    //带圆角的阴影border
    private final View posterBorder;
    //内层正方形布局
    private final ItemGifColorFilterImageView poster;
    //角标
    private final TextView cornerTag;
    //底部标题
    private final TextView title;

    /**
     * Passed with the title to the base-class searchKey on each bind; changing it affects only
     * later binds.
     */
    public String keyword; //搜索词

    public VojsPosterWithBlurBgVH(ViewGroup parent) {
        // Inflated with a null root, so the layout's own root params are dropped and
        // setComponentSize supplies them.
        super(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.vojs_item_poster_with_shadow, null));
        posterLayout = itemView.findViewById(R.id.poster_layout);
        posterBG = itemView.findViewById(R.id.poster_bg);
        posterBorder = itemView.findViewById(R.id.poster_border);
        poster = itemView.findViewById(R.id.poster);
        cornerTag = itemView.findViewById(R.id.corner_tag);
        title = itemView.findViewById(R.id.poster_title);
        // Must run after the views are found and after super sets context, since it sizes those
        // views and converts dp through context.
        setComponentSize();
    }

    @Override
    public void refreshUi(final int position, BaseBean item) {
        // Any exception, such as a failed cast when item is not a NewsListBean, is printed and the
        // rest of the bind is skipped, leaving views as an earlier bind left them.
        try {
            //配置基本数据
            final NewsListBean newsBean = (NewsListBean) item;
            // With no thumbnails, neither image is loaded and both image views are cleared.
            if (newsBean.thumbnailsJson != null && newsBean.thumbnailsJson.size() > 0) {
                // Only the first thumbnail is used; the same URL feeds both the sharp poster and
                // the blurred background.
                String imgUrl = newsBean.thumbnailsJson.get(0);
                //显示前景底图
                NewsHolderUtil.showListSmallImage(context, poster, imgUrl, true, false);
                //显示模糊背景
                RequestOptions requestOptions = new RequestOptions().transform(new BlurTransformation(14, 4), new CenterCrop());
                // Blur (radius 14, sampling 4) runs before CenterCrop, so the blurred bitmap is
                // then cropped to fill the square.
                Glide.with(context).load(imgUrl).apply(requestOptions).into(posterBG);
            } else {
                // Clearing both targets cancels any load still pending from an earlier item on
                // this recycled holder, so an old image cannot arrive late; the drawables are then
                // nulled.
                Glide.with(context).clear(poster);
                Glide.with(context).clear(posterBG);
                poster.setImageDrawable(null);
                posterBG.setImageDrawable(null);
            }
            //角标
            if (newsBean.chargeType == 20) {
                // chargeType 20 gets the member tag and 10 the paid tag; any other value hides it.
                // With DevConfig.isFilter set, both use the gray background.
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.corner_tag_vip_text));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_vip_bg);
                cornerTag.setText("会员");
            } else if (newsBean.chargeType == 10) {
                cornerTag.setVisibility(View.VISIBLE);
                cornerTag.setTextColor(context.getResources().getColor(R.color.white));
                cornerTag.setBackgroundResource(DevConfig.isFilter ? R.drawable.gray_full_textview_shape : R.drawable.shape_corner_tag_pay_bg);
                cornerTag.setText("付费");
            } else {
                cornerTag.setVisibility(View.GONE);
            }
            //文本
            searchKey(title, newsBean.title, keyword);
            //点击事件
            posterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaced on each bind, so it captures this bind's newsBean and position; the
                    // position goes to setPosInList before Route runs on its result.
                    newsBean.setPosInList(position).Route(context, newsBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置整个Item的宽度，因为高度是wrap_content，所以不需要设置高度了。
     * 由宽度来调整各个部分控件尺寸
     */
    private void setComponentSize() {
        //宽度 = (屏幕宽度 - 64dp) / SPAN_COUNT
        float sx = dp2px(64);
        //每个item的总宽度
        int totalWidth = (int) ((MyApplication.width - sx) * 1.0f / SPAN_COUNT);
        //外层正方形是对于总宽度的。里面有padding，layout_height=wrap_content则自动改为它。
        int outterSquareSize = totalWidth;
        // After the null-root inflate the params are normally null and the else branch creates
        // them; if present they must be LinearLayout params or the cast throws.
        if (itemView.getLayoutParams() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.width = totalWidth;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
        setViewLayoutParams(posterLayout, outterSquareSize, outterSquareSize);
        setViewLayoutParams(posterBG, outterSquareSize, outterSquareSize);
        // Example at density 3 on a 1080px screen: sx = 192, totalWidth = (1080 - 192) / 3 = 296,
        // the inner poster is 296 - 45 = 251 and the border 251 + 6 = 257.
        int borderSize = (int) (outterSquareSize - dp2px(POSTER_AND_BG_PADDING) + dp2px(POSTER_SHADOW_WIDTH));
        setViewLayoutParams(posterBorder, borderSize, borderSize);
        int innerSquareSize = (int) (outterSquareSize - dp2px(POSTER_AND_BG_PADDING));
        setViewLayoutParams(poster, innerSquareSize, innerSquareSize);

        setViewLayoutParams(title, totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private float dp2px(float dp) {
        return SizeUtil.dp2px(context, dp);
    }

    private void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Writes back and requests layout only when a size changed; it needs the view to already
        // have params, as children inflated from XML do.
        if (p.height != height || p.width != width) {
            p.width = width;
            p.height = height;
            view.setLayoutParams(p);
        }
    }
}
