/*
 * Binds a section of articles as a banner carousel with a line indicator beneath it. Each
 * refreshUi builds a fresh MyBannerAdapter from the section's articles and bannerSize, then links
 * the indicator to the banner's ViewPager2.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.MyBannerAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.view.MyViewPagerIndicator;
import com.android.jsbcmasterapp.model.BaseBean;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ScaleInTransformer;

public class VojsAdvertisingGroupViewHolder extends VojsBaseViewHolder {
    private Banner mBanner;
    private MyViewPagerIndicator indicator_line;
    /**
     * Kept across binds. When a section lacks navInfo or nodeExtend, the value from this holder's
     * previous bind is reused.
     */
    private double bannerSize;

    /**
     * The constructor turns off nested scrolling on the ViewPager2's inner RecyclerView, its first
     * child, so the carousel does not take part in nested scrolling with the enclosing list.
     */
    public VojsAdvertisingGroupViewHolder(Context context, View itemView) {
        super(context, itemView);
        mBanner = (Banner) getView(itemView, Res.getWidgetID("banner"));
        indicator_line = (MyViewPagerIndicator) getView(itemView, Res.getWidgetID("indicator_line"));
        ((RecyclerView) mBanner.getViewPager2().getChildAt(0)).setNestedScrollingEnabled(false);
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        super.refreshUi(position, bean);
        ChildListBean childBean = (ChildListBean) bean;
        if (childBean.navInfo != null && childBean.navInfo.nodeExtend != null) {
            bannerSize = childBean.navInfo.nodeExtend.bannerSize;
        }
        // Auto loop is off, so the 3000 ms loop time has no effect unless looping is enabled
        // later. Every bind swaps in a new adapter, so the pages always match the current
        // articles.
        mBanner.setAdapter(new MyBannerAdapter(childBean.articles, bannerSize, context))
                .isAutoLoop(false)
                .setLoopTime(3000)
                .setBannerRound(5f)
                .setPageTransformer(new ScaleInTransformer());

        if (childBean.articles != null) {
            // The indicator gets the page count from the article list and is skipped when that
            // list is null.
            indicator_line.setViewPager(mBanner.getViewPager2(), childBean.articles.size());
        }
        // The indicator is shown only for two or more articles.
        if (childBean.articles != null && childBean.articles.size() > 1) {
            indicator_line.setVisibility(View.VISIBLE);
        } else {
            indicator_line.setVisibility(View.GONE);
        }
    }


}
