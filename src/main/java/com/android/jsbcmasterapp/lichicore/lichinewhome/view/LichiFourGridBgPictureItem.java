/*
 * Renders a news card with a rounded thumbnail, a title, optional source and footer labels, and a
 * play icon for video-like articles. init inflates the layout and looks up the widgets once, so it
 * must run before setWidth or setData, which both use the cached views and bottomLp. initData
 * picks either the item itself or one of its child articles by position, then fills every widget
 * from that one bean. setWidth resizes the outer container and keeps the image box at a 165:93
 * ratio.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * 荔枝 新闻卡片样式
 */
public class LichiFourGridBgPictureItem extends BaseLinearLayout {


    public Context context;
    public TextView tv_title,tv_newstype, tv_source;
    public RelativeLayout rl_images;
    public ImageView news_image;
    public View bottomtext_layout;
    /**
     * Keeps the bottom text layout's params object so setWidth can later clear the 10dp top margin
     * that init sets.
     */
    private LinearLayout.LayoutParams bottomLp;//底部文字布局参数
    public ItemColorFilterImageView image_play_icon;
    public LinearLayout linear_live_video;

    public LichiFourGridBgPictureItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiFourGridBgPictureItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_four_grid_bg_picture_item"), this);
        image_play_icon = (ItemColorFilterImageView) findViewById(Res.getWidgetID("image_play_icon"));
        tv_newstype = (TextView) findViewById(Res.getWidgetID("tv_newstype"));
        linear_live_video = (LinearLayout) findViewById(Res.getWidgetID("linear_live_video"));
        rl_images = (RelativeLayout) findViewById(Res.getWidgetID("rl_images"));
        news_image = (ImageView) findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) findViewById(Res.getWidgetID("tv_source"));
        bottomtext_layout = findViewById(Res.getWidgetID("bottomtext_layout"));

        // Image corners are rounded by LichiUtils.corner dp, converted to pixels for the current
        // screen density.
        ViewTool.setViewRound(news_image, Utils.dip2px(context, LichiUtils.corner));

        bottomLp = (LinearLayout.LayoutParams) bottomtext_layout.getLayoutParams();
        bottomLp.topMargin = Utils.dip2px(context,10);
        registWidget("title", tv_title);
    }

    @Override
    public void setWidth(int width) {
        // A card given an explicit width loses the 10dp gap that init placed above the bottom
        // text.
        bottomLp.topMargin = 0;
        setRlWidth(width);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean item) {
        initData(item,0);
    }


    @Override
    public void setData(NewsListBean item,int postion) {
        initData(item,postion);
    }

    /**
     * Chooses the bean to show. A ChildListBean with more than postion articles yields
     * articles[postion]; otherwise the item itself is used. For example, postion 2 with three
     * articles shows the third article, while postion 2 with two articles falls back to the
     * container.
     */
    public void initData(NewsListBean item,int postion) {
        NewsListBean bean;
        if (item instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) item;
            if (childListBean.articles != null && childListBean.articles.size() > postion) {
                bean = childListBean.articles.get(postion);
            } else {
                bean = item;
            }
        } else {
            bean = item;
        }
        // setRoute receives the same chosen bean whose fields fill the card.
        setRoute(context, bean);
        // 标题
        tv_title.setText(bean.title);
        // 资讯来源
        tv_source.setVisibility(TextUtils.isEmpty(bean.articleFrom) ? View.GONE : View.VISIBLE);
        // The visibility set just above also depends on articleFrom: null or empty hides the label
        // so it takes no space.
        tv_source.setText(bean.articleFrom);
        //footer
        tv_newstype.setVisibility(TextUtils.isEmpty(bean.footer) ? View.GONE : View.VISIBLE);
        tv_newstype.setText(bean.footer);
        // 是否视频
        if (3060 == bean.articleType
                || 40 == bean.articleType
                || 63 == bean.articleType
                || 1 == bean.haveVideo) {
            // Article types 3060, 40 and 63, or haveVideo equal to 1, show the play icon. Every
            // other bean hides it, which also resets the icon on a view reused for a different
            // article.
            image_play_icon.setVisibility(View.VISIBLE);
        } else {
            image_play_icon.setVisibility(View.GONE);
        }

        // Type 50 beans with a non-empty publisher photo show that photo. All others, including
        // type 50 without a publisher, show the first thumbnail from getThumbnailsJson(0).
        if (50 == bean.articleType && bean.publisher != null &&
        !TextUtils.isEmpty(bean.publisher.photo)) {
            NewsHolderUtil.showImage(context, news_image, bean.publisher.photo);
        }else {
            NewsHolderUtil.showImage(context, news_image, bean.getThumbnailsJson(0));
        }
    }

    public void setRlWidth(int width) {
        ViewGroup.LayoutParams layoutParams = linear_live_video.getLayoutParams();
        layoutParams.width = width;
        linear_live_video.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {

        ViewGroup.LayoutParams layoutParams = rl_images.getLayoutParams();
        layoutParams.width = width;
        // Height follows a 165:93 ratio with the fraction truncated; for example, width 330 gives
        // 330 * 93 / 165 = 186.
        layoutParams.height = (int) (layoutParams.width * 93 * 1.0 / 165.0);
        rl_images.setLayoutParams(layoutParams);
    }

}
