/* Stand-in for SmartRefreshLayout (not served): told when the user pulls to refresh or to load more. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);
}
