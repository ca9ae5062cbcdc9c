/*
 * Serves a ViewPager an effectively endless run of pages built on demand from the article list.
 * Each page is a frame with a rounded image, plus a BannerVideoView on top when the article has a
 * list video; a tap routes to the article. setImgUrlsAndBindViewPager supplies the articles and
 * sets the pager's offscreen limit and negative page margin. getCount is zero until there is at
 * least one article.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.lichicore.lichinewhome.view.BannerVideoView;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless card pages of the head carousel: page n shows article n modulo their count, its image,
 * or its video (tagged "video_player_" + n) when it has a list video; a tap opens the article.
 */
public class SimpleOverlayAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held by reference: the caller's list is used as given, not copied.
     */
    private List<NewsListBean> articles = new ArrayList<>();
    /**
     * Image corner value as passed in; it is divided by 10 when an image is drawn.
     */
    private int cornerDp;

    public SimpleOverlayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds the articles, keeps offscreenLimit pages on each side and overlaps the cards by
     * pageMarginDp less than their width; cornerDp rounds the images.
     */
    public void setImgUrlsAndBindViewPager(ViewPager viewPager, List<NewsListBean> articles, int offscreenLimit, int pageMarginDp, int cornerDp) {
        // A null list becomes an empty one, so getCount returns 0 and instantiateItem is never
        // asked to divide by zero.
        this.articles = articles == null ? new ArrayList<NewsListBean>() : articles;
        this.cornerDp = cornerDp;
        viewPager.setOffscreenPageLimit(offscreenLimit);
        // The cast applies to the pixel product, then it is negated and divided by 10: 100 dp at
        // density 3 gives 300, then -30 px of overlap.
        viewPager.setPageMargin(-(int) (pageMarginDp * context.getResources().getDisplayMetrics().density) / 10);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE / 2 pages lets swiping continue practically without end; the modulo in
        // instantiateItem maps each page back onto the articles.
        return articles.isEmpty() ? 0 : Integer.MAX_VALUE / 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 articles, page 7 shows article 1.
        final NewsListBean bean = articles.get(position % articles.size());
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // bannerImage is preferred over imageUrl; the radius uses integer division, so a cornerDp
        // of 25 gives 2.
        NewsHolderUtil.showCircleImage(context, image, TextUtils.isEmpty(bean.bannerImage) ? bean.imageUrl : bean.bannerImage, cornerDp / 10);
        if (!TextUtils.isEmpty(bean.listVideoUrl)) {
            BannerVideoView videoView = new BannerVideoView(context);
            // The tag carries the page position, not the article index, so pages that show the
            // same article still have different tags.
            videoView.setTag("video_player_" + position);
            videoView.setMediaPath(bean.listVideoUrl);
            page.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The bean is captured per page, so each card opens the article it shows.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.Route(context, bean);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page itself was returned as the key object, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so identity is the match test.
        return view == object;
    }
}
