/*
 * Renders a live-stream card shared by the live, preview and replay states: a title with an
 * optional footer tag, a rounded banner image and a status badge. init inflates the layout and
 * caches the widgets, plus the badge's original background. initData picks the bean to show, sets
 * the title, styles the badge from the room status and loads the image with Glide. Once the image
 * arrives, its height is resized to the image's aspect ratio. setWidth sizes the background and
 * the image container.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/***
 * 频道 新闻直播样式（直播 预告 回看共用一个item）
 * **/

public class LichiLiveItem extends BaseLinearLayout {


    public Context context;

    public TagTextView tv_title;
    public TextView tv_newstype;
    public ImageView image_live;
    public ItemGifColorFilterImageView news_image;
    public RelativeLayout rl_live_state, rl_news_image;
    public LinearLayout ll_bg;
    public TextView tv_live_type;
    /**
     * The badge background taken from the layout, kept so the live state can put it back after the
     * other branch has set a different resource on a reused view.
     */
    private Drawable liveStateBg;

    public LichiLiveItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiLiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_live_item"), this);
        ll_bg = (LinearLayout) findViewById(Res.getWidgetID("ll_bg"));
        rl_news_image = (RelativeLayout) findViewById(Res.getWidgetID("rl_news_image"));
        tv_title = (TagTextView) findViewById(Res.getWidgetID("tv_title"));
        news_image = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("news_image"));
        tv_live_type = (TextView) findViewById(Res.getWidgetID("tv_live_type"));
        tv_newstype = (TextView) findViewById(Res.getWidgetID("tv_newstype"));
        rl_live_state = (RelativeLayout) findViewById(Res.getWidgetID("rl_live_state"));
        image_live = (ImageView) findViewById(Res.getWidgetID("image_live"));
        liveStateBg = rl_live_state.getBackground();
        registWidget("title", tv_title);

        initListener();

    }


    private void initListener() {

    }


    @Override
    public void setWidth(int width) {
        setRlWidth(width);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean bean) {
        initData(bean, 0);
    }

    @Override
    public void setData(NewsListBean bean, int postion) {
        initData(bean, postion);
    }

    /**
     * A ChildListBean with more than postion articles shows articles[postion]; otherwise the given
     * bean is used as is.
     */
    public void initData(NewsListBean bean, int postion) {
        if (bean instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) bean;
            if (childListBean.articles != null && childListBean.articles.size() > postion) {
                bean = childListBean.articles.get(postion);
            }
        }
        setRoute(context, bean);
        // A non-empty footer becomes a tag beside the title, except for articleType 70 beans,
        // which get the plain title.
        if (!TextUtils.isEmpty(bean.footer)) {
            List<String> list = new ArrayList<>();
            list.add(bean.footer);
            if(bean.articleType != 70)
                tv_title.setContentAndTag(bean.title, list);
            else
                tv_title.setText(bean.title);
        } else {
            tv_title.setText(bean.title);
        }

        //直播、预告、回看 显示类型
        if (bean.extraJsonBean != null && bean.extraJsonBean.roomStatus == 2){
            // roomStatus 2 shows the live icon and a 51x21dp badge with the saved background. Any
            // other status, or no extraJsonBean, uses a 43x21dp badge with the replay background,
            // labelled 回看 for status 3 and 预告 otherwise.
            image_live.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_live_state.getLayoutParams();
            layoutParams.width = Utils.dip2px(context, 51);
            rl_live_state.setBackground(liveStateBg);
            layoutParams.height = Utils.dip2px(context, 21);
            rl_live_state.setLayoutParams(layoutParams);
            tv_live_type.setText("直播");
        }else {
            image_live.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_live_state.getLayoutParams();
            layoutParams.width = Utils.dip2px(context, 43);
            layoutParams.height = Utils.dip2px(context, 21);
            rl_live_state.setBackgroundResource(com.android.jsbcmasterapp.litchicore.R.mipmap.lichi_live_back_bg);
            rl_live_state.setLayoutParams(layoutParams);
            if (bean.extraJsonBean != null && bean.extraJsonBean.roomStatus == 3) {
                tv_live_type.setText("回看");
            } else {
                tv_live_type.setText("预告");
            }
        }

        // The badge is styled for every bean but shown only for articleType 70.
        rl_live_state.setVisibility( bean.articleType == 70 ? View.VISIBLE:View.GONE);


        String url;
        // livebanner is used when it is non-empty; otherwise the first thumbnail is used.
        if (TextUtils.isEmpty(bean.livebanner)) {
            url = bean.getThumbnailsJson(0);
        } else {
            url = bean.livebanner;
        }

        ViewTool.setViewRound(news_image, Utils.dip2px(context, LichiUtils.corner));
        // img_default is shown while the image loads and again if loading fails.
        Glide.with(news_image).load(url).error(Res.getMipMapID("img_default"))
                .placeholder(Res.getMipMapID("img_default"))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Height uses integer arithmetic. For example, with MyApplication.width 1080,
                    // density 3 and an 800x450 image, (1080 - 90) * 450 / 800 = 556. Returning
                    // false lets Glide still place the drawable into the view.
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //按图片比例动态设置高度
                        news_image.getLayoutParams().height =
                                (MyApplication.width - Utils.dip2px(context, 30)) * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                        return false;
                    }
                }).into(news_image);


    }


    public void setRlWidth(int width) {
        ViewGroup.LayoutParams layoutParams = ll_bg.getLayoutParams();
        layoutParams.width = width;
        ll_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // Container height follows a 345:112 ratio with the fraction truncated; for example, width
        // 690 gives 224.
        layoutParams.height = (int) (layoutParams.width * 112 * 1.0 / 345.0);
        rl_news_image.setLayoutParams(layoutParams);
    }

}
