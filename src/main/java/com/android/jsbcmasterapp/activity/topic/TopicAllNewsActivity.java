/*
 * Uses BaseCompatActivity's hooks: getContentViews supplies the layout, initViews finds and wires
 * the views, initListener sets the back and pull handlers, and initData starts the first load.
 * initListener uses recyclerView, so it needs initViews to have run. Pull-to-refresh reloads from
 * orderIndex 0, while load-more passes the last item's orderIndex as a cursor. Every response
 * rebuilds the adapter from a copy of the accumulated list.
 */
package com.android.jsbcmasterapp.activity.topic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * All the news of a topic's section: the articles of section "channelid" of topic
 * "globalId_string" (HomBiz.obtainTopicMoreNews), under the section's "title", paged by
 * orderIndex.
 */
public class TopicAllNewsActivity extends BaseCompatActivity {
    /** The page size that Urls.TOPIC_DETAIL_MORE asks for. */
    private static final int PAGE_SIZE = 100;

    /**
     * Items gathered across pages; the adapter only ever gets a copy of it.
     */
    private final ArrayList<NewsListBean> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private View ll_no_data;
    private NewsAdapter adapter;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_topic_all_news");
    }

    @Override
    protected void initViews() {
        ((TextView) getView(Res.getWidgetID("tv_title"))).setText(getIntent().getStringExtra("title"));
        ll_no_data = getView(Res.getWidgetID("ll_no_data"));
        recyclerView = getView(Res.getWidgetID("recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("iv_back")).setOnClickListener(v -> finish());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // The cursor is the last loaded item's orderIndex; with nothing loaded it falls
                // back to 0, which is a full reload.
                loadData(list.isEmpty() ? 0 : list.get(list.size() - 1).orderIndex);
            }
        });
    }

    @Override
    protected void initData() {
        loadData(0);
    }

    /**
     * orderIndex 0 loads the first page and replaces the list; another loads the page after it.
     */
    private void loadData(long orderIndex) {
        HomBiz.getInstance().obtainTopicMoreNews(this, getIntent().getStringExtra("globalId_string"), getIntent().getStringExtra("channelid"),
                String.valueOf(orderIndex), (code, msg, data) -> {
                    // Ignores responses that arrive once the page is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    // A 0 cursor means refresh: the old list is cleared and only the refresh
                    // spinner is stopped; otherwise the load-more spinner is stopped.
                    if (orderIndex == 0) {
                        list.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    if (data != null) {
                        list.addAll(data);
                    }
                    // A page shorter than PAGE_SIZE is taken as the last one: 100 items keep
                    // load-more on, while 99 or a null response turn it off.
                    recyclerView.setLoadingMoreEnabled(data != null && data.size() >= PAGE_SIZE);
                    ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    // A new list is passed, so the adapter does not share this field's list.
                    adapter.setListNotifyItem(true, new ArrayList<>(list));
                });
    }
}
