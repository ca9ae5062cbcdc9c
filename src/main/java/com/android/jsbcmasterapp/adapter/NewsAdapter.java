/*
 * Feeds a list of NewsListBean items to holders built by ViewHolderUtils, choosing each row's view
 * type from the bean's class, serviceType, articleType or showType. Display flags and listeners
 * are copied into each holder only when it is created. setRefreshData and setNewRefreshData
 * prepare lists before they are handed to setListNotifyItem. They fold pairs of adjacent mergeable
 * items into a single row through multiNewsListBeanArr and mark unpaired items as 999 or 1000. On
 * refresh, a trailing unpaired item from childData is moved to the front of allModel so it can
 * pair with the new first item.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.adapter.holder.ListFooterViewHolder;
import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.EmptyListFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsAdapter extends BaseViewHolderAdapter {


    protected ViewHolderUtils holderUtils;
    protected Context context;
    public ArrayList<NewsListBean> list;
    public boolean isGridView;
    CheckAllChooseListener checkAllChooseListener;
    public boolean isDirectAccess = false;
    public boolean isShowRightMore;
    public int start;
    // 可以与相邻同类型数据合并展示的showType
    private final List<Integer> filterList = Arrays.asList(210, 23010, 23011, 23012, 23013,
            23020, 24001);

    public NewsAdapter(Context context) {
        super(context);
        this.context = context;
        holderUtils = new ViewHolderUtils();
    }

    /**
     * Treats newsItems as the old list plus appended items. A refresh or an empty list replaces
     * everything. A longer list notifies only the tail, e.g. 20 shown and 30 given gives
     * notifyItemRangeInserted(20, 10). A list that is not longer is ignored, and the old list
     * stays.
     */
    public void setListNotifyItem(boolean isRef, ArrayList<NewsListBean> newsItems) {
        if (isRef || list == null || list.isEmpty()) {
            list = newsItems;
            notifyDataSetChanged();
        } else {
            // Read before list is replaced, so it is the old count.
            int itemCount = getItemCount();
            if (itemCount < newsItems.size()) {
                list = newsItems;
                notifyItemRangeInserted(itemCount, newsItems.size() - itemCount);
            }
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This view type gets an empty footer instead of a news holder.
        if (-20011 == viewType) {
            return new ListFooterViewHolder(context, new EmptyListFooter(context));
        }
        BaseViewHolder holder = holderUtils.getViewHolderByViewType(context, parent, viewType, start);
        if (holder != null) {
            // These values are copied only at creation, so holders created earlier keep the flags
            // they were given.
            holder.setCheckAllChooseListener(checkAllChooseListener);
            holder.isGridView = isGridView;
            holder.isDirectAccess = isDirectAccess;
            holder.isShowRightMore = isShowRightMore;
            holder.setOnViewHolderClickListener(onViewHolderClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onUpdateUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {// 根据数据获取对应的viewType
        return getType(list.get(position));
    }

    public int getType(NewsListBean bean) {
        int showType;
        // ChildListBean is checked before serviceType and articleType. It falls back to 90004 when
        // navInfo is null or its nodeType is not one of those listed.
        if (bean instanceof ChildListBean) {
            // 根据导航节点类型选择对应的viewType
            showType = 90004;
            ChildListBean picBean = (ChildListBean) bean;
            if (picBean.navInfo != null && picBean.navInfo.nodeType == 401) {
                showType = 90006;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 206) {
                showType = 90007;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 402) {
                showType = 90008;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 403) {
                showType = 90009;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 307) {
                showType = 90010;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 405) {
                showType = 90011;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 404) {
                showType = 90012;
            } else if (picBean.navInfo != null && picBean.navInfo.nodeType == 501) {
                showType = 90013;
            }
        } else if (bean.serviceType == 91) {
            showType = 90002;
            // Only odd child counts of 3 or more give 90003, e.g. 3 or 5; counts of 0, 1, 2 or 4
            // stay 90002.
            if (bean.childList != null && bean.childList.size() != 0 && bean.childList.size() != 1 && bean.childList.size() % 2 != 0) {
                showType = 90003;
            }
        } else if (bean.articleType == 231) {
            showType = 90005;
        } else {
            showType = bean.showType;
        }
        return showType;
    }

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }

    // 重构刷新数据，主要是通过将两条数据封装到同一项中
    public ArrayList<NewsListBean> setRefreshData(Boolean isRefresh, ArrayList<NewsListBean> childData, ArrayList<NewsListBean> allModel) {
        // Mutates both inputs: childData loses its last item and allModel gains it at index 0. The
        // 999 tested here is the mark the loop below gives an unpaired 210, so a trailing single
        // can join the next batch.
        if (isRefresh && childData != null && !childData.isEmpty()) { // 刷新操作，需要进行请求缓存中的最后一条新闻与返回的第一条数据的合并
            if (childData.get(childData.size() - 1).showType == 999 && !allModel.isEmpty() && allModel.get(0).showType == 210) {
                childData.get(childData.size() - 1).showType = 210;
                allModel.add(0, childData.get(childData.size() - 1));
                childData.remove(childData.size() - 1);
            }
        }
        ArrayList<NewsListBean> newsListBeans = new ArrayList<NewsListBean>();
        for (int i = 0; i < allModel.size(); i++) {
            if (allModel.get(i).showType == 210) {
                boolean isLarger = i + 1 < allModel.size(); // 避免越过集合最后一条数据
                // E.g. types [210, 210, 210, 5] give three rows. The first row carries the second
                // item, the third becomes 999 on its own, and 5 is unchanged.
                if (isLarger && allModel.get(i + 1).showType == 210) // 对相邻的两条数据进行合并
                {
                    NewsListBean readyModel = allModel.get(i);
                    readyModel.multiNewsListBeanArr = new ArrayList<>();
                    readyModel.multiNewsListBeanArr.add(allModel.get(i + 1));
                    newsListBeans.add(readyModel);
                    // Together with the loop's i++ this skips the item just folded into
                    // readyModel.
                    i = i + 1; // 跳过已合并的下一条数据
                } else {
                    allModel.get(i).showType = 999; // 没有相邻可合并的数据，单独显示
                    newsListBeans.add(allModel.get(i));
                }
            } else {
                newsListBeans.add(allModel.get(i));
            }
        }
        return newsListBeans;
    }


    public ArrayList<NewsListBean> setNewRefreshData(Boolean isRefresh, List<NewsListBean> childData, List<NewsListBean> allModel) {
        if (isRefresh && childData != null && !childData.isEmpty()) { // 刷新操作，需要进行请求缓存中的最后一条新闻与返回的第一条数据的合并
            int lastIndex = childData.size() - 1;
            // The moved item takes allModel[0]'s type whatever it held before, which makes the
            // same-type test below pass for the pair.
            if ((childData.get(lastIndex).showType == 999 || childData.get(lastIndex).showType == 1000) &&
                    !allModel.isEmpty() && filterList.contains(allModel.get(0).showType)) {

                childData.get(lastIndex).showType = allModel.get(0).showType;

                allModel.add(0, childData.get(lastIndex));
                childData.remove(lastIndex);
            }
        }
        ArrayList<NewsListBean> newsListBeans = new ArrayList<NewsListBean>();
        for (int i = 0; i < allModel.size(); i++) {
            NewsListBean bean = allModel.get(i);

            if (filterList.contains(bean.showType)) {

                // Unlike setRefreshData, both items must share the same showType. E.g. [23010,
                // 23010, 23011, 24001, 24001, 7] gives a 23010 pair, 23011 as 1000, a 24001 pair,
                // and 7.
                boolean isLarger = i + 1 < allModel.size() && bean.showType == allModel.get(i + 1).showType && filterList.contains(allModel.get(i + 1).showType); // 下一条存在且类型相同时才合并

                if (isLarger) // 对相邻的两条数据进行合并
                {
                    NewsListBean readyModel = bean;
                    readyModel.multiNewsListBeanArr = new ArrayList<>();
                    readyModel.multiNewsListBeanArr.add(allModel.get(i + 1));
                    newsListBeans.add(readyModel);
                    i = i + 1; // 跳过已合并的下一条数据
                } else {
                    // Marks an unpaired 210 as 999 and an unpaired item of any other mergeable
                    // type as 1000; these are the two values the refresh step looks for.
                    if (bean.showType == 210) { // 没有相邻可合并的数据，单独显示
                        bean.showType = 999;
                    } else {
                        bean.showType = 1000;
                    }

                    newsListBeans.add(bean);
                }
            } else {
                newsListBeans.add(bean);
            }
        }
        return newsListBeans;
    }

}
