/*
 * Shows circles in a four-column grid. The list first comes from the starting intent, then
 * initData reloads page one from the server, and the grid's pull-to-refresh and load-more fetch
 * page one again or the next page. Each successful reply replaces or extends the adapter's list, a
 * failed load-more rolls the page number back, and the empty view shows whenever no circle is
 * left. A tapped circle opens SocialCircleActivity by class name with its id as a string extra.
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
import com.example.community.adapter.CommunitySocialCircleAdapter;
import com.example.community.model.CirclesBean;
import com.example.community.model.biz.CommunityBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle list behind the 社区 tab's "更多圈子": the circles the tab passed ("circles"), then
 * the server's list by pages of ten; a tap opens the circle (SocialCircleActivity).
 */
public class SocialCircleMoreActivity extends BaseCompatActivity {
    /** topic/list: 0 circles, 1 topics */
    private static final int TYPE_CIRCLE = 0;
    private XRecyclerView recyclerView;
    private View noData;
    private CommunitySocialCircleAdapter adapter;
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate so the flag is already set while the base activity
        // creates itself.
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
        ((TextView) getView(Res.getWidgetID("tv_more_title"))).setText(Res.getString("comm_hot_circles"));
        noData = getView(Res.getWidgetID("ll_no_data"));
        recyclerView = getView(Res.getWidgetID("recyclerview"));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommunitySocialCircleAdapter(this) {
            @Override
            public void onSelect(CirclesBean bean) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(bean.id));
                // Opened by class name within this package, so the target activity is not
                // referenced at compile time.
                intent.setClassName(getPackageName(), "com.example.community.activity.SocialCircleActivity");
                startActivity(intent);
            }
        };
        // The unchecked cast takes the "circles" extra as a list of CirclesBean; if the extra is
        // missing, the list stays null until the first reply.
        adapter.list = (List<CirclesBean>) getIntent().getSerializableExtra("circles");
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
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
    }

    @Override
    protected void initData() {
        refreshData(false);
    }

    private void refreshData(final boolean isMore) {
        // Load-more advances first, for example from page 2 to 3, while a refresh resets to 1.
        // Only a failed load-more is rolled back, so a failed refresh leaves the page at 1.
        pageIndex = isMore ? pageIndex + 1 : 1;
        CommunityBiz.getInstance().getCircleList(this, TYPE_CIRCLE, pageIndex, new OnHttpRequestListListener<CirclesBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CirclesBean> data) {
                // Ends the indicator for whichever gesture started the request, before the code is
                // checked, so failures stop it too.
                recyclerView.refreshOrLoadMoreComplate(isMore);
                if (code == 200) {
                    // With no list yet, a load-more result becomes the whole list; a refresh
                    // always replaces it, dropping the circles that came from the intent.
                    if (isMore && adapter.list != null) {
                        adapter.list.addAll(data);
                    } else {
                        adapter.list = data;
                    }
                    adapter.notifyDataSetChanged();
                } else if (isMore) {
                    // Undoes the advance so the next load-more asks for the same page: a failed
                    // request for page 3 leaves pageIndex at 2.
                    pageIndex--;
                }
                // Checked after every reply, so a failed first load over a missing or empty intent
                // list still shows the empty view.
                noData.setVisibility(adapter.list == null || adapter.list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
