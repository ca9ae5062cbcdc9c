/*
 * Shows a channel's child columns, either as swipeable tabs in a ViewPager or, when nested two or
 * more levels deep (parentLevel >= 2), as a horizontal RecyclerView tab strip that swaps one child
 * fragment into a container. onCreateView reads the arguments, and getLayoutId builds the toolbar
 * for the current depth. onViewCreated wires the views, registers the local broadcast receiver and
 * calls refreshTabs, which either uses the passed child list or fetches it through HomBiz before
 * initNodeTab builds the chosen layout. A full-screen message 1003, sent either through the static
 * handler or as a local broadcast, toggles linear_bar, and onDestroy releases the receiver and the
 * handler.
 */
package com.android.jsbcmasterapp.navitems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.adapter.FragmentItemAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.navitems.adapter.NodesTabsAdapter;
import com.android.jsbcmasterapp.navitems.adapter.NodesTabsViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.NoNetView;
import com.android.jsbcmasterapp.view.NoScrollViewPager;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 取channel 使用fragment加载 带有栏目样式
 */

public class NodesFragment extends BaseFragment {

    /**
     * Key into ModuleConfig.modulesMap; getLayoutId reads the module style from the entry stored
     * under it.
     */
    public static final String TAG = "navitems";

    private TextView single_title;
    /**
     * fragment adapter
     */
    private FragmentItemAdapter adapter;
    private NoScrollViewPager viewpager;
    private RelativeLayout container;
    /**
     * channel id
     */
    public String id;
    /**
     * 默认3级
     */
    public int level = 3;
    /**
     * Read from the arguments; the value 1 resets parentLevel to 0, and the value is also passed
     * to obtainNavs.
     */
    private int isNeedParent;
    /**
     * 栏目集合
     */
    private List<ChannelItem> channelList;
    /**
     * When true, a single channel at top level also shows the standard top bar.
     */
    private boolean isFromActivity;

    public String moduleName;

    private View tabslayout;

    private NoNetView nonet_view;

    /**
     * Only created in strip mode (parentLevel >= 2), so initNodeTab checks it for null.
     */
    private NodesTabsAdapter nodesTabsAdapter;

    /**
     * Static, so other code can post message 1003 to the most recently created instance; onDestroy
     * clears it only while it still holds this instance's handler.
     */
    public static Handler mhandle;
    private Handler ownHandle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are dereferenced directly, so the fragment must be created with an arguments
        // Bundle.
        isFromActivity = getArguments().getBoolean("isFromActivity");
        id = getArguments().getString("id");
        is_need_height = getArguments().getBoolean("isShowTop");
        // Optional; when present, its child list becomes channelList and refreshTabs skips the
        // network request.
        ChannelItem channelItem = (ChannelItem) getArguments().getSerializable("channelitem");
        if (channelItem != null) {
            channelList = channelItem.child;
        }
        isNeedParent = getArguments().getInt("isNeedParent");
        // isNeedParent == 1 makes this fragment act as the root, giving the single-title and
        // ViewPager behaviour even when it is nested.
        if (1 == isNeedParent) {
            parentLevel = 0;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        /**
         * 判断页面模式
         */
        moduleName = ModuleConfig.modulesMap.get(TAG).getStyle();
        switch (moduleName) {
        }
        View bar_center = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("tabs_layout"), null);
        // Nested fragments get a light grey toolbar; at depth 2 or more it is overridden below
        // with a transparent one.
        if (parentLevel > 0) {
            if (baseToolBar != null) {
                baseToolBar.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }
        }
        addBarCenter(bar_center);

