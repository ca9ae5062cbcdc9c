/*
 * Shows recommended news items as image tiles sized from MyApplication.width, each routing to its
 * item when tapped. The list is fixed at construction, as no setter replaces it; binding passes
 * the item at the same position to the holder's refreshUi, which loads the first thumbnail and
 * sets the tile size.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

 public class VojsHomeRecommendAdapter extends BaseViewHolderAdapter {

    List<NewsListBean> list;

    public VojsHomeRecommendAdapter(Context context, List<NewsListBean> list) {
        super(context);
        this.list = list;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHomeRecommendHolder(context, View.inflate(context, R.layout.vojs_home_recommend, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsHomeRecommendHolder extends BaseViewHolder {
        private View itemview;
        private String imgUrl = null;


        private ItemGifColorFilterImageView iv_rec;

        public VojsHomeRecommendHolder(Context context, View itemView) {
            super(context, itemView);

            iv_rec = (ItemGifColorFilterImageView) itemView.findViewById(R.id.iv_rec);
            itemview = itemView;
        }


        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            // Only the first thumbnail is used, trimmed of surrounding whitespace; with none the
            // URL becomes null, so a recycled tile does not reuse the previous URL.
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                imgUrl = bean.thumbnailsJson.get(0).trim();
            } else {
                imgUrl = null;
            }

            NewsHolderUtil.showListSmallImage(context, iv_rec, imgUrl, true, false);
            ViewGroup.LayoutParams layoutParams = iv_rec.getLayoutParams();
            // Width is half of MyApplication.width minus 48dp, height follows a 164:69 ratio.
            // Example: width 1080 and 48dp as 144px give (1080 - 144) / 2 = 468 wide and 468 * 69
            // / 164 = 196 high, integer division truncating 196.9; multiplying before dividing
            // keeps that precision.
            layoutParams.width = (MyApplication.width - Utils.dip2px(context, 48)) / 2;
            layoutParams.height = layoutParams.width * 69 / 164;
            iv_rec.setLayoutParams(layoutParams);
            // As in the radio-show adapter, the listener is rebuilt on each bind so the click
            // routes the bean and position currently shown.
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setPosInList(position).Route(VojsHomeRecommendHolder.this.context, bean);
                }
            });

        }
    }
}
