/*
 * Lists politics questions in two tabs, all questions and the user's own, paged by a cursor.
 * selectKey switches the tab and reloads from the start. loadData requests the page after a given
 * orderIndex and merges it into list, which PoliticsAdapter renders. A local broadcast receiver,
 * registered in onViewCreated and removed in onDestroyView, reloads the list and rechecks the dot
 * when a question is submitted. Opening the user's own tab and asking a question both pass through
 * a login check first.
 */
package com.android.jsbcmasterapp.policy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政: the list of all questions and of the user's own (HomBiz.allPoliticsQuestion, key 1 and 2),
 * paged by orderIndex, with the entry to SubmitQuestionActivity. A question opens its detail
 * (AskPoliticsDetailFragment, the "politics" module's class for article type 90). The list
 * refreshes when SubmitQuestionActivity reports a new question (local broadcast action 109); a dot
 * on "my questions" tells of status changes (HomBiz.getStatusChange).
 */
public class AskPoliticsFragment extends BaseFragment {
    /**
     * Size sent with each request; a returned page shorter than this turns load-more off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code handed to Configs.isLogin by both login-gated buttons.
     */
    private static final int REQUEST_LOGIN = 90;

    private XRecyclerView recyclerView;
    private TextView tv_all, tv_my, tv_ask;
    private View view_status_dot, ll_no_data;
    /**
     * Backing data of PoliticsAdapter. loadData clears it for a first page and appends to it for
     * every later page.
     */
    private final List<NewsListBean> list = new ArrayList<>();
    private PoliticsAdapter adapter;
    /**
     * 1: all questions, 2: the user's own.
     */
    private int key = 1;
    /**
     * Read from the "isShow" argument. Without arguments it stays false, which hides the bar.
     */
    private boolean isShow;
    private String title;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other action values sent on this shared local action are ignored; a missing extra
            // reads as 0.
            if (intent.getIntExtra("action", 0) == 109) {
                loadData(0);
                checkStatusChange();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("fragment_ask_politics");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShow = bundle.getBoolean("isShow");
            title = bundle.getString("title");
        }
        // Inside a channel the bar is hidden; opened alone it shows the title.
        if (linear_bar != null) {
            linear_bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // The argument title replaces the default only when it is non-empty and the bar's title
        // view exists.
        if (!TextUtils.isEmpty(title) && tv_title != null) {
            tv_title.setText(title);
        }
        tv_all = v.findViewById(Res.getWidgetID("tv_all"));
        tv_my = v.findViewById(Res.getWidgetID("tv_my"));
        tv_ask = v.findViewById(Res.getWidgetID("tv_ask"));
        view_status_dot = v.findViewById(Res.getWidgetID("view_status_dot"));
        ll_no_data = v.findViewById(Res.getWidgetID("ll_no_data"));
        recyclerView = v.findViewById(Res.getWidgetID("recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PoliticsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // The last loaded item's orderIndex is the cursor for the next page. With an empty
                // list, load-more falls back to reloading the first page.
                loadData(list.isEmpty() ? 0 : list.get(list.size() - 1).orderIndex);
            }
        });
        tv_all.setOnClickListener(view -> selectKey(1));
        tv_my.setOnClickListener(view -> {
            // If Configs.isLogin reports the user as not logged in, the tab does not switch.
            if (Configs.isLogin(getActivity(), REQUEST_LOGIN)) {
                selectKey(2);
            }
        });
        tv_ask.setOnClickListener(view -> {
            if (Configs.isLogin(getActivity(), REQUEST_LOGIN)) {
                startActivity(new Intent(getActivity(), SubmitQuestionActivity.class));
            }
        });
        // Registered once per view creation, matching the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        // Starts on all questions. checkStatusChange runs afterwards, when key is 1, so the dot
        // may appear.
        selectKey(1);
        checkStatusChange();
    }

    private void selectKey(int key) {
        this.key = key;
        tv_all.setSelected(key == 1);
        tv_my.setSelected(key == 2);
        // Opening the user's own list clears the dot, and checkStatusChange will not show it again
        // while key is 2.
        if (key == 2) {
            view_status_dot.setVisibility(View.GONE);
        }
        loadData(0);
    }

    /**
     * orderIndex 0 loads the first page and replaces the list; another loads the page after it.
     */
    private void loadData(long orderIndex) {
        // The tab is captured so that a response arriving after a tab switch is dropped; for
        // example, a late page for key 1 is ignored once key is 2.
        final int requestKey = key;
        HomBiz.getInstance().allPoliticsQuestion(getActivity(), requestKey, orderIndex, PAGE_SIZE, (code, msg, data) -> {
            if (!isAdded() || requestKey != key) {
                return;
            }
            // A first page replaces the list and ends pull-to-refresh. A later page ends load-more
            // and appends to the list.
            if (orderIndex == 0) {
                list.clear();
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            if (data != null) {
                list.addAll(data);
            }
            // Load-more stays enabled only after a full page: 10 items enable it, while 9 items or
            // a null result disable it.
            recyclerView.setLoadingMoreEnabled(data != null && data.size() >= PAGE_SIZE);
            // The empty view follows the whole list, so a later page that returns nothing keeps
            // the rows already shown.
            ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        });
    }

    private void checkStatusChange() {
        // A logged-out user skips the request, so the dot is never shown.
        if (!Configs.isLogin(getActivity())) {
            return;
        }
        HomBiz.getInstance().getStatusChange(getActivity(), (code, msg, data) -> {
            // Any positive value shows the dot, except while the user's own list is open.
            if (isAdded() && data != null && data > 0 && key != 2) {
                view_status_dot.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * The status of a question as its detail shows it: 1 received, 2 being handled, 3 handled.
     */
    static String statusText(int status) {
        // Only 1 to 3 map to a string, so 2 gives the "politics_status_2" resource. Any other
        // value, including 0, returns an empty string.
        return status >= 1 && status <= 3 ? Res.getString("politics_status_" + status) : "";
    }

    private class PoliticsAdapter extends RecyclerView.Adapter<PoliticsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_ask_politics"), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsListBean bean = list.get(position);
            holder.tv_title.setText(bean.title);
            holder.tv_summary.setText(bean.summary);
            holder.tv_status.setText(statusText(bean.status));
            holder.itemView.setOnClickListener(view -> {
                // The detail gets the arguments that RedirectUtil gives it for article type 90.
                Bundle arg = new Bundle();
                arg.putString("globalId", bean.globalId);
                arg.putInt("status", bean.status);
                // The bean routes itself with these extras, which the detail reads back as
                // "globalId" and "status".
                bean.Route(getActivity(), bean, arg);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_summary, tv_status;

            Holder(View itemView) {
                super(itemView);
                // The views are looked up once per holder and reused on every bind.
                tv_title = itemView.findViewById(Res.getWidgetID("tv_title"));
                tv_summary = itemView.findViewById(Res.getWidgetID("tv_summary"));
                tv_status = itemView.findViewById(Res.getWidgetID("tv_status"));
            }
        }
    }
}
