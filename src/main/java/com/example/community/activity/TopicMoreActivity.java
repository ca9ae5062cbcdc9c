/*
 * Shows topics in a two-column grid. The intent's "topics" list appears at once, then initData
 * fetches page one of type 1 from the server and replaces the list on success. Pull-to-refresh
 * repeats the same request, and load-more is disabled with an empty callback. A tapped topic opens
 * TopicActivity by class name with its id as a string extra, and redirectTransition is called
 * after the start.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.example.community.adapter.CommunityTopicAdapter;
import com.example.community.model.TopicsBean;
import com.example.community.model.biz.CommunityBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic list behind the 社区 tab's "更多": the topics the tab passed ("topics"), then the
 * server's list; a tap opens the topic (TopicActivity).
 */
public class TopicMoreActivity extends BaseCompatActivity {
    /** topic/list: 0 circles, 1 topics */
    private static final int TYPE_TOPIC = 1;
    private XRecyclerView recyclerView;
    private View noData;
    private CommunityTopicAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        this.isImageTranslucentTheme = true;
        super.onCreate(bundle);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("comm_more_list_activity");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        ((TextView) getView(Res.getWidgetID("tv_more_title"))).setText(Res.getString("comm_hot_topics"));
        noData = getView(Res.getWidgetID("ll_no_data"));
        recyclerView = getView(Res.getWidgetID("recyclerview"));
        // Two columns; unlike the circle list, no page counter is kept, because only page one is
        // ever requested.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // the adapter shows ten topics at most: one page
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new CommunityTopicAdapter(this, true) {
            @Override
            public void onSelect(TopicsBean bean) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(bean.id));
                intent.setClassName(getPackageName(), "com.example.community.activity.TopicActivity");
                startActivity(intent);
                redirectTransition();
            }
        };
        // Unchecked cast of the "topics" extra; when the extra is absent the list is null and the
        // empty view waits on the first reply.
        adapter.list = (List<TopicsBean>) getIntent().getSerializableExtra("topics");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("iv_head_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses initData, so it always reloads page one and replaces the whole
                // list.
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
        CommunityBiz.getInstance().getTopicList(this, TYPE_TOPIC, 1, new OnHttpRequestListListener<TopicsBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<TopicsBean> data) {
                // refreshComplete runs before the code check, so the pull indicator stops even
                // when the request fails.
                recyclerView.refreshComplete();
                // On failure the previous list stays, whether it came from the intent or from an
                // earlier reply.
                if (code == 200) {
                    adapter.list = data;
                    adapter.notifyDataSetChanged();
                }
                // Runs for every reply, so an empty success or a failure over a null list both
                // show the empty view.
                noData.setVisibility(adapter.list == null || adapter.list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
