/*
 * Loads the selection for today's date and shows whatever day the answer holds, under the
 * section's name. Pull to refresh reruns the same request and replaces the list. newsListBeans is
 * handed to the adapter once, then cleared and refilled in place, so the adapter keeps drawing the
 * same list. Load more is switched off, and a load-more call only ends its spinner.
 */
package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The daily selection of the node under "id" for today (the server gives the latest day up to the
 * date asked): that day's items (the answer's square lines) in a news list, whose rows open their
 * items, under the section's name and the day.
 */
public class DailySelectionFragment extends BaseFragment {

    private final ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
    private XRecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    private View ll_no_data;

    @Override
    protected int getLayoutId() {
        // getLayoutId also puts title_layout in the centre of the bar; the answer later writes its
        // title.
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        return Res.getLayoutID("fragment_section_detail");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(Res.getWidgetID("recyclerView"));
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(getActivity());
        // The adapter gets this very list, not a copy, so clearing and refilling it below is what
        // the adapter draws.
        newsAdapter.list = newsListBeans;
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
        initData();
    }

    private void initData() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        HomBiz.getInstance().obtainDailySelection(getActivity(), getArguments().getString("id"), day.format(new Date()), 0, 30, (int code, String msg, NavChildBean data) -> {
            // refreshComplete runs first on every answer, so the pull spinner stops even when the
            // answer is null.
            recyclerView.refreshComplete();
            // A null answer or a detached fragment leaves the old list on screen.
            if (data == null || getActivity() == null) {
                return;
            }
            if (data.davSelected != null && data.davSelected.navInfo != null && data.calendarData != null) {
                // dateTimestamp is in seconds, and times 1000 gives the milliseconds Date takes;
                // the title shows the answer's day, which can be earlier than today.
                tv_title.setText(data.davSelected.navInfo.nodeName + " " + day.format(new Date(data.calendarData.dateTimestamp * 1000L)));
            }
            newsListBeans.clear();
            // A null squareLines leaves the list empty, and ll_no_data then shows.
            if (data.square.squareLines != null) {
                newsListBeans.addAll(data.square.squareLines);
            }
            newsAdapter.notifyDataSetChanged();
            ll_no_data.setVisibility(newsListBeans.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
