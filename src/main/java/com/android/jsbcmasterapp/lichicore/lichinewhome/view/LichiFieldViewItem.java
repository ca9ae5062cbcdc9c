/*
 * Shows an on-site card with a wide image, an optional play icon and a title that can carry a
 * footer tag. setWidth sets the row width and gives the image container a 325:184 aspect. initData
 * picks the child article at the adapter position when given a ChildListBean, then binds route,
 * title, icon and image from that article.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场
 */
public class LichiFieldViewItem extends BaseLinearLayout {

    public Context context;
    public LinearLayout ll_bg;
    public RelativeLayout rl_news_image;
    private ImageView image_play_icon;
    public ItemGifColorFilterImageView news_image;
    private TagTextView tv_title;

    public LichiFieldViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiFieldViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_field_view_item"), this);
        ll_bg = findViewById(Res.getWidgetID("ll_bg"));
        rl_news_image = findViewById(Res.getWidgetID("rl_news_image"));
        image_play_icon = findViewById(Res.getWidgetID("image_play_icon"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        setRlWidth(width);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean, 0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int adapterPosition) {
        initData(newsListBean, adapterPosition);
    }

    /**
     * newsListBean must not be null, since its fields are read without a check.
     */
    public void initData(NewsListBean newsListBean, int adapterPosition) {
        if (newsListBean instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) newsListBean;
            // When adapterPosition is past the end of articles, the container bean is shown
            // instead.
            if (childListBean.articles.size() > adapterPosition) {
                newsListBean = childListBean.articles.get(adapterPosition);
            }
        }
        setRoute(context, newsListBean);
        // A non-empty footer is shown as a tag next to the title; otherwise the plain title is
        // set.
        if (!TextUtils.isEmpty(newsListBean.footer)) {
            List<String> list = new ArrayList<>();
            list.add(newsListBean.footer);
            tv_title.setContentAndTag(newsListBean.title, list);
        } else {
            tv_title.setText(newsListBean.title);
        }
        // The play icon shows only for articleType 40.
        image_play_icon.setVisibility(40 == newsListBean.articleType ? VISIBLE : GONE);
        // bannerImage takes precedence over the first thumbnail. The corner radius is
        // LichiUtils.corner converted from dp to pixels.
        NewsHolderUtil.showCircleImage(context, news_image, !TextUtils.isEmpty(newsListBean.bannerImage)
                ? newsListBean.bannerImage : newsListBean.getThumbnailsJson(0), Utils.dip2px(context, LichiUtils.corner));
    }

    public void setRlWidth(int width) {
        // Only the width changes here; setImagewidth sets the image height.
        ViewGroup.LayoutParams linearParams1 = ll_bg.getLayoutParams();
        linearParams1.width = width;
        ll_bg.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // Height is width·184/325: width 325 gives 184, and width 650 gives 368.
        layoutParams.height = (int) (layoutParams.width * 184 * 1.0 / 325);
        rl_news_image.setLayoutParams(layoutParams);
    }

    private void initListener() {

    }
}
