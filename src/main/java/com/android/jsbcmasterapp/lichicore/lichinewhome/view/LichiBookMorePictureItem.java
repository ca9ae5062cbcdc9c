/*
 * Shows one article as a titled picture cell, with an image area fixed to a 157:92 ratio inside an
 * outer background sized to the given width. Both setData variants resolve a ChildListBean to one
 * article, set the title and install the click route from the base class. They differ in image
 * source. The one-argument form uses the first article, prefers bannerImage and rounds the
 * corners. The positional form uses the article at that index and loads only its first thumbnail.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class LichiBookMorePictureItem extends BaseLinearLayout {
    public Context context;

    public RelativeLayout ll_bg, rl_book_bg;
    public ImageView news_image;
    public TextView tv_title;
    public ChildListBean childListBean;
    public NewsListBean newsListBean;

    public LichiBookMorePictureItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiBookMorePictureItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_book_more_picture_item"), this);
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        ll_bg = findViewById(Res.getWidgetID("ll_bg"));
        rl_book_bg = findViewById(Res.getWidgetID("rl_book_bg"));
        // Registering under "title" lets the inherited setWidgetStyle apply the server's title
        // style.
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        // The outer background gets the width first, then the image area gets the same width and a
        // derived height.
        setRlWidth(width);
        ViewGroup.LayoutParams params = rl_book_bg.getLayoutParams();
        params.width = width;
        // Keeps a 157:92 aspect; for example, width 314 gives height 314*92/157 = 184.
        params.height = (int) (params.width * 92 * 1.0 / 157);
        rl_book_bg.setLayoutParams(params);
    }

    public void setRlWidth(int width) {
        ViewGroup.LayoutParams params = ll_bg.getLayoutParams();
        params.width = width;
        ll_bg.setLayoutParams(params);
    }

    @Override
    public void setData(NewsListBean bean) {
        int position = 0;
        // A ChildListBean with at least one article is replaced by its first article; any other
        // bean is shown as is.
        if (bean instanceof ChildListBean
                && ((ChildListBean) bean).articles != null
                && ((ChildListBean) bean).articles.size() > position) {
            bean = ((ChildListBean) bean).articles.get(position);
        }
        setRoute(context, bean);
        tv_title.setText(bean.title);
        // Uses bannerImage when present, otherwise the bean's first thumbnail via
        // getThumbnailsJson(0), with corners rounded by LichiUtils.corner dp.
        NewsHolderUtil.showCircleImage(context, news_image, TextUtils.isEmpty(bean.bannerImage) ? bean.getThumbnailsJson(0) : bean.bannerImage, Utils.dip2px(context, LichiUtils.corner));
    }

    @Override
    public void setData(NewsListBean bean, int position) {
        // A ChildListBean with more than position articles is replaced by the article at that
        // index; otherwise the bean itself is shown.
        if (bean instanceof ChildListBean
                && ((ChildListBean) bean).articles != null
                && ((ChildListBean) bean).articles.size() > position) {
            bean = ((ChildListBean) bean).articles.get(position);
        }
        setRoute(context, bean);
        tv_title.setText(bean.title);
        // Unlike the one-argument form, bannerImage is not consulted here; the first thumbnail or
        // "" is loaded through showImage.
        NewsHolderUtil.showImage(context, news_image, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "", true);
    }

    private void initListener() {
    }

    @Override
    public void setWidthHeight(int width, int height) {
    }

}
