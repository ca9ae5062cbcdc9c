/*
 * Shows a home top carousel. On each bind, the Banner from the item_banner binding is set up with
 * auto play, a custom indicator, an overlap slide transformer and rounded corners. It is then
 * given an adapter over the NavChildBean's topBanners. That NavChildBean comes in through the
 * constructor, so the baseBean argument of refreshUi is not read. InnerBannerAdapter makes one
 * center-cropped ImageView per banner, loads it with Glide and routes a tap through the banner's
 * Route method.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemBannerBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseAutoBindVH;
import com.android.jsbcmasterapp.jsbccore.vojsbase.banner.Banner;
import com.android.jsbcmasterapp.jsbccore.vojsbase.banner.IndicatorView;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.ArrayUtil;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.SizeUtils;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.bumptech.glide.Glide;
import com.saeed.infiniteflow.lib.OverlapSliderTransformer;

import java.util.List;

/**
 * @description : 顶部Banner样式
 */
public class VojsSimpleBannerVH extends BaseAutoBindVH<ItemBannerBinding, NewsListBean> {
    /**
     * Fixed for the holder's lifetime. refreshUi reads topBanners from it on every bind.
     */
    private final NavChildBean data;

    public VojsSimpleBannerVH(NavChildBean data, ViewGroup parent) {
        super(com.android.jsbcmasterapp.jsbccore.R.layout.item_banner, parent);
        this.data = data;
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        Banner banner = mViewBinding.banner;
        //自定义的 Indicator，可做局部的定制
        IndicatorView indicator = new IndicatorView(context)
                .setIndicatorRatio(1f)
                .setIndicatorRadius(2)
                .setIndicatorSelectedRatio(3f)
                .setIndicatorSelectedRadius(2)
                .setIndicatorSpacing(3)
                .setIndicatorStyle(2)
                .setIndicatorColor(Color.WHITE)
                .setIndicatorSelectorColor(Color.WHITE);
        // The transformer takes the pager's orientation as it stands before setOrientation below
        // forces horizontal. The numeric arguments go straight to OverlapSliderTransformer.
        OverlapSliderTransformer overlapSliderTransformer = new OverlapSliderTransformer(banner.getViewPager2().getOrientation(), 0.25f, 0f, 1f, 0f);
        // A new indicator, transformer and adapter are built on every refreshUi call rather than
        // once in the constructor.
        banner.setAutoPlay(true)
                .setIndicator(indicator)
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setPagerScrollDuration(800)
                .setPageMargin(0, 0)
                .addPageTransformer(overlapSliderTransformer);

        // 圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded corners are applied only on API 21 and above. The 7dp radius is converted to
            // pixels for the current screen density.
            banner.setRoundCorners(SizeUtils.dp2px(context, 7f));
        }
        //首页顶部轮播图
        if (data != null)
            banner.setAdapter(new InnerBannerAdapter(data.topBanners));
    }

    /**
     * A plain RecyclerView adapter handed to the Banner. It keeps the list reference it is given
     * and does not copy it.
     */
    static class InnerBannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
        private final List<NewsListBean> mData;

        public InnerBannerAdapter(List<NewsListBean> data) {
            mData = data;
        }


        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder's view is a bare ImageView built in code. It fills the page in both
            // directions and is cropped to the center.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            final NewsListBean bannerBean = mData.get(position);
            // Starts empty and takes the first thumbnail only when the list has one.
            String url = "";
            if (mData != null && ArrayUtil.isNotEmpty(bannerBean.thumbnailsJson)) {
                url = bannerBean.thumbnailsJson.get(0);
            }
            // img_default is shown while the image loads and also if the load fails.
            Glide.with(holder.imageView.getContext()).load(url)
                    .error(Res.getMipMapID("img_default"))
                    .placeholder(Res.getMipMapID("img_default"))
                    .into(holder.imageView);
            //点击Banner图跳转处理
            holder.itemView.setOnClickListener(v -> bannerBean.Route(v.getContext(), bannerBean));
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items instead of failing.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Keeps the ImageView typed so onBindViewHolder can load into it without a cast.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }

}
