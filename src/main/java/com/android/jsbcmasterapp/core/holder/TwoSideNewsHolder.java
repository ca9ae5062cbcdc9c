package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two articles side by side (show type 210): the row's article and the neighbour that the list
 * merged into its multiNewsListBeanArr, each a picture over its title.
 */
public class TwoSideNewsHolder extends BaseViewHolder {

    private RecyclerView recyclerView;

    public TwoSideNewsHolder(Context context, View itemView) {
        super(context, itemView);
        recyclerView = itemView.findViewById(Res.getWidgetID("recyclerView"));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        NewsListBean bean = (NewsListBean) data;
        List<NewsListBean> list = new ArrayList<>();
        list.add(bean);
        if (bean.multiNewsListBeanArr != null) {
            list.addAll(bean.multiNewsListBeanArr);
        }
        recyclerView.setAdapter(new TwoColumnAdapter(context, list));
    }
}
