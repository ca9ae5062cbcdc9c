/*
 * Lists a channel's portrait short videos in a two-column staggered grid that supports
 * pull-to-refresh and load-more. getLayoutId reads the id, title and isShowTop arguments and fills
 * a centred title bar. onViewCreated wires up the list and starts the first load. refreshData asks
 * HomBiz for 20 items at a time, using a cursor taken from the last loaded item. It then either
 * replaces or extends mlist and gives it to the adapter. Each successful first page is cached, and
 * that cache stands in for a first page that fails to load.
 */
package com.android.jsbcmasterapp.portraitshortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.portraitshortvideo.adapter.PortraitShortVideoAdapter;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.SpaceItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class PortraitShortVideoFragment extends BaseFragment {

    private LoadingView loading_view;
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    private LinearLayout ll_no_data;
    private XRecyclerView recyclerView;
    private PortraitShortVideoAdapter adapter;
    private String title;
    private String id;
    private List<NewsListBean> mlist;
    private long orderIndex;
    private boolean isShowTop;

    @Override
    protected int getLayoutId() {
        // Arguments are read here, before any view exists, so the fragment must be created with a
        // Bundle holding "id", "title" and "isShowTop".
        id = getArguments().getString("id");
        isShowTop = getArguments().getBoolean("isShowTop");
        title = getArguments().getString("title");

        standToolBarCenter();
        View view1 = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(view1);
        TextView tv_title = getView(view1, Res.getWidgetID("tv_title"));
        tv_title.setText(title);


        return Res.getLayoutID("fragment_item");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // linear_bar is inherited and may be absent. When it exists, the top bar shows only if the
        // caller asked for it.
        if (linear_bar != null) {
            if (isShowTop) {
                showStandTopBar();
                linear_bar.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }

        recyclerView = getView(view, Res.getWidgetID("recyclerView"));
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
        loading_view = getView(view, Res.getWidgetID("loading_view"));


        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // The spacing decoration is built for 2 spans, matching the two columns of the layout
        // manager above.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getActivity(), 5f), 2).setHideBetweenSpace(true).setShowBottomSpace(true));
        adapter = new PortraitShortVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh passes false, which resets the cursor to 0 and replaces the list.
                // Load-more passes true and appends.
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
        refreshData(false);
    }

    private void refreshData(boolean isMore) {
        // With no network and nothing loaded, only the spinner is stopped. The request below is
        // still issued in every case.
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
            if (mlist == null || mlist.size() == 0) {
                recyclerView.refreshOrLoadMoreComplate(isMore);
            } else {
                ll_no_net.setVisibility(View.GONE);
            }
        } else {
            ll_no_net.setVisibility(View.GONE);
        }


        // The paging cursor comes from the last item. It is the order index of that item's first
        // multi-news entry when positive, otherwise the item's own orderIndex. For example, an
        // entry index of 0 and an orderIndex of 1520 sends 1520.
        if (isMore && mlist != null && !mlist.isEmpty()) {
            NewsListBean bean = mlist.get(mlist.size() - 1);
            if (bean.getMultiNewsListBeanArrOrderIndex( 0) > 0) {
                orderIndex = bean.getMultiNewsListBeanArrOrderIndex( 0);
            } else {
                orderIndex = bean.orderIndex;
            }
        } else {
            // A cursor of 0 requests the first page.
            orderIndex = 0;
        }
        HomBiz.getInstance().obtainNavNews(getActivity(), id, orderIndex, 20, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean result) {
                // The refresh or load-more indicator is stopped before the result is looked at, so
                // it ends on both failure and success.
                recyclerView.refreshOrLoadMoreComplate(isMore);

                // Only a failed first-page load falls back to the "newslist_" + id cache written
                // below. A failed load-more leaves the list unchanged.
                if (result == null && !isMore) {
                    result = CacheUtils.getInstance().loadNewslistCache(getActivity(), id);
                }
                // The getActivity check skips updates once the fragment is detached, because the
                // callback can arrive after that.
                if (result != null && getActivity() != null) {
                    if (isMore) {
                        if (result.articles != null && !result.articles.isEmpty()) {
                            if (mlist == null) {
                                mlist = result.articles;
                            } else {
                                mlist.addAll(result.articles);
                            }
                        }
                    } else {
                        // A refresh replaces the list outright, even with a null or empty articles
                        // list.
                        mlist = result.articles;
                        CacheUtils.getInstance().writeObjectToFile(getActivity(), "newslist_" + id, result);
                    }
                    adapter.setVideos(mlist);
                }

                // The empty view reflects the final list state after every response, including
                // failed ones.
                ll_no_data.setVisibility(mlist == null || mlist.size() == 0 ? View.VISIBLE : View.GONE);
                if (loading_view != null) {
                    loading_view.loading(false);
                }
            }
        });
    }

}
