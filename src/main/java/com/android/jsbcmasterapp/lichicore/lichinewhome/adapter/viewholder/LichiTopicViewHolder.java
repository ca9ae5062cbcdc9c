package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiTopicViewHolderItemAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Show type 23002: a topic's title, which opens the topic, over the first articles of its
 * extraJsonBean.list, each with its picture, which open themselves.
 */
public class LichiTopicViewHolder extends BaseViewHolder {
    private TextView tv_title;
    private LichiTopicViewHolderItemAdapter adapter;

    public LichiTopicViewHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = getView(itemView, Res.getWidgetID("tv_title"));
        RecyclerView recycler_view = getView(itemView, Res.getWidgetID("recycler_view"));
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LichiTopicViewHolderItemAdapter(context);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPosInList(position).Route(context, bean);
            }
        });
        adapter.setData(bean.extraJsonBean != null ? bean.extraJsonBean.list : null);
    }
}
