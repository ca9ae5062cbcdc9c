/*
 * Shows a topic card with a large cover image, a vertical list of entries drawn by
 * LichiTopicBigPictureItemAdapter, and a footer. initData rounds the cover, loads the banner image
 * or the first thumbnail with Glide, and replaces the adapter's entries. Once the picture arrives,
 * the cover height is set so it keeps the picture's aspect ratio at screen width minus 30dp.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiTopicBigPictureItemAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LichiTopicBigPictureItem extends BaseLinearLayout {
    private ImageView news_image;
    private TextView tv_footer;
    private RecyclerView recycler_view;
    private Context context;
    private LichiTopicBigPictureItemAdapter adapter;

    public LichiTopicBigPictureItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiTopicBigPictureItem(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_topic_big_picture_item"), this);

        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_footer = findViewById(Res.getWidgetID("tv_footer"));
        recycler_view = findViewById(Res.getWidgetID("recycler_view"));

        // One adapter per view, reused across binds; each initData call replaces its entries.
        adapter = new LichiTopicBigPictureItemAdapter(context);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(adapter);
    }

    /**
     * Width is ignored because the image height is derived from MyApplication.width in the Glide
     * callback.
     */
    @Override
    public void setWidth(int width) {
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean, 0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int position) {
        initData(newsListBean, position);
    }

    private void initData(NewsListBean newsListBean, int position) {
        ViewTool.setViewRound(news_image, Utils.dip2px(context, LichiUtils.corner));

        Glide.with(news_image).load(!TextUtils.isEmpty(newsListBean.bannerImage) ? newsListBean.bannerImage : newsListBean.getThumbnailsJson(0))
                .error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide apply the error drawable to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Multiplying before dividing keeps integer precision. Example: a screen width of
                // 1080 minus 90px for 30dp gives 990, so an 800x600 picture gets 990*600/800 =
                // 742px height. Returning false lets Glide still set the drawable into news_image.
                news_image.getLayoutParams().height = (MyApplication.width - Utils.dip2px(context, 30)) * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                return false;
            }
        }).into(news_image);


        // When list is null, the adapter is cleared of entries from the previous bind.
        if (newsListBean.extraJsonBean != null && newsListBean.extraJsonBean.list != null) {
            adapter.setData(newsListBean.extraJsonBean.list);
        } else {
            adapter.setData(new ArrayList<>());
        }

        // The footer is hidden when empty; its text is set either way.
        tv_footer.setVisibility(TextUtils.isEmpty(newsListBean.footer) ? GONE : VISIBLE);
        tv_footer.setText(newsListBean.footer);
    }
}
