/*
 * View holder for a "more news" row in a topic list. The constructor stretches the row's item view
 * to the app-wide screen width. refreshUi binds a click on the more-news area that opens
 * TopicAllNewsActivity, passing the bean's _id, global id and title as extras.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.topic.TopicAllNewsActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class TopicNewsMoreHolder extends BaseViewHolder {


    View item,ll_morenews;
    TextView morenews_tv;

    public TopicNewsMoreHolder(Context context, View itemView) {
        super(context, itemView);

        item = itemView.findViewById(Res.getWidgetID("item"));
        // getLayoutParams can return null, so a MATCH_PARENT by WRAP_CONTENT default is built
        // first and only its width is then replaced.
        ViewGroup.LayoutParams layoutParams1 = item.getLayoutParams();
        if (layoutParams1 == null) {
            layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams1.width = MyApplication.width;
        item.setLayoutParams(layoutParams1);


        ll_morenews = itemView.findViewById(Res.getWidgetID("ll_morenews"));
    }

    @SuppressWarnings("all")
    @Override
    public void refreshUi(int pos, BaseBean item) {
        // The cast requires the adapter to bind a NewsListBean here; any other BaseBean subtype
        // throws ClassCastException. A fresh listener is set on every bind, so a recycled row
        // always opens the bean it currently shows.
        final NewsListBean bean = (NewsListBean) item;


        ll_morenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(context, TopicAllNewsActivity.class)
                        .putExtra("globalId_string", bean._id)
                        .putExtra("channelid", bean.getGlobalId())
                        .putExtra("title",  bean.title)

                );
            }
        });
    }
}