        // At depth 2 or more, the tab bar is hidden and replaced by a horizontal RecyclerView
        // strip, with the bar height fixed at 50dp.
        if (parentLevel >= 2) {
            baseToolBar.setBackgroundColor(0x00000000);
            linear_bar.getLayoutParams().height = Utils.dip2px(getActivity(), 50f);
            bar_center.setVisibility(View.GONE);
            RecyclerView node_tabs = (RecyclerView) LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("nodes_tabs_layout"), null);
            ViewTool.setListviewStyleHorizontal(getActivity(), node_tabs);
            nodesTabsAdapter = new NodesTabsAdapter(getActivity());
            nodesTabsAdapter.nodeTabSelectListener = new NodesTabsViewHolder.OnNodeTabSelectListener() {
                @Override
                public void onNodeTabSelect(int position) {
                    // The outgoing child is paused explicitly before switchContent replaces it.
                    if (fragment != null) {
                        fragment.onPause();
                    }
                    // A fresh fragment is built for each tap, from the channel at that position in
                    // channelList.
                    switchContent(fragment, getNodeFragment(position), Res.getWidgetID("container"));
                }
            };
            addBarCenter(node_tabs);
            // The width is set after addBarCenter because a view's layout params stay null until
            // it is added to a parent.
            node_tabs.getLayoutParams().width = BaseApplication.width;
            node_tabs.setAdapter(nodesTabsAdapter);
        }
        return Res.getLayoutID("nodes_fragment_layout");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabslayout = getView(view, Res.getWidgetID("tabslayout"));
        nonet_view = (NoNetView) getView(view, Res.getWidgetID("nonet_view"));
        // Type 1 leaves the page through the base back handling, and type 2 retries loading the
        // tabs.
        nonet_view.setNetEventListener(new NoNetView.OnNetEventListener() {
            @Override
            public void onNetEvent(int type) {
                switch (type) {
                    case 1: {
                        // Calls the base class directly, bypassing this class's onBackPress
                        // override and its X5WebFragment delegation.
                        NodesFragment.super.onBackPress();
                        break;
                    }
                    case 2: {
                        refreshTabs();
                        break;
                    }
                }
            }
        });
        single_title = (TextView) getView(view, Res.getWidgetID("single_title"));
        getView(view, Res.getWidgetID("node_top_view"));
        // With DevConfig.isFilter, resource colours are used; otherwise the configured colours
        // apply, and missing ones get defaults written back into the static AppSettingConfig
        // fields.
        if (tabs != null) {
            if (DevConfig.isFilter) {
                tabs.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
                tabs.setTabTextColors(AppSettingConfig.getTextColor(), Res.getColor("list_news_title_light"));
            } else {
                if (TextUtils.isEmpty(AppSettingConfig.textColor)) {
                    AppSettingConfig.textColor = "#727374";
                }
                if (TextUtils.isEmpty(AppSettingConfig.sTextColor)) {
                    AppSettingConfig.sTextColor = "#f54343";
                }
                tabs.setTabTextColors(Color.parseColor(AppSettingConfig.textColor), Color.parseColor(AppSettingConfig.sTextColor));
                // The indicator colour is changed only when a line colour is configured.
                if (!TextUtils.isEmpty(AppSettingConfig.sLineColor)) {
                    tabs.setSelectedTabIndicatorColor(Color.parseColor(AppSettingConfig.sLineColor));
                }
            }
        }
        container = (RelativeLayout) getView(view, Res.getWidgetID("container"));
        viewpager = (NoScrollViewPager) getView(view, Res.getWidgetID("viewpager"));
        // At depth 2 or more, swiping is disabled and the pager is hidden, because children are
        // shown in the container instead.
        viewpager.setNoScroll(parentLevel >= 2);
        if (parentLevel >= 2) {
            container.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.GONE);
        } else {
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any page change pauses the shared player.
                    PlayerUtils.getInstance().pausePlay(getActivity());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Registered here and unregistered in onDestroy; this same action string is also used by
        // onHiddenChanged.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        refreshTabs();

        // The handler is installed only after the first refreshTabs call.
        updata();
    }

    private void updata() {
        // Stores the same handler in both the static and the instance field so onDestroy can tell
        // whether the static one is still its own.
        mhandle = ownHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1003) {
                    // msg.obj must be a Boolean; the bar is toggled only when this fragment is a
                    // home fragment.
                    boolean isFullScreen = (boolean) msg.obj;
                    if (linear_bar != null && is_home_fragment) {
                        if (isFullScreen) {
                            linear_bar.setVisibility(View.GONE);
                        } else {
                            linear_bar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }


    /**
     * With a network, uses the given list, or else requests the list asynchronously; without one,
     * it only updates the no-network view. Example: hasNet false skips to the end and calls
     * hideNavBar(0, 0, null).
     */
    private void refreshTabs() {
        if (NetTools.getInstance().hasNet(getActivity())) {
            if (channelList != null && !channelList.isEmpty()) {
                // 传递进来即为最新的子栏目数据，为空则请求接口拿数据
                initNodeTab(channelList);
                // The given-list path updates the bar and the no-network view itself and then
                // returns; the fetch path reaches the same calls at the end straight away, while
                // its request is still pending.
                hideNavBar(NetTools.getInstance().hasNet(getActivity()) ? 1 : 0, 0, null);
                nonet_view.checkHasNet();
                return;
            }
            HomBiz.getInstance().obtainNavs(getActivity(), id, level, isNeedParent, new HomBiz.OnNavsListener<ChannelItem>() {
                @Override
                public void onResult(int status, String promote, ArrayList<ChannelItem> navItems,
                                     List<String> images) {
                    // A null or empty result leaves the current tabs unchanged; status and promote
                    // are not read.
                    if (navItems != null && navItems.size() > 0) {
                        channelList = navItems;
                        initNodeTab(navItems);
                    }
                }
            });
        }
        hideNavBar(NetTools.getInstance().hasNet(getActivity()) ? 1 : 0, 0, null);
        nonet_view.checkHasNet();
    }

    private void initNodeTab(List<ChannelItem> navs) {
        // Strip mode: feeds the strip its data and shows the first child in the container.
        if (parentLevel >= 2) {
            if (nodesTabsAdapter != null) {
                nodesTabsAdapter.list = navs;
                nodesTabsAdapter.notifyDataSetChanged();
            }
            // The base field fragment tracks the current child, which the tab listener and onPause
            // use.
            fragment = getNodeFragment(0);
            changeContent(fragment, Res.getWidgetID("container"));
        } else {
            // With one channel there are no tabs and swiping is off; the 3020 check looks at that
            // channel and then at its first child only.
            if (navs.size() == 1) {
                if (navs.get(0).getArticleType() == 3020) {
                    hiddenToolBar(false);
                } else if (navs.get(0).getChild() != null && !navs.get(0).getChild().isEmpty() && navs.get(0).getChild().get(0).getArticleType() == 3020) {
                    hiddenToolBar(false);
                }
                viewpager.setNoScroll(true);
                tabs.setVisibility(View.GONE);
                // At top level, the channel name is shown both in single_title and in a title
                // toolbar; nested fragments hide the bar entirely.
                if (parentLevel == 0) {
                    single_title.setVisibility(View.VISIBLE);
                    single_title.setText(navs.get(0).getName());
                    if (isFromActivity) {
                        showStandTopBar();
                    }
                    View bar = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
                    addBarCenter(bar);
                    tv_title.setText(navs.get(0).getName());
                } else {
                    linear_bar.setVisibility(View.GONE);
                }
            } else {
                tabs.setVisibility(View.VISIBLE);
                single_title.setVisibility(View.GONE);
            }

            adapter = new FragmentItemAdapter(getChildFragmentManager(), navs);
            adapter.isFromActivity = false;
            adapter.isHideSearch = true;
            adapter.isHideColorBgSearch = false;
            // Children run one level deeper. Example: a root at 0 has ViewPager pages at 1, and
            // their own NodesFragment children at 2 switch to strip mode.
            adapter.parentLevel = parentLevel + 1;
            viewpager.setAdapter(adapter);
            // Keeps one page on each side of the current page alive.
            viewpager.setOffscreenPageLimit(1);
            tabs.setupWithViewPager(viewpager);
            viewpager.setCurrentItem(0);
        }
    }

    private Fragment getNodeFragment(int position) {
        // position must index channelList, and the redirect must return a BaseFragment, because of
        // the cast below.
        Fragment fragment = RedirectUtil.redirectFromNode(channelList.get(position));
        Bundle bundle = fragment.getArguments();
        // Arguments are created if missing so that isFromActivity=false can be stored on the
        // child.
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        BaseFragment baseFragment = (BaseFragment) fragment;
        baseFragment.parentLevel = parentLevel + 1;
        bundle.putBoolean("isFromActivity", false);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(0, this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchBackEvent() {
        // Returns true only when the pager holds exactly one page and that page is an
        // X5WebFragment.
        if (adapter != null && adapter.getCount() == 1) {
            if (adapter.getCurrentFragment() instanceof X5WebFragment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPress() {
        // Relies on adapter, which is only built in ViewPager mode.
        if (adapter.getCurrentFragment() instanceof X5WebFragment) {
            ((X5WebFragment) adapter.getCurrentFragment()).onBackPress();
        } else {
            super.onBackPress();
        }
    }

    //隐藏时发送广播
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Sends action 117 on the same action this fragment's receiver listens to; the
            // receiver handles only 1003, so this fragment itself ignores it.
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 117));
        }
        super.onHiddenChanged(hidden);
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unknown or missing actions default to 0 and fall through the switch.
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 1003: {
                    boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
                    if (linear_bar != null) {
                        //显示title
                        if (isFullScreen) {
                            linear_bar.setVisibility(View.GONE);
                        } else {
                            // Leaving full screen keeps the bar hidden for nested single-channel
                            // fragments, matching initNodeTab, which hid it. Example: channelList
                            // size 1 with parentLevel 1 gives GONE.
                            if (channelList != null && channelList.size() == 1 && parentLevel > 0) {
                                linear_bar.setVisibility(View.GONE);
                            } else {
                                linear_bar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        // Drops pending messages so none reach a destroyed fragment.
        if (ownHandle != null) {
            ownHandle.removeCallbacksAndMessages(null);
        }
        // The static field is cleared only while it still holds this instance's handler, so a
        // newer instance's handler is not wiped.
        if (mhandle == ownHandle) {
            mhandle = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The child shown in the container is paused along with this fragment.
        if (fragment != null) {
            fragment.onPause();
        }
    }
}
