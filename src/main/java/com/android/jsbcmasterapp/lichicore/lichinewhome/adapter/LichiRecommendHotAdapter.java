/*
 * Shows at most the first two titles of a news list. Tapping a row routes to its item, and a
 * divider line separates the rows but is hidden on the last row shown.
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
 * 荔枝首页热门好文
 *
 */
public class LichiRecommendHotAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;

    public LichiRecommendHotAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiRecommendHotAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.lichi_recommend_hot_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the count at two: a list of 5 shows 2 rows, a list of 1 shows 1 row, and a null
        // list shows none.
        return list == null ? 0 : list.size() >= 2 ? 2 : list.size();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    class LichiRecommendHotAdapterViewHolder extends BaseViewHolder {
        TextView tv_title;  // 标题
        View view_line;

        public LichiRecommendHotAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            tv_title = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            view_line = getView(itemView, Res.getWidgetID("view_line"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final NewsListBean data = (NewsListBean) bean;

            // The index compared is the last displayed row, min(size, 2) - 1. With 5 items the
            // line is hidden at position 1, and with 1 item at position 0, so no divider follows
            // the final title.
            view_line.setVisibility(position == (list.size() >= 2 ? 1 : list.size() - 1) ? View.GONE : View.VISIBLE);

            tv_title.setText(data.title);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing is handed to the bean itself, with the holder's context.
                    data.Route(context, data);
                }
            });
        }


    }
}
