/*
 * Runs a live chat list: the first load fetches the newest page of chat history through
 * HomBiz.chatRecordList, and each pull-down fetches an older page keyed by the oldest loaded
 * message id, reversed and prepended so the list reads oldest to newest. Live messages are
 * appended through addNewMsg, which either auto-scrolls to the bottom or flags a "new message"
 * button when the reader has scrolled well up. The public fields (roomId, globalId, ChatIsNetEase,
 * isProtraitLive, chatBgImage) must be set before onCreateView, because the list view, adapter and
 * empty-state check read them there. isComplate and OrderIndex coordinate the paging between the
 * refresh listener and refreshMsgHistory.
 */
package com.android.jsbcmasterapp.livehddetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.adapter.ChatAdapter;
import com.android.jsbcmasterapp.livehddetail.view.MessagePanelView;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveChatFragment extends BaseFragment {
    private ChatAdapter adapter;
    public LinearLayout ll_no_data;

    /**
     * Static, so every instance shares the value measured from test_tv in the most recent
     * onCreateView.
     */
    public static int textSize ;
    public int ChatIsNetEase ;
    public String roomId;
    public String globalId;
    public String chatBgImage;
    public boolean isProtraitLive;

    private SmartRefreshLayout refresh_layout;
    private MessagePanelView livemsg_listview;
    private View newmsg_btn;
    private View loading_tv;
    LinearLayoutManager linearLayoutManager;

    private List<CommentBean> replyList;
    private int newDataSize;
    //加载历史的id,每次按照这个id加载历史聊天记录
    private String OrderIndex = "0";
    /**
     * False while a history request is in flight, so pull-to-refresh only closes the header
     * instead of starting a second request. It returns to true only after a non-empty page
     * arrives; after an empty or null response, later pulls do not reload.
     */
    private boolean isComplate = true;
    /**
     * Records whether unseen messages are waiting below; when isReceive is true, addNewMsg sets it
     * without showing the button.
     */
    public boolean needShowNewMsgBtn;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 re-adds the first item of the current list as a new message with a toast;
            // the list must be non-empty and the activity still running.
            if (msg.what == 0 && !getActivity().isFinishing()
                    && adapter.list != null && !adapter.list.isEmpty()) {
                ToastUtils.showShort(getActivity(), "新消息");
                addNewMsg(adapter.list.get(0), false, true);
            }
            super.handleMessage(msg);
        }
    };

    public View getNewMsgBtn(){
        return newmsg_btn;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(Res.getLayoutID("liveinteract_layout"), container, false);
        getView(view,Res.getWidgetID("chat_bg"));
        refresh_layout = getView(view, Res.getWidgetID("refresh_layout"));
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setEnableLastTime(false);//不显示上次刷新时间
        refresh_layout.setRefreshHeader(header);
        livemsg_listview = getView(view, Res.getWidgetID("livemsg_listview"));
        // The message panel gets its extra setup only in portrait live mode.
        if (isProtraitLive){
            livemsg_listview.init(getActivity());
        }
        ll_no_data = getView(view,Res.getWidgetID("ll_no_data"));
        newmsg_btn = getView(view, Res.getWidgetID("newmsg_btn"));
        loading_tv = getView(view, Res.getWidgetID("loading_tv"));
        newmsg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needShowNewMsgBtn = false;
                showNewMsgBtn(false);
                // Jumps to the last item after 100 ms so the newest message is in view.
                resetListPosition(adapter.getItemCount() - 1,100);
            }
        });
        if (TextUtils.isEmpty(chatBgImage)){
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        livemsg_listview.setLayoutManager(linearLayoutManager);
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (isComplate) {
                    refreshMsgHistory(false);
                }else {
                    refresh_layout.finishRefresh();
                }
            }
        });
        livemsg_listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down to the last item by hand also clears the pending new-message
                // state.
                if (newmsg_btn.isShown() && isListBottom()){
                    needShowNewMsgBtn = false;
                    showNewMsgBtn(false);
                }
            }
        });


        adapter = new ChatAdapter(getActivity());
        adapter.ChatIsNetEase = ChatIsNetEase;
        adapter.isProtraitLive = isProtraitLive;
        livemsg_listview.setAdapter(adapter);
        final View test_tv = view.findViewById(Res.getWidgetID("test_tv"));
        // Posted so the size is read after test_tv has been laid out.
        test_tv.post(new Runnable() {
            @Override
            public void run() {
                textSize = Utils.getSize(test_tv,1);
            }
        });
        refreshMsgHistory(true);
        return view;
    }


    private boolean isListBottom(){
        // On an empty list this is also true: the last visible position is -1, and so is itemCount
        // - 1.
        return linearLayoutManager.findLastVisibleItemPosition()
                == linearLayoutManager.getItemCount() - 1;
    }

    /**
     * 加载聊天记录表
     *
     * @param init 第一次进入为true,下拉时为false
     */
    private void refreshMsgHistory(final boolean init) {
        // Chooses the paging cursor: "0" asks for the newest page, used on first load or when
        // nothing is loaded yet. Otherwise the id of the oldest loaded message is used, since
        // replyList is kept oldest-first.
        if (!init && replyList != null && !replyList.isEmpty()) {
            OrderIndex=replyList.get(0).id;
        }else {
            OrderIndex="0";
        }
        newDataSize = 0;
        isComplate = false;
        HomBiz.getInstance().chatRecordList(getActivity(), globalId,
                OrderIndex, new OnHttpRequestListListener<CommentBean>() {
                    @Override
                    public void onResult(int code, String msg, ArrayList<CommentBean> data) {
                        // A null response leaves the refresh header and loading text as they were.
                        if (data!=null) {
                            refresh_layout.finishRefresh();
                            loading_tv.setVisibility(View.GONE);
                            if (data != null && !data.isEmpty()) {
                                // The page is reversed so it reads oldest first; prepending it at
                                // index 0 then keeps the whole list in time order.
                                Collections.reverse(data);//时间排序，旧的在前面
                                newDataSize = data.size();//当前刷新返回的数据量
                                if (init) {
                                    replyList = data;
                                } else {
                                    if (replyList==null) {
                                        replyList = new ArrayList<CommentBean>();
                                        replyList.addAll(data);
                                    }else {
                                        replyList.addAll(0,data);
                                    }
                                }
                                // The adapter shares the same list object, so later appends
                                // through the adapter and the list held here stay in step.
                                adapter.list = replyList;
                                adapter.notifyDataSetChanged();
                                if (init) {
                                    resetListPosition(adapter.getItemCount() - 1, 100);//滚动到底部
                                } else {
                                    // Keeps the reader near the message they were looking at: with
                                    // 20 older messages prepended, the former first item moves to
                                    // index 20, and the list scrolls to index 21.
                                    resetListPosition(data.size() + 1, 100);
                                }
                                isComplate = true;
                            }
                            // && binds tighter than ||, so the empty view is hidden when messages
                            // exist, or in portrait mode, or when a chat background image is set.
                            if (replyList != null && replyList.size() > 0 || isProtraitLive || !TextUtils.isEmpty(chatBgImage)) {//有数据 或者 不为空
                                ll_no_data.setVisibility(View.GONE);
                            }else{//没有数据，或者为空
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    /**
     * 滚动位置
     */
    private void resetListPosition(int position, int delayMillis) {
        final int pos = position;
        // The delay gives the RecyclerView time to lay out the new items before it scrolls, and
        // offset 0 places the target item at the top.
        livemsg_listview.postDelayed(new Runnable() {
            public void run() {
                linearLayoutManager.scrollToPositionWithOffset(pos,0);
            }
        }, delayMillis);

    }
    public void addNewMsg(String newMsg, boolean init,boolean isReceive) {
        // Turns the raw message text into a CommentBean through LiveHddetailBiz, then takes the
        // same path as an incoming bean.
        CommentBean resultsBean =LiveHddetailBiz.getInstance().addNewMsg(newMsg,init);
        addNewMsg(resultsBean,init,isReceive);
    }
    public void addNewMsg(final CommentBean msg, boolean init,boolean isReceive) {
        ll_no_data.setVisibility(View.GONE);
        if (adapter != null) {
            // init marks the reader's own message: it always scrolls to the bottom and clears the
            // button.
            if (init) {
                needShowNewMsgBtn = false;
                showNewMsgBtn(false);
                adapter.addNewMsg(msg);
                resetListPosition(adapter.getItemCount() - 1, 100);
            }else{
                // Position and count are captured before the append, so the check below measures
                // how far up the reader was before the message arrived.
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int lastCount = adapter.getItemCount();
                //此处一定不能放在判断语句之后，否则会滚动不到底部
                adapter.addNewMsg(msg);
                // The reader counts as scrolled up when more than 4 items lie below the last
                // visible one. With 30 items and item 20 visible, 20 < 25 and the button path is
                // taken; with item 26 visible, the list follows to the bottom.
                if (lastPosition < (lastCount - 5)) {
                    needShowNewMsgBtn = true;
                    if (isReceive) {
                    }else{
                        showNewMsgBtn(true);
                    }
                } else {
                    needShowNewMsgBtn = false;
                    showNewMsgBtn(false);
                    // Delay 0 still posts the scroll, so it runs after the adapter change is
                    // applied.
                    resetListPosition(adapter.getItemCount() - 1, 0);
                }
            }
        }
    }

    public void showNewMsgBtn(boolean show) {
        newmsg_btn.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
