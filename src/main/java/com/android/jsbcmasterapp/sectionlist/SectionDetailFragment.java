/*
 * Shows one navigation section's articles in a pull-to-refresh list or grid, chosen from the
 * section's nodeType carried in the "bean" argument. onViewCreated reads that bean, builds the
 * views and adapter in initView, loads the first page in initData and then wires the listeners.
 * initData pages through HomBiz.obtainNavNews with an orderIndex cursor and fills one shared list
 * that every adapter reads. When a load finishes or scrolling stops, and only while the network
 * state is 2, getCacheArticleDetails reports impressions for the visible items and asks the server
 * to cache the details of articles of type 10.
 */
package com.android.jsbcmasterapp.sectionlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.core.adapter.SectionGridAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.ArticleDetailsBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticListImpModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionDetailFragment extends BaseFragment {

    /**
     * Single backing list handed to whichever adapter initView creates, so changing it and
     * notifying that adapter is enough to redraw.
     */
    private final ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
    private XRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    private NewsAdapter newsAdapter;
    private TwoColumnAdapter twoColumnAdapter;
    /**
     * Only one of layoutManager and gridLayoutManager is created, depending on nodeType; the
     * scroll listener relies on the other staying null.
     */
    public GridLayoutManager gridLayoutManager;
    private MainGridAdapter mainGridAdapter;
    private SectionGridAdapter sectionGridAdapter;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    private String id = "";
    private String title = "";
    private NavInfoBean navInfoBean;
    /**
     * Paging cursor: 0 for a fresh load, otherwise the orderIndex of the last article received,
     * sent as the start of the next page.
     */
    private long orderIndex;

    @Override
    protected int getLayoutId() {
        // Puts the inflated title_layout into the toolbar centre, which supplies the tv_title that
        // initView fills.
        standToolBarCenter();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View mView = inflater.inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(mView);
        return Res.getLayoutID("fragment_section_detail");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads navInfoBean.nodeType, so the "bean" argument has to be present before it
        // runs.
        if (getArguments() != null) {
            navInfoBean = (NavInfoBean) getArguments().getSerializable("bean");
            id = String.valueOf(navInfoBean.id);
            title = navInfoBean.nodeName;
        }
        // Views must be bound before initData, which shows or hides ll_no_net and stops the
        // recycler's refresh indicator.
        initView(view);
        initData(false);
        initListener();
    }


    private void initListener() {
        // Reload and pull-to-refresh both pass false, resetting the cursor and replacing the list;
        // only load-more appends.
        tv_reload.setOnClickListener(v -> initData(false));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //通过getScrollState可以判断当前recycleview的状态；SCROLL_STATE_IDLE表示停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (NetTools.getInstance().getNetworkState(getActivity()) == 2) {
                        Log.d("滑动停止", "滑动停止");
                        System.out.println("滑动停止====");
                        // layoutManager is checked first; for grid types it is null and the grid
                        // manager gives the visible range instead.
                        if (layoutManager != null) {
                            getCacheArticleDetails(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        } else if (gridLayoutManager != null) {
                            getCacheArticleDetails(gridLayoutManager.findFirstVisibleItemPosition(), gridLayoutManager.findLastVisibleItemPosition());
                        }
                    }
                    // fresco恢复
                    if (Fresco.getImagePipeline().isPaused()) {
                        Fresco.getImagePipeline().resume();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    private void initView(View view) {
        recyclerView = view.findViewById(Res.getWidgetID("recyclerView"));
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (view_line != null)
            view_line.setVisibility(View.VISIBLE);

        // Types 2 to 5 give a grid with that many columns; 1 and every other value, 204 included,
        // give the vertical NewsAdapter list.
        if (navInfoBean.nodeType == 1) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(getActivity());
            newsAdapter.list = newsListBeans;
            recyclerView.setAdapter(newsAdapter);
        } else if (navInfoBean.nodeType == 2) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            twoColumnAdapter = new TwoColumnAdapter(getActivity(), newsListBeans);
            recyclerView.setAdapter(twoColumnAdapter);
        } else if (navInfoBean.nodeType == 3) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            mainGridAdapter = new MainGridAdapter(getActivity(), newsListBeans, true);
            recyclerView.setAdapter(mainGridAdapter);
        } else if (navInfoBean.nodeType == 4) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The same SectionGridAdapter serves 4 and 5 columns and is given the column count to
            // match the grid.
            sectionGridAdapter = new SectionGridAdapter(getActivity(), newsListBeans,4);
            recyclerView.setAdapter(sectionGridAdapter);
        } else if (navInfoBean.nodeType == 5) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            sectionGridAdapter = new SectionGridAdapter(getActivity(), newsListBeans,5);
            recyclerView.setAdapter(sectionGridAdapter);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(getActivity());
            newsAdapter.list = newsListBeans;
            recyclerView.setAdapter(newsAdapter);
        }
    }


    @SuppressWarnings("unchecked")
    private void initData(boolean isMore) {
        // With network state 0 and nothing shown yet, the no-network view replaces the request; if
        // items are already listed the request is still sent.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0 && newsListBeans.size() == 0) {
            // Stops the refresh or load-more indicator that started this call, so it does not keep
            // spinning.
            refreshComplete(isMore);
            if (newsListBeans != null && newsListBeans.size() != 0) {
                newsListBeans.clear();
                adapterRefresh();
            }
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_no_net.setVisibility(View.GONE);
        }
        if (!isMore) {
            orderIndex = 0;
        }
        // Asks for 30 items from the cursor; for example, if the previous page ended with
        // orderIndex 870, load-more sends 870.
        HomBiz.getInstance().obtainNavNews(getActivity(), id, orderIndex, 30, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean navChildBean) {
                // Runs on every result, including a null bean, so the indicator always stops.
                refreshComplete(isMore);
                if (navChildBean != null) {
                    if (navChildBean.articles != null && navChildBean.articles.size() != 0) {
                        // Moves the cursor to the last article of this page before the list is
                        // touched, so the next load-more continues from here.
                        orderIndex = navChildBean.articles.get(navChildBean.articles.size() - 1).orderIndex;
                        if (navInfoBean.nodeType == 1 || navInfoBean.nodeType == 204) {
                            if (newsAdapter != null) {
                                // Runs before the clear below, so NewsHolderUtil still sees the
                                // old list when it reworks the new articles for the list adapter.
                                navChildBean.articles = NewsHolderUtil.setNewRefreshData(isMore, newsListBeans, navChildBean.articles);
                            }
                        }
                        if (!isMore) {
                            newsListBeans.clear();
                        }
                        for (int i = 0; i < navChildBean.articles.size(); i++) {
                            // Stamps each article with this section's title, and with its id where
                            // the server gave no collectionId, so uploadImp reports them.
                            navChildBean.articles.get(i).nodeName = title;
                            if (navChildBean.articles.get(i).collectionId == null) {
                                navChildBean.articles.get(i).collectionId = id;
                            }
                        }
                        newsListBeans.addAll(navChildBean.articles);
                        // Only a fresh load under network state 2 reports items 0 to 10 at once;
                        // load-more pages wait for the next scroll stop.
                        if (2 == NetTools.getInstance().getNetworkState(getActivity()) && !isMore) {
                            getCacheArticleDetails(0, 10);
                        }
                        for (int i = 0; i < newsListBeans.size(); i++) {
                            // Applied to the whole list, not just the new page, so every item
                            // carries the section's current ratio.
                            newsListBeans.get(i).ratio = navInfoBean.ratio;
                        }
                    }
                    adapterRefresh();
                    if (newsListBeans.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed load-more keeps the no-data view unchanged; a failed refresh shows
                    // it only when nothing is listed.
                    if (!isMore && newsListBeans.size() == 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Takes first and last as a half-open range over newsListBeans and cuts it to the list size.
     * For example, with 25 items, first 20 and last 30 give items 20 to 24; with first 26 no
     * sublist is made and nothing is reported.
     */
    private void getCacheArticleDetails(int first, int last) {
        Log.d("滑动停止", "" + first);
        Log.d("滑动停止", "" + last);
        Log.d("滑动停止", "" + newsListBeans.size());
        List<NewsListBean> sublist = null;
        if (last <= newsListBeans.size()) {
            sublist = newsListBeans.subList(first, last);
        } else if (first <= newsListBeans.size()) {
            sublist = newsListBeans.subList(first, newsListBeans.size());
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (sublist == null || sublist.size() == 0) {
            return;
        } else {
            for (int i = 0; i < sublist.size(); i++) {
                NewsListBean newsListBean = sublist.get(i);
                // Only articles of type 10 are sent for detail caching; impressions below cover
                // every type.
                if (10 == newsListBean.articleType) {
                    jsonArray.put(newsListBean.globalId);
                }

                // A ChildListBean reports each nested article, a bean with a non-empty childList
                // reports each child, and any other bean reports itself.
                if (newsListBean instanceof ChildListBean) {
                    ChildListBean listBean = (ChildListBean) newsListBean;
                    for (int j = 0; j < listBean.articles.size(); j++) {
                        uploadImp(listBean.articles.get(j));

                    }
                } else {
                    if (newsListBean.childList != null && newsListBean.childList.size() > 0) {
                        for (int j = 0; j < newsListBean.childList.size(); j++) {
                            uploadImp(newsListBean.childList.get(j));
                        }
                    } else {
                        uploadImp(newsListBean);
                    }

                }
            }
            try {
                jsonObject.put("articleIds", jsonArray);
                // The request is skipped when no type-10 article was in range; its reply is not
                // used.
                if (jsonArray.length() > 0) {
                    HomBiz.getInstance().getCacheArticleList(getActivity(), jsonObject, new OnHttpRequestListListener<ArticleDetailsBean>() {
                        @Override
                        public void onResult(int code, String msg, ArrayList<ArticleDetailsBean> list) {

                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one impression record from the article and the page bean held by JStatService, then
     * hands both to BehaviourUtil.collectBehaviour.
     */
    private void uploadImp(NewsListBean newsListBean) {
        JSBCStatisticListImpModel jsbcStatisticListImpModel = new JSBCStatisticListImpModel();
        jsbcStatisticListImpModel.recommend = newsListBean.recparams;
        jsbcStatisticListImpModel.articleType = newsListBean.articleType;
        if (JStatService.getPageBean() != null) {
            // When the current tab is "悦听" the section title is reported as the channel; otherwise
            // the page bean's channel is used only if it is non-empty.
            if (!TextUtils.isEmpty(JStatService.getPageBean().curTab) && JStatService.getPageBean().curTab.equals("悦听")) {
                jsbcStatisticListImpModel.curChannel = title;
            } else {
                if (!TextUtils.isEmpty(JStatService.getPageBean().curChannel)) {
                    jsbcStatisticListImpModel.curChannel = JStatService.getPageBean().curChannel;
                }
            }
        }
        //内容分类不为空时上报这个字段
        if (newsListBean.nodeName != null && !newsListBean.nodeName.isEmpty()) {
            jsbcStatisticListImpModel.contentCategory = newsListBean.nodeName;
        }
        //当前所在专题
        jsbcStatisticListImpModel.curCol = JStatService.getPageBean().curChannel;
        //专题
        jsbcStatisticListImpModel.topic = JStatService.getPageBean().curChannel;
        //专题名称
        jsbcStatisticListImpModel.collectionName = title;
        //栏目ID
        jsbcStatisticListImpModel.collectionId = id;
        //文章ID
        jsbcStatisticListImpModel.globalId = newsListBean.globalId;
        //推荐流/频道中的位置
        jsbcStatisticListImpModel.pos = newsListBean.getPosInList();
        //标题
        jsbcStatisticListImpModel.title = newsListBean.title;
        //点赞数
        jsbcStatisticListImpModel.likes = newsListBean.likeCount;
        //浏览量
        jsbcStatisticListImpModel.views = (int) newsListBean.viewCount;
        //评论数
        jsbcStatisticListImpModel.comments = newsListBean.commentCount;
        //记者频道
        jsbcStatisticListImpModel.reporterChannel = newsListBean.ReporterChannel;
        //当前所在tab
        jsbcStatisticListImpModel.curTab = JStatService.getPageBean().curTab;
        BehaviourUtil.collectBehaviour(getActivity(), newsListBean, jsbcStatisticListImpModel);

    }

    /**
     * Exactly one adapter exists, so the first non-null one is notified; NewsAdapter is also
     * pointed at the shared list again.
     */
    private void adapterRefresh() {
        if (newsAdapter != null) {
            newsAdapter.list = newsListBeans;
            newsAdapter.notifyDataSetChanged();
        } else if (twoColumnAdapter != null) {
            twoColumnAdapter.notifyDataSetChanged();
        } else if (mainGridAdapter != null) {
            mainGridAdapter.notifyDataSetChanged();
        } else if (sectionGridAdapter != null) {
            sectionGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * load-more and refresh have separate indicators on XRecyclerView, so the flag picks which one
     * to stop.
     */
    private void refreshComplete(boolean isMore) {
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }


}
