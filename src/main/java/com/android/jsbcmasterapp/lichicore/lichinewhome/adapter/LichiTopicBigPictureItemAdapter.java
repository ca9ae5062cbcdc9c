/*
 * Lists up to three news titles, and tapping a row routes to its item. Every row except the last
 * one shown has a divider under it.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * 荔枝首页 专题类型大图的Item
 *
 */
public class LichiTopicBigPictureItemAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;

    public LichiTopicBigPictureItemAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiTopicBigPictureItemAdapterHolder(context, LayoutInflater.from(context).inflate(R.layout.lichi_topic_big_picture_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: 2 items give 2 rows and 7 items give 3.
        return list == null ? 0 : (list.size() <= 3 ? list.size() : 3);
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    class LichiTopicBigPictureItemAdapterHolder extends BaseViewHolder {
        TextView tv_title;
        View divider;

        public LichiTopicBigPictureItemAdapterHolder(Context context, View itemView) {
            super(context, itemView);
            tv_title = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            divider = getView(itemView,Res.getWidgetID("divider"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final NewsListBean data = (NewsListBean) bean;

            tv_title.setText(data.title);
            // Compares against the capped count, not list.size(). With 7 items the divider is
            // hidden at position 2, the third and last visible row.
            divider.setVisibility(getItemCount() == position + 1 ? View.GONE : View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.Route(context, data);
                }
            });
        }
    }
}
