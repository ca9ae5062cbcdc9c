/*
 * Shows one banner card with a rounded cover image and, for live-type articles, a status badge
 * reading 直播, 回看 or 预告. initData picks the article, taken from a group by index when possible, and
 * hands it to setRoute. It then sets up the badge from roomStatus and loads the cover with Glide.
 * Once the image arrives, its height is recomputed from the screen width and the image's own
 * aspect ratio.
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
import com.android.jsbcmasterapp.litchicore.R;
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

/**
 * 无Title的banner样式
 */
public class LichiNoTitleBannerItem extends BaseLinearLayout {
    public LinearLayout ll_bg;
    public RelativeLayout rl_news_image;
    public ItemGifColorFilterImageView news_image;
    public Context context;
    public RelativeLayout rl_live_state;
    public TextView tv_live_type;
    public TextView tv_newstype;
    public ImageView image_live;
    /**
     * Badge background from the layout, saved in init so the live branch can restore it after the
     * non-live branch replaced it on a recycled view.
     */
    private Drawable liveStateBg;

    public LichiNoTitleBannerItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiNoTitleBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_no_title_banner_item"), this);
        ll_bg = findViewById(Res.getWidgetID("ll_bg"));
        rl_news_image = findViewById(Res.getWidgetID("rl_news_image"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_live_type = findViewById(Res.getWidgetID("tv_live_type"));
        tv_newstype = findViewById(Res.getWidgetID("tv_newstype"));
        rl_live_state = findViewById(Res.getWidgetID("rl_live_state"));
        image_live = findViewById(Res.getWidgetID("image_live"));
        liveStateBg = rl_live_state.getBackground();
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data, 0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data, index);
    }


    public void initData(final NewsListBean bean, int index) {
        NewsListBean data = bean;
        // A group bean is replaced by the article at index only when its list exists and is long
        // enough; otherwise the bean itself is shown.
        if (data instanceof ChildListBean) {
            if (((ChildListBean) data).articles != null && ((ChildListBean) data).articles.size() > index) {
                data = ((ChildListBean) data).articles.get(index);
            }
        }
        setRoute(context, data);
        final List<String> labelList = new ArrayList<>();
        if (!TextUtils.isEmpty(data.footer)) {
            labelList.add(data.footer);
            int type = data.articleType;
        }
        // roomStatus 2 gets the live icon, the original badge background and a 51 by 21 dp badge.
        if (data.extraJsonBean != null && data.extraJsonBean.roomStatus == 2) {
            image_live.setVisibility(View.VISIBLE);
            rl_live_state.setBackground(liveStateBg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_live_state.getLayoutParams();
            layoutParams.width = Utils.dip2px(context, 51f);
            layoutParams.height = Utils.dip2px(context, 21f);
            rl_live_state.setLayoutParams(layoutParams);
            tv_live_type.setText("直播");
        } else {
            // Every other status hides the icon and uses a smaller 43 by 21 dp badge on the replay
            // background.
            image_live.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_live_state.getLayoutParams();
            layoutParams.width = Utils.dip2px(context, 43f);
            layoutParams.height = Utils.dip2px(context, 21f);
            rl_live_state.setBackgroundResource(R.mipmap.lichi_live_back_bg);
            rl_live_state.setLayoutParams(layoutParams);

            // Status 3 reads 回看; any other value, including a missing extraJsonBean, reads 预告.
            if (data.extraJsonBean != null && data.extraJsonBean.roomStatus == 3) {
                tv_live_type.setText("回看");
            } else {
                tv_live_type.setText("预告");

            }
        }
        // The badge's contents are set for every type, but it is shown only for articleType 70.
        rl_live_state.setVisibility(data.articleType == 70 ? View.VISIBLE : View.GONE);
        // The live banner image is used when non-empty, otherwise the first thumbnail.
        String url = !TextUtils.isEmpty(data.livebanner) ? data.livebanner : data.getThumbnailsJson(0);
        ViewTool.setViewRound(news_image, Utils.dip2px(context, LichiUtils.corner));
        // The default image serves as both the placeholder and the error image.
        Glide.with(news_image).load(url).error(Res.getMipMapID("img_default")).
                placeholder(Res.getMipMapID("img_default")).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error image itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The height follows the image's aspect ratio across the screen width minus 30 dp,
                // multiplying before dividing to keep integer precision; e.g. a 1080 px screen at
                // density 3 gives (1080-90)*600/1200 = 495 for a 1200x600 image.
                news_image.getLayoutParams().height = (MyApplication.width - Utils.dip2px(context, 30f)) * resource.getIntrinsicHeight()
                        / resource.getIntrinsicWidth();
                // Returning false lets Glide still set the drawable into news_image.
                return false;
            }
        }).into(news_image);
    }

    /**
     * Only the outer background width changes; the image container is sized separately by
     * setImagewidth.
     */
    public void setRlWidth(int width) {
        ViewGroup.LayoutParams layoutParams = ll_bg.getLayoutParams();
        layoutParams.width = width;
        ll_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // Keeps the cover container at a 345:112 ratio, e.g. width 690 gives 690*112/345 = 224.
        layoutParams.height = (int) (layoutParams.width * 112 * 1.0 / 345);
        rl_news_image.setLayoutParams(layoutParams);
    }

}
