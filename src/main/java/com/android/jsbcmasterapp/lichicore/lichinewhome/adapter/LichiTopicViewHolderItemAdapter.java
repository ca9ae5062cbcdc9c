/*
 * Shows up to three news items, each as a title with a rounded image. A tap records the item's
 * list position and then routes to it.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * 荔枝首页 专题类型ViewHolder的Item
 *
 */
public class LichiTopicViewHolderItemAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;

    public LichiTopicViewHolderItemAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiTopicViewHolderItemAdapterViewHolder(context, View.inflate(context, R.layout.lichi_topic_view_holder_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: 5 items give 3 rows, 2 items give 2, and a null list gives
        // none.
        return list == null ? 0 : (list.size() <= 3 ? list.size() : 3);
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public class LichiTopicViewHolderItemAdapterViewHolder extends BaseViewHolder {

        private TextView tv_title;
        /**
         * Hides the inherited item field inside this holder. The constructor points it at the
         * inflated row, so the click listener below covers the whole row.
         */
        private View item;
        private ItemGifColorFilterImageView news_image;

        public LichiTopicViewHolderItemAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.item = itemView;
            news_image = (ItemGifColorFilterImageView) getView(itemView,Res.getWidgetID("news_image"));
            tv_title = (TextView) getView(itemView,Res.getWidgetID("tv_title"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final NewsListBean data = (NewsListBean) bean;

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is stored with setPosInList before Route is called on
                    // its result.
                    data.setPosInList(position).Route(context, data);
                }
            });

            tv_title.setText(data.title);
            // Checks for a null or empty thumbnail list and passes an empty string instead of
            // indexing into it. The URL is read from thumbnailsJson directly, not through
            // getThumbnailsJson.
            NewsHolderUtil.showCircleImage(context, news_image, data.thumbnailsJson != null && !data.thumbnailsJson.isEmpty() ? data.thumbnailsJson.get(0) : "", Utils.dip2px(context, LichiUtils.corner));
        }
    }
}
