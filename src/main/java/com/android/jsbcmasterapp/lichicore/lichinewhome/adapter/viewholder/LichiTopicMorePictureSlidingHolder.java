package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiSlideThreeTopicAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Show type 23015: a topic's title, which opens the topic, over a strip that slides sideways
 * through the pictures of its extraJsonBean.list, each of which opens its article.
 */
public class LichiTopicMorePictureSlidingHolder extends BaseViewHolder {
    private TextView tv_title;
    private LichiSlideThreeTopicAdapter adapter;

    public LichiTopicMorePictureSlidingHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = getView(itemView, Res.getWidgetID("tv_title"));
        RecyclerView recycler_view = getView(itemView, Res.getWidgetID("recycler_view"));
        recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new LichiSlideThreeTopicAdapter(context);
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
