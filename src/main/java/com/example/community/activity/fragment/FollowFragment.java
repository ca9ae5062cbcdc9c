/*
 * Shows a paged list of users for one user id, fetched through getUserFansOrFollows, with the
 * intent's title used both as the toolbar text and as a request argument. onViewCreated reads the
 * intent, builds the views and then starts loading through getData, which first checks the network
 * state. refreshData keeps the users in mlist, replacing it on a first-page load and appending to
 * it on load-more, then hands it to the adapter.
 */
package com.example.community.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.example.community.adapter.FollowAdapter;
import com.example.community.model.UserInfoBean;
import com.example.community.model.biz.CommunityBiz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment {

    private XRecyclerView recyclerview;

    private LinearLayout llNoData;
    private LinearLayout llNoNet;

    private TextView tvTitle;
    private List<UserInfoBean> mlist;
    private FollowAdapter adapter;
    private String title;
    private String id;

    /**
     * Page of the last request; reset to 1 unless loading more onto a non-empty list.
     */
    private long pageIndex = 1;

    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        View title_layout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(title_layout);
        return Res.getLayoutID("comm_follow_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getIntent();
        initView(view);
        initData();
    }

    /**
     * Both values stay null when the host activity has no intent or the intent lacks these extras.
     */
    public void getIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getStringExtra("userId");
        }
    }
    private void initView(View view) {
        llNoData = (LinearLayout) getView(view, Res.getWidgetID("ll_no_data"));
        llNoNet = (LinearLayout) getView(view, Res.getWidgetID("ll_no_net"));

        // The back icon closes the host activity.
        getView(view, Res.getWidgetID("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getView(view, Res.getWidgetID("tv_reload")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through getData, so the network check runs again before the request.
                getData();
            }
        });

        // tv_title is the base class's title view and is filled only when it exists.
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setTextColor(Res.getColor("list_title_color"));
        }

        recyclerview = (XRecyclerView) getView(view, Res.getWidgetID("recyclerview"));
        ViewTool.setListviewStyleVertical(getActivity(), recyclerview);
        adapter = new FollowAdapter(getActivity());
        recyclerview.setAdapter(adapter);
    }

    /**
     * The loading listener is registered before the first getData call.
     */
    private void initData() {
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
        getData();
    }

    /**
     * A network state of 0 shows the no-network view and skips the request; otherwise the view is
     * hidden and page 1 is loaded.
     */
    private void getData() {
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0){
            llNoNet.setVisibility(View.VISIBLE);
        }else {
            llNoNet.setVisibility(View.GONE);
            refreshData(false);
        }
    }

    /**
     * Requests 10 users per page. For example, with 10 users already in mlist, a load-more asks
     * for page 2 and appends them; with mlist empty or null it asks for page 1 again.
     */
    private void refreshData(final boolean isMore) {
        if(isMore && mlist != null && !mlist.isEmpty()) {
            pageIndex++;
        }else {
            pageIndex = 1;
        }
        CommunityBiz.getInstance().getUserFansOrFollows(getActivity(),title,id, pageIndex, 10L, new OnHttpRequestListener<List<UserInfoBean>>() {
            @Override
            public void onResult(int code, String message, List<UserInfoBean> result) {
                // Only a 200 response touches the list or the empty view; any answer stops the
                // loading indicator.
                if(code == 200) {
                    if (isMore) {
                        if (mlist == null) {
                            mlist = new ArrayList<>();
                        }
                        mlist.addAll(result);
                    } else {
                        mlist = result;
                    }
                    // The no-data view follows the merged list, so an empty first page shows it
                    // and an empty later page does not.
                    if (mlist != null && mlist.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(mlist);
                }
                if (isMore) {
                    recyclerview.loadMoreComplete();
                } else {
                    recyclerview.refreshComplete();
                }
            }
        });


    }

    /**
     * Reloads page 1 when a result comes back for request code 200, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            refreshData(false);
        }
    }

}
