package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Lateral sliding row (show types 23, 62 and 62000): the row's title over a horizontal strip of the
 * articles in its extraJson list, each a card of picture and title that opens its article.
 */
public class LateralSlidingHolder extends BaseViewHolder {

    protected TextView tv_title;
    protected RecyclerView recyclerView;

    public LateralSlidingHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = itemView.findViewById(Res.getWidgetID("tv_title"));
        recyclerView = itemView.findViewById(Res.getWidgetID("recyclerView"));
        ViewTool.setListviewStyleHorizontal(context, recyclerView);
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        final NewsListBean bean = (NewsListBean) data;
        tv_title.setText(bean.title);
        final List<NewsListBean> list = bean.extraJsonBean != null && bean.extraJsonBean.list != null ? bean.extraJsonBean.list : new ArrayList<NewsListBean>();
        recyclerView.setAdapter(new BaseViewHolderAdapter(context) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, bean);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int pos) {
                holder.refreshUi(pos, list.get(pos));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /** The holder of one card of the strip; bean is the row's own article. */
    protected BaseViewHolder createItemHolder(ViewGroup parent, NewsListBean bean) {
        return new TwoColumnGridHolder(context, inflater.inflate(Res.getLayoutID("two_column_grid_item"), parent, false));
    }
}
