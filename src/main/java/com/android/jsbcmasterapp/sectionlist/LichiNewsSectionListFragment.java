/*
 * Shows one channel's sectioned news feed in an XRecyclerView whose header holds a looping banner,
 * paged menu grids, a vertical recommendation ticker and an ad pager. initData requests a page of
 * 20 from HomBiz using orderIndex as the paging cursor. The first response builds the views and
 * listeners once; each response then fills the header pieces. packageListData then rebuilds
 * sectionList on a worker thread and posts a copy of it to the adapter on the UI thread. The
 * loadComplate flag lets only one request run at a time. Scroll callbacks fade the header
 * backgrounds and report impressions, and a Handler message advances the banner every 3 seconds.
 */
package com.android.jsbcmasterapp.sectionlist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JSBCAppSubscribe;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NewsTools;
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.AdViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticListImpModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

import org.json.JSONArray;
import org.json.JSONObject;

public class LichiNewsSectionListFragment extends BaseFragment {

    public ItemGifColorFilterImageView view_header_bg;
    public View lichi_view_banner_bg;
    public RelativeLayout rl_bg;
    public ImageView aiLizhiHeaderBg;
    public ViewPager view_pager;
    private ColorFilterImageView home_item_bg;
    /**
     * Overwritten in initView with number_columns × columns, so the default of 8 only applies
     * before the first response arrives.
     */
    private int item_grid_num = 8;//每一页item数目
    private int number_columns = 4;//每一行的数目
    /**
     * Rows per grid page. initView takes it from the channel's buttonColumnCount, and 0 falls back
     * to 2.
     */
    private int columns = 2;
    private XRecyclerView recyclerView;
    private NewsAdapter sectionAdapter;
    /**
     * viewPager pages the menu grids. cardViewPager and imageViewPager are the two banner styles,
     * and setBannerAdapter makes exactly one of them visible.
     */
    private WrapContentHeightViewPager viewPager, cardViewPager, imageViewPager;
    private TextView tv_out_title, tv_reload;
    /**
     * Copy of the latest refresh's menu entries. setGridView slices it into grid pages and
     * rebuilds them from this list on every response that carries a menu.
     */
    private final List<NewsListBean> menuList = new ArrayList<>();
    private final List<View> gridList = new ArrayList<>();
    private LinearLayout ll_dot, banner_dot, ll_no_data, ll_no_net, ll_recommend;
    private RelativeLayout rl_grid, rl_out_title, head_rl_search;
    private ViewPagerAdapter mAdapter, imageAdapter;
    private ViewFlipper viewFlipper_recommend;
    /**
     * Banner page views, one per entry of the padded bannerList. Its size is the padded count that
     * the wrap-around jump in initPagerScrollListener relies on.
     */
    private final List<View> imageList = new ArrayList<>();
    private View view_recommend, header, divider;
    private FrameLayout frameLayout;
    private VerticalGestureDetector gesture;
    private LoadingView loading_view;
    /**
     * Holds the response banners. When there are two or more, a copy of the last is put in front
     * and a copy of the first at the end, e.g. [A,B,C] becomes [C,A,B,C,A], so real banners sit at
     * positions 1..n.
     */
    private final ArrayList<NewsListBean> bannerList = new ArrayList<>();
    /**
     * Synchronized because packageListData clears and fills it on a background thread while scroll
     * and broadcast callbacks read it on the UI thread. The adapter gets a separate copy.
     */
    private final List<NewsListBean> sectionList = Collections.synchronizedList(new ArrayList<NewsListBean>());
    LinearLayoutManager layoutManager;
    /**
     * Sentinel row with showType -20011 that is appended when a load-more returns no articles. It
     * is reused so the contains check can keep it from being added twice.
     */
    public NewsListBean emptyListBean;
    /**
     * Read from the first entry of bannerList in addNormalBannerData or addCardBannerData. With
     * padding, that entry is the copy of the last real banner. A value of 1 starts the auto-play
     * loop.
     */
    public int bannerAutoPlay;
    private boolean isCardBanner = false;
    /**
     * childListEndIndex is the size of sectionList right after a refresh appended its child lists.
     * Load-more inserts add this offset to each flowPosition.
     */
    private int layout_id, childListEndIndex;
    private String id, title, nodeName, nodeNavColor, nodeBgColor, nodeCellColor, nodeNavPic, backgroundImage;
    /**
     * Fade amount in the 0..255 scale, stored as a float. It is broadcast with the channel-color
     * action when the page becomes visible and zeroed when a push position is found.
     */
    float alpha;
    /**
     * Paging cursor: the orderIndex of the last article received, or of the last child list when a
     * first page has no articles. initData resets it to 0 for a refresh of a non-empty list.
     */
    private long orderIndex;
    private RelativeLayout rl_banner;
    private ImageView hot_recommend_img;
    private static final String YUETING = "9145";//音频
    private static final String HOTSPOT = "8174";//头条
    private static final String READ = "8368";//荔枝阅读
    private static final String LISTEN_JS = "12929";//本地音频
    private boolean isShowTop;
    private int autoShowPos;
    public boolean isHideSearch = false;
    /**
     * Accumulated vertical scroll in pixels. It is reset on pull-to-refresh and when the list
     * settles with its first row fully visible.
     */
    public int mDistanceY;
    /**
     * Banner image height, computed in setGridPosition as screen width × bannerRatio and passed to
     * the external scroll listener.
     */
    int bannerHeight;
    /**
     * Views are built lazily inside the first network callback, so this flag makes initView and
     * initListener run only once.
     */
    private boolean firstInitView = true;
    /**
     * Last page selected on the active banner pager. The auto-play handler advances from it, and
     * the wrap-around jump checks it.
     */
    int currentPosition;
    /**
     * Scroll distance over which the header fades: 120dp when a background image is set, and 132dp
     * when the grandparent supplies a header image view.
     */
    public int topHeight;
    /**
     * Index of the highlighted banner dot. It starts at 1 because dot 0 belongs to the hidden
     * padding page.
     */
    private int bannerCurIndex = 1;
    private int curIndex = 0;
    private ChannelItem channel;
    private int node_type;
    /**
     * initHolderView and flexManagerInstance are resolved by reflection on the first flex row and
     * cached for every later holder.
     */
    private Method initHolderView;
    private Object flexManagerInstance;
    /**
     * Message 1 moves the visible banner pager one page past currentPosition and re-posts itself.
     * The loop therefore continues until the message is removed by a touch down or move, by
     * setBannerAdapter with auto-play off, or by onDestroy. Example: currentPosition 3 selects
     * page 4, and the page listener then jumps back to page 1.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isCardBanner) {
                    int index = imageViewPager.getCurrentItem();
                    imageViewPager.setCurrentItem(currentPosition + 1);
                } else {
                    int index = cardViewPager.getCurrentItem();
                    cardViewPager.setCurrentItem(currentPosition + 1);
                }
                sendEmptyMessageDelayed(1, 3000);//延时3S发送Handler消息
            }
        }
    };

    /**
     * The local-push action recomputes the push show position. The only other action registered is
     * the bookshelf update, and for it an isLogin extra of true reloads the first page while false
     * just redraws the rows. Exceptions, for example before the adapter exists, are swallowed.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    if ("com.android.jsbcmasterapp.localpush_showpath".equals(intent.getAction())) {
                        findPushShowPos();
                    } else {
                        boolean isChange = intent.getBooleanExtra("isLogin", false);
                        if (isChange)
                            initData(false);
                        else
                            sectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    private boolean loadComplate = true;
    /**
     * Child lists with a positive flowPosition are held here, sorted ascending, until
     * insertChildList can place them in the article stream. Placed entries are removed, so any
     * left over wait for a longer list on a later load-more.
     */
    private List<ChildListBean> needInsertList = new ArrayList();
    /**
     * Guards setLoop so the first delayed message and the touch listener are installed once. It is
     * cleared when a response turns auto-play off.
     */
    private boolean isStart = false;
    //banner类型图片样式
    public int bannerTitlePosition = 0;//默认标题在上方
    private int refreshHeaderType;
    /**
     * Kept so the previous wrap-around listener can be detached from both banner pagers before a
     * new one is attached, which avoids stacked jumps after repeated refreshes.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null)
            isAlpha = getArguments().getBoolean("isAlpha");
        if (parentLevel > 0) {
            isShowBackView = false;
            isNeedTopLine = false;
        }
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(Res.getLayoutID(fragment_base), container, false);
        // 子类的contentView
        contentLayout = (FrameLayout) view.findViewById(Res.getWidgetID("contentLayout"));
        linear_bar = (RelativeLayout) view.findViewById(Res.getWidgetID("linear_bar"));
        linear_bar.setPadding(0, topBarNavHeight, 0, 0);
        return view;
    }

    @Override
    protected int getLayoutId() {
        if (getArguments().getBoolean("isFromActivity")) {
            linear_bar = (RelativeLayout) view.findViewById(Res.getWidgetID("linear_bar"));
            linear_bar.setVisibility(View.VISIBLE);
            initTopBar();
            addLeftBackCenterTitle();
            showBack();
            standToolBarCenter();
        }
        layout_id = Res.getLayoutID("fragment_section_list");
        return layout_id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("globalId");
            node_type = getArguments().getInt("node_type");
            isShowTop = bundle.getBoolean("isShowTop");
            title = bundle.getString("title");
            nodeName = bundle.getString("channel_name");
            isHideSearch = getArguments().getBoolean("isHideSearch");
            channel = (ChannelItem) getArguments().getSerializable("ChannelItem");
            refreshHeaderType = getArguments().getInt("refresh_header_type");
            nodeNavColor = getArguments().getString("nodeNavColor");
            nodeBgColor = getArguments().getString("nodeBgColor");
            nodeNavPic = getArguments().getString("nodeNavPic");
            nodeCellColor = getArguments().getString("nodeCellColor");
            backgroundImage = getArguments().getString("backgroundImage");
            if (null != channel) {
                isHideSearch = channel.isHideSearch;
            }
        }
        home_item_bg = getView(view, Res.getWidgetID("home_item_bg"));
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        loading_view = getView(view, Res.getWidgetID("loading_view"));
        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        // The header image views live in the parent fragment, so they stay null when this fragment
        // has no parent view.
        if (getParentFragment() != null && getParentFragment().getView() != null) {
            aiLizhiHeaderBg = getView(getParentFragment().getView(), Res.getWidgetID("aiLizhiHeaderBg"));
            rl_bg = getView(getParentFragment().getView(), Res.getWidgetID("rl_bg"));
        }
        // A background image sets the fade distance to 120dp. The scroll handler only fades
        // home_item_bg when this image is present.
        if (!TextUtils.isEmpty(backgroundImage)) {
            topHeight = Utils.dip2px(getActivity(), 120);
            Glide.with(getActivity()).load(backgroundImage).into(home_item_bg);
        }
        loading_view.loading(true);
        initData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_channel_color_action").putExtra("alpha", alpha));
    }

    @Override
    public void repeatClick() {
        super.repeatClick();

        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
            initData(false);
        }
    }

    @SuppressLint("ResourceType")
    private void initView(View view) {
        if (null == channel) {
            channel = new ChannelItem();
        }
        // The banner background and the channel ViewPager belong to the grandparent fragment. When
        // there is none, these stay null and the related scroll effects are skipped.
        if (null != getParentFragment() && null != getParentFragment().getParentFragment()) {
            view_header_bg = getView(getParentFragment().getParentFragment().getView(), Res.getWidgetID("lichi_banner_bg"));
            lichi_view_banner_bg = getView(getParentFragment().getParentFragment().getView(), Res.getWidgetID("lichi_view_banner_bg"));
            view_pager = getView(getParentFragment().getParentFragment().getView(), Res.getWidgetID("view_pager"));
        }
        if (null != view_header_bg) {
            topHeight = Utils.dip2px(getActivity(), 132);
            // A navigation picture on the channel wins over a plain navigation color for the
            // header background.
            if (null != channel && null != channel.nodeExtend && !TextUtils.isEmpty(channel.nodeExtend.getNodeNavPic())) {
                NewsHolderUtil.showCircleImage(getActivity(), view_header_bg, channel.nodeExtend.getNodeNavPic(), 0);
            } else {
                if (!TextUtils.isEmpty(nodeNavColor)) {
                    view_header_bg.setBackgroundColor(Color.parseColor(nodeNavColor));
                }
            }
        }

        // A zero from the channel means unset. Example: buttonRowCount 0 and buttonColumnCount 3
        // give 4 per row × 3 rows = 12 items per page.
        number_columns = channel.buttonRowCount == 0 ? 4 : channel.buttonRowCount;
        columns = channel.buttonColumnCount == 0 ? 2 : channel.buttonColumnCount;
        item_grid_num = number_columns * columns;

        // Refresh header type 1 adds an arrow header to the content layout, 130dp from the top,
        // and hands it to the list's default header. The tint is nodeBgColor only when both the
        // nav and background colors are set, and white otherwise.
        if (1 == refreshHeaderType) {
            ViewGroup contentLayout = getView(view, Res.getWidgetID("content_layout"));
            ArrowRefreshHeader arrowRefreshHeader = new ArrowRefreshHeader(getActivity());
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowRefreshHeader.setLayoutParams(Params);
            contentLayout.addView(arrowRefreshHeader);
            // Set after addView, but on the same params object, so the margin applies at the next
            // layout pass.
            Params.topMargin = Utils.dip2px(getActivity(), 130);
            recyclerView.getDefaultRefreshHeaderView().showCusRefreshHeader(arrowRefreshHeader, !TextUtils.isEmpty(nodeNavColor)
                    && !TextUtils.isEmpty(nodeBgColor) ? Color.parseColor(nodeBgColor) : Color.WHITE);
        }
        if (!TextUtils.isEmpty(title) && null != tv_title) {
            tv_title.setText(title);
        }

        if (null != linear_bar) {
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
                if (null != view_line) {
                    view_line.setVisibility(View.VISIBLE);
                }
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }
        setRecyclerViewType();

        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("section_list_header"), null);
        ll_recommend = header.findViewById(Res.getWidgetID("ll_recommend"));
        hot_recommend_img = header.findViewById(Res.getWidgetID("hot_recommend_img"));
        gesture = header.findViewById(Res.getWidgetID("gesture"));
        frameLayout = header.findViewById(Res.getWidgetID("frame_layout"));
        rl_banner = header.findViewById(Res.getWidgetID("rl_banner"));
        rl_grid = header.findViewById(Res.getWidgetID("rl_grid"));
        cardViewPager = header.findViewById(Res.getWidgetID("cardViewPager"));
        imageViewPager = header.findViewById(Res.getWidgetID("imageViewPager"));
        banner_dot = header.findViewById(Res.getWidgetID("banner_dot"));
        rl_out_title = header.findViewById(Res.getWidgetID("rl_out_title"));
        tv_out_title = header.findViewById(Res.getWidgetID("tv_title"));
        viewPager = header.findViewById(Res.getWidgetID("viewPager"));
        ll_dot = header.findViewById(Res.getWidgetID("ll_dot"));
        divider = header.findViewById(Res.getWidgetID("divider"));
        ad_imageview = getView(header, Res.getWidgetID("ad_imageview"));
        head_rl_search = getView(header, Res.getWidgetID("head_rl_search"));

        // The search bar in the header shows only when the home module's style is "topbar" and the
        // channel does not hide search. A missing home module counts as an empty style.
        String style = ModuleConfig.modulesMap.get("home") == null ? "" : ModuleConfig.modulesMap.get("home").getStyle();
        if ("topbar".equals(style) && !isHideSearch) {
            head_rl_search.setVisibility(View.VISIBLE);
        } else {
            head_rl_search.setVisibility(View.GONE);
        }
        divider.setVisibility(View.GONE);//初始化gridLayou隐藏分割线，用于轮播图下方显示分割线
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // The header becomes the list's first adapter row after the refresh header. That is why
        // impression positions subtract 2.
        recyclerView.addHeaderView(header);
    }

    /**
     * Creates the adapter with a flex-layout hook and attaches the scroll handling. The optional
     * auto-play helper is looked up by reflection, and when the lookup fails the method stays
     * null.
     */
    private void setRecyclerViewType() {
        Method method = null;
        try {
            method = Class.forName("com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiProgramAutoPlayHelper").
                    getMethod("autoPlay", RecyclerView.class, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        sectionAdapter = new NewsAdapter(getActivity()) {
            // A child list with a layout setting gets its own view type, 78000 + position, so
            // onCreateViewHolder can recover the row. Example: row 5 returns 78005.
            @Override
            public int getItemViewType(int position) {
                if (list.get(position) instanceof ChildListBean) {
                    ChildListBean itemBean = (ChildListBean) list.get(position);
                    if (!TextUtils.isEmpty(itemBean.navInfo.setting)) {
                        return 78000 + position;
                    } else {
                        return super.getItemViewType(position);
                    }
                }
                return super.getItemViewType(position);
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // Subtracting 78000 recovers the row. When the result is outside the list or the
                // row has no setting, the holder comes from the base adapter.
                int position = viewType - 78000;
                if (position >= 0 && position < list.size()) {
                    //流式布局
                    ChildListBean itemBean = (ChildListBean) list.get(position);
                    if (!TextUtils.isEmpty(itemBean.navInfo.setting)) {
                        try {
                            final Class<?> flexViewHolderCls = Class.forName("com.android.jsbcflexmanager.JsbcFlexViewHolder");
                            Class jsbcFlexNodeCls = Class.forName("com.android.jsbcflexmanager.JsbcFlexNode");
                            // The flex manager is created reflectively with the activity and
                            // cached along with its initHolderView method.
                            if (flexManagerInstance == null) {
                                Class<?> lichiFlexManagerCls = Class.forName("com.android.jsbcmasterapp.lichicore.LichiFlexManager");
                                Constructor<?> constructor = lichiFlexManagerCls.getConstructor(Context.class);
                                flexManagerInstance = constructor.newInstance(getActivity());
                                initHolderView = lichiFlexManagerCls.getMethod("initHolderView", JSONObject.class, int.class);
                                initHolderView.setAccessible(true);
                            }
                            // The row's setting JSON has every "px" removed before parsing, and
                            // the number of articles in the row is passed in.
                            Object jsbcNode = initHolderView.invoke(flexManagerInstance, new JSONObject(itemBean.navInfo.setting.replace("px", "")), itemBean.articles.size());
                            // The holder constructor is matched on the manager's superclass, not
                            // its own class.
                            Constructor<?> constructor = flexViewHolderCls.getConstructor(Context.class, flexManagerInstance.
                                    getClass().getSuperclass(), jsbcFlexNodeCls);
                            constructor.setAccessible(true);
                            return (BaseViewHolder) constructor.newInstance(getActivity(), flexManagerInstance, jsbcNode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
                // The cell color tints only ordinary holders, not flex holders.
                if (!TextUtils.isEmpty(nodeCellColor)) {
                    baseViewHolder.itemView.setBackgroundColor(Color.parseColor(nodeCellColor));
                }
                return baseViewHolder;
            }
        };
        sectionAdapter.isShowRightMore = true;
        recyclerView.setAdapter(sectionAdapter);

        Method finalMethod = method;
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int dx, int dy) {
                // Scroll events are forwarded first to a listener supplied from outside this
                // class.
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState, dx, dy);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Settling with the first row fully visible means the list is back at the top,
                    // so the accumulated distance is cleared and the background is fully restored.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        //滑动到初始位置
                        mDistanceY = 0;
                        if (home_item_bg != null) {
                            home_item_bg.setAlpha(1.0f);
                        }
                    }
                    try {
                        // finalMethod is null when the helper class is absent, and the resulting
                        // exception is ignored, so auto-play is simply skipped.
                        finalMethod.invoke(null, recyclerView, newState);
                    } catch (Exception ignored) {
                    }
                    if (layoutManager != null) {
                        // Example: visible adapter positions 5..9 give getCacheArticleDetails(3,
                        // 8), i.e. sectionList rows 3 through 7.
                        int topPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // Impressions are reported only when scrolling stops, for the rows visible
                        // at that moment. Adapter positions include the refresh header and the
                        // list header, and the last visible row is included.
                        getCacheArticleDetails(Math.max(topPosition - 2, 0), lastPosition - 1);
                    }
                }
            }

            //2.背景渐变 color 2 color
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != view_pager) {
                    // Only the channel currently shown in the host pager may drive the shared
                    // header backgrounds. Off-screen channels return early.
                    if (view_pager.getCurrentItem() != channel.index) {
                        return;
                    }
                }
                if (listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy, bannerHeight);
                }
                if (home_item_bg != null && !TextUtils.isEmpty(backgroundImage)) {
                    {
                        // The background fades out as the list scrolls down. Example: topHeight
                        // 360 and mDistanceY 90 give (270/360) × 255 = 191.25, truncated to 191,
                        // so the alpha is about 0.75. The cap only limits the upper end.
                        mDistanceY += dy;
                        alpha = (int) (((topHeight - mDistanceY) * 1.0f / topHeight) * 255);
                        if (alpha > 255) {
                            alpha = 255;
                        }
                        home_item_bg.setAlpha(alpha / 255);
                    }
                }

                if (view_header_bg != null) {
                    // dy is added here only when the block above has not already added it, so one
                    // scroll step is counted once.
                    if (home_item_bg == null || TextUtils.isEmpty(backgroundImage))
                        mDistanceY += dy;
                    // The banner overlay fades in as the list scrolls. Example: mDistanceY 90 and
                    // topHeight 360 give 63, about 0.25 opacity, and 255 is reached once the
                    // scroll passes topHeight.
                    alpha = (int) (((mDistanceY) * 1.0f / topHeight) * 255);
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    // With a navigation picture the color overlay stays hidden. Otherwise a
                    // navigation color replaces the header image with the tinted overlay.
                    if (!TextUtils.isEmpty(nodeNavPic)) {
                        lichi_view_banner_bg.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(nodeNavColor)) {
                            view_header_bg.setVisibility(View.GONE);
                            lichi_view_banner_bg.setVisibility(View.VISIBLE);
                            lichi_view_banner_bg.setBackgroundColor(Color.parseColor(nodeNavColor));
                            lichi_view_banner_bg.setAlpha(alpha / 255);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports impressions for sectionList rows from topPosition up to, but not including,
     * lastPosition. An end past the list is cut to the list size, and a start past the list
     * reports nothing. Example: size 10 and (8, 12) give rows 8 and 9.
     */
    private void getCacheArticleDetails(int topPosition, int lastPosition) {
        try {
            List<NewsListBean> lists = null;
            if (lastPosition <= sectionList.size()) {//处理数组越界逻辑
                lists = sectionList.subList(topPosition, lastPosition);
            } else if (topPosition <= sectionList.size()) {//处理数组越界逻辑
                lists = sectionList.subList(topPosition, sectionList.size());
            }
            JSONArray jsonArray = new JSONArray();
            if (lists == null || lists.size() == 0) {
                return;
            }
            for (int i = 0; i < lists.size(); i++) {
                NewsListBean newsListBean = lists.get(i);
                // Rows with articleType 10 also have their ids collected into jsonArray.
                if (10 == newsListBean.articleType) {
                    jsonArray.put(newsListBean.globalId);
                }
                // A child list reports each of its articles with its index inside the list, the
                // list's node name and, when missing, the list id as collectionId. A row with a
                // childList reports each child. A plain row reports itself with its own slice
                // index.
                if (newsListBean instanceof ChildListBean) {
                    ChildListBean childListBean = (ChildListBean) newsListBean;
                    for (int k = 0; k < childListBean.articles.size(); k++) {
                        NewsListBean newsBean = childListBean.articles.get(k);
                        newsBean.setPosInList(k);
                        newsBean.nodeName = childListBean.navInfo.nodeName;
                        if (newsBean.collectionId == null)
                            newsBean.collectionId = String.valueOf(childListBean.navInfo.id);
                        // i counts from the start of the visible slice, not from the top of
                        // sectionList.
                        uploadImp(newsBean, childListBean.navInfo.nodeName, i);
                    }
                } else if (newsListBean.childList != null && newsListBean.childList.size() > 0) {
                    for (int k = 0; k < newsListBean.childList.size(); k++) {
                        NewsListBean childBean = newsListBean.childList.get(k);
                        childBean.setPosInList(k);
                        uploadImp(childBean, "", i);
                    }
                } else {
                    newsListBean.setPosInList(i);
                    uploadImp(newsListBean, "", i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the current tab equals the fixed tab literal, records an audio-list interaction model;
     * otherwise it records a list-impression model. Both take counts and ids from the bean and the
     * page state.
     */
    private void uploadImp(NewsListBean itemBean, String itemType, int i) {
        if ("悦听".equals(JStatService.getPageBean().curTab)) {
            JSBCStatisticLiveInteractModel statisticImpModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.JSBCUserBehaviorAudioListImp);
            statisticImpModel.curTab = JStatService.getPageBean().curTab;
            statisticImpModel.curChannel = JStatService.getPageBean().curChannel;
            statisticImpModel.contentCategory = itemType;
            statisticImpModel.articleType = itemBean.articleType;
            statisticImpModel.globalId = itemBean.globalId;
            statisticImpModel.collectionId = id;
            // Collection positions are 1-based, so the first row of the slice reports 1.
            statisticImpModel.collectionPos = i + 1;
            statisticImpModel.collectionName = itemType;
            // Original content (isOriginal 1) is tagged with a fixed label instead of the channel
            // name.
            statisticImpModel.topic = itemBean.isOriginal == 1 ? "原创" : JStatService.getPageBean().curChannel;
            statisticImpModel.title = itemBean.title;
            statisticImpModel.pos = itemBean.getPosInList();
            statisticImpModel.likes = itemBean.likeCount;//点赞数
            // viewCount is narrowed to int for the statistics model.
            statisticImpModel.views = (int) itemBean.viewCount;//阅读数
            statisticImpModel.comments = itemBean.commentCount;//评论数
            statisticImpModel.reporterChannel = itemBean.ReporterChannel;
            BehaviourUtil.collectBehaviour(getActivity(), statisticImpModel);
        } else {
            JSBCStatisticListImpModel statisticImpModel = new JSBCStatisticListImpModel();
            statisticImpModel.recommend = itemBean.recparams;
            statisticImpModel.articleType = itemBean.articleType;
            statisticImpModel.curCol = JStatService.getPageBean().curChannel;
            statisticImpModel.topic = itemBean.isOriginal == 1 ? "原创" : JStatService.getPageBean().curChannel;
            statisticImpModel.collectionId = id;
            statisticImpModel.globalId = itemBean.globalId;
            statisticImpModel.pos = itemBean.getPosInList();
            statisticImpModel.title = itemBean.title;
            statisticImpModel.likes = itemBean.likeCount;//点赞数
            statisticImpModel.views = (int) itemBean.viewCount;//阅读数
            statisticImpModel.comments = itemBean.commentCount;//评论数
            statisticImpModel.reporterChannel = itemBean.ReporterChannel;
            statisticImpModel.curChannel = JStatService.getPageBean().curChannel;
            statisticImpModel.curTab = JStatService.getPageBean().curTab;
            BehaviourUtil.collectBehaviour(getActivity(), itemBean, statisticImpModel);
        }
    }

    private AdViewPager ad_imageview;


    /**
     * Called once after the first response. It registers the local receiver, whose two actions are
     * handled in receiver, and joins the media bus for the two audio channels. It also wires
     * reload, pull-to-refresh, load-more and search. onDestroy undoes the receiver and media-bus
     * registrations.
     */
    private void initListener() {
        IntentFilter filter = new IntentFilter();
        //悦听和荔枝阅读
        if (YUETING.equals(id) || READ.equals(id))
            filter.addAction("com.android.jsbcmasterapp.fragment.update_book_shelf_data_action");
        //本地提示也在这里
        filter.addAction("com.android.jsbcmasterapp.localpush_showpath");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        if (YUETING.equals(id) || LISTEN_JS.equals(id)) {
            MediaEventBus.register(this);
        }
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list returns to the top on refresh, so the fade distance starts again from
                // zero.
                mDistanceY = 0;
                initData(false);
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * Asks NewsTools for the row to show for a local push. A positive result zeroes alpha.
     */
    private void findPushShowPos() {
        try {
            autoShowPos = NewsTools.findPushShowPos(recyclerView, sectionList, id);
            if (autoShowPos > 0) {
                alpha = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page: false refreshes from the top, true appends the next page after
     * orderIndex. The shared application state is cleared first. Offline with an empty list only
     * ends the refresh indicator, and the request is still sent.
     */
    private void initData(boolean isLoadMore) {
        MyApplication.bookShelfList = null;
        MyApplication.albumPlayData = null;
        Utils.isFrist = true;

        int netType = NetTools.getInstance().getNetworkState(getActivity());
        if (netType == 0 && sectionList.size() == 0) {
            refreshComplete(isLoadMore);
        } else {
            ll_no_net.setVisibility(View.GONE);
        }
        // loadComplate lets only one request run at a time. Refresh, load-more, reload clicks and
        // broadcasts that arrive while a request is running are dropped. It is set back to true
        // when the UI thread publishes the new list, or when a response yields no list.
        if (!loadComplate) return;
        loadComplate = false;

        // A refresh of a populated list restarts the cursor and sets the global refresh flags. On
        // the very first load the list is empty and the cursor keeps its value.
        if (!isLoadMore && null != sectionList && !sectionList.isEmpty()) {
            orderIndex = 0;
            MyApplication.isRefresh = true;
            MyApplication.isCrossRefresh = true;
        }
        // Page size 20, keyed by the channel id and the orderIndex cursor. Only the first listener
        // is acted on.
        HomBiz.getInstance().obtainSectionlistNews(getActivity(), id, orderIndex, 20, nodeName
                , new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int code, String msg, NavChildBean mBean) {
                        try {
                            // The activity is gone, so the gate is released and nothing touches
                            // the views.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                loadComplate = true;
                                return;
                            }
                            if (firstInitView) {
                                initView(view);
                                initListener();
                            }
                            firstInitView = false;
                            // Stops the spinner that matches the request type before the body is
                            // processed.
                            refreshComplete(isLoadMore);
                            if (mBean != null) {
                                if (!isLoadMore) {
                                    // The header image and the pending inserts are reset only on a
                                    // refresh, so child lists still waiting for a position survive
                                    // load-more pages.
                                    getHeaderBg(mBean);
                                    needInsertList.clear();
                                }
                                if (mBean.topBanners == null || mBean.topBanners.size() == 0) {
                                    if (!isLoadMore) {
                                        rl_out_title.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!isLoadMore) {
                                        bannerList.clear();
                                        bannerList.addAll(mBean.topBanners);
                                        // Wrap-around padding. Example: [A,B,C] becomes
                                        // [C,A,B,C,A], so a swipe past either end lands on a copy
                                        // that initPagerScrollListener then swaps for the real
                                        // page.
                                        if (bannerList.size() >= 2) {
                                            NewsListBean firstBean = bannerList.get(0);
                                            NewsListBean lastBean = bannerList.get(bannerList.size() - 1);
                                            bannerList.add(firstBean);
                                            bannerList.add(0, lastBean);
                                        }
                                        // Style and title position come from the first real banner
                                        // of the response, before padding.
                                        setBannerAdapter(mBean.topBanners.get(0).bannerStyle, mBean.topBanners.get(0).bannerTitlePosition);
                                    }
                                }
                                if (mBean.square != null) {
                                    if (mBean.square.squareLines != null && mBean.square.squareLines.size() > 0) {
                                        if (!isLoadMore) {
                                            ll_recommend.setVisibility(View.VISIBLE);
                                            // The ticker container is emptied so a refresh does
                                            // not stack a second flipper.
                                            frameLayout.removeAllViews();
                                            setRecommend(mBean.square.squareLines);
                                        }
                                    } else {
                                        if (!isLoadMore)
                                            ll_recommend.setVisibility(View.GONE);
                                    }
                                    if (mBean.square.squareStyle != null && JsonUtils.checkStringIsNull(mBean.square.squareStyle
                                            .nodePic)) {
                                        Glide.with(getActivity()).load(mBean.square.squareStyle
                                                .nodePic).into(hot_recommend_img);
                                    }
                                } else {
                                    if (!isLoadMore)
                                        ll_recommend.setVisibility(View.GONE);
                                }
                                if (mBean.menuList == null || mBean.menuList.size() <= 0) {
                                    if (!isLoadMore) {
                                        rl_grid.setVisibility(View.GONE);
                                        divider.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!isLoadMore) {
                                        menuList.clear();
                                        menuList.addAll(mBean.menuList);
                                    }
                                    // Grid pages are rebuilt from menuList on every response with
                                    // a menu, load-more included.
                                    setGridView();
                                    rl_grid.setVisibility(View.VISIBLE);
                                    divider.setVisibility(View.VISIBLE);
                                }
                                //广告轮播图
                                ad_imageview.loadData(mBean.turnPieceList);
                                // The gate is not released here. packageListData releases it once
                                // the new list is on screen.
                                packageListData(isLoadMore, mBean);
                            } else {
                                // An empty response on a refresh of an empty list shows the
                                // no-data view. The gate is released because no list will be
                                // published.
                                if (!isLoadMore && sectionList.size() == 0) {
                                    rl_banner.setVisibility(View.GONE);
                                    rl_grid.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }
                                loadComplate = true;
                            }
                            loading_view.loading(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadComplate = true;
                        }
                    }
                }, new OnHttpRequestListener<ChildListBean>() {
                    @Override
                    public void onResult(int code, String msg, ChildListBean mBean) {
                    }
                });
    }

    /**
     * Prefers the banner image, falls back to the first thumbnail, and returns an empty string
     * when there is neither.
     */
    public String getImageUrl(NewsListBean newsBean) {
        String url;
        if (!TextUtils.isEmpty(newsBean.bannerImage))
            url = newsBean.bannerImage;
        else {
            if (newsBean.thumbnailsJson == null || newsBean.thumbnailsJson.isEmpty())
                url = "";
            else
                url = newsBean.thumbnailsJson.get(0);
        }
        return url;
    }

    /**
     * Reads showType from the first child node of the first child list's setting JSON. When it is
     * 36, resizes and shows the parent's header area and loads the first article's image into it.
     * Missing lists, articles, nav info or setting return early, and a parse error leaves showType
     * at 0.
     */
    private void getHeaderBg(NavChildBean mBean) {
        if (mBean == null || mBean.childList == null || mBean.childList.size() <= 0 || mBean.childList.get(0).articles == null || mBean.childList.get(0).articles.size() <= 0) {
            return;
        }
        if (mBean.childList.get(0).navInfo == null || TextUtils.isEmpty(mBean.childList.get(0).navInfo.setting))
            return;

        int showType = 0;
        try {
            JSONObject jsonObject = new JSONObject(mBean.childList.get(0).navInfo.setting);
            JSONArray children = jsonObject.optJSONArray("children");
            if (children != null && children.length() > 0) {
                JSONObject childJson = children.optJSONObject(0);//只取第一个节点进行

                showType = JsonUtils.validIntIsNull(childJson, "showType");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showType == 36) {
            if (null != rl_bg) {
                // Example: a screen width of 1080 gives 928.8, truncated to 928 pixels.
                rl_bg.getLayoutParams().height = (int) (MyApplication.width * 0.86);
                rl_bg.setVisibility(View.VISIBLE);
            }
            if (null != aiLizhiHeaderBg) {
                // Posted to the view's queue, so the activity is checked again when it runs. The
                // image is center-cropped with 1px corners and a 300ms cross-fade.
                aiLizhiHeaderBg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        GlideApp.with(getActivity())
                                .load(getImageUrl(mBean.childList.get(0).articles.get(0)))
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(1))).transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(aiLizhiHeaderBg);

                    }
                });

            }
        }
    }

    /**
     * Rebuilds sectionList on a background thread, then hands a copy to the adapter on the UI
     * thread. A refresh replaces the list when the response has child lists or articles, and
     * leaves it unchanged when it has neither. Load-more appends articles and places waiting child
     * lists, or adds the end sentinel.
     */
    private void packageListData(boolean isLoadMore, NavChildBean mBean) {
        new Thread() {
            public void run() {
                if (!isLoadMore) {
                    if (mBean.childList != null && mBean.childList.size() != 0) {
                        sectionList.clear();
                        for (int i = 0; i < mBean.childList.size(); i++) {
                            ChildListBean childBean = mBean.childList.get(i);
                            if (TextUtils.isEmpty(childBean.navInfo.setting) && childBean.navInfo != null
                                    //流式布局例外
                                    && childBean.navInfo.nodeType != 306) {
                                // Flex rows (a setting present, or nodeType 306) keep their
                                // articles unchanged, while the other child lists pass through the
                                // adapter's refresh processing.
                                childBean.articles = sectionAdapter.setNewRefreshData(false, null, childBean.articles);
                            }
                            if (childBean.navInfo.flowPosition > 0) {
                                needInsertList.add(childBean);
                            }
                        }
                        if (!needInsertList.isEmpty()) {
                            // Ascending order matters: insertions then run left to right and each
                            // flowPosition becomes the final index. Example: positions 2 and 5
                            // into ten articles put the first at index 2 and the second at index 5
                            // of the grown list.
                            Collections.sort(needInsertList, new Comparator<ChildListBean>() {
                                @Override
                                public int compare(ChildListBean o1, ChildListBean o2) {
                                    return o1.navInfo.flowPosition - o2.navInfo.flowPosition;
                                }
                            });
                        }
                        // Positioned child lists are taken out of the leading block, so
                        // childListEndIndex counts only the lists shown above the articles.
                        mBean.childList.removeAll(needInsertList);
                        sectionList.addAll(mBean.childList);
                        childListEndIndex = sectionList.size();
                        // first page
                        if (mBean.articles != null && mBean.articles.size() > 0) {
                            orderIndex = mBean.articles.get(mBean.articles.size() - 1).orderIndex;
                            mBean.articles = sectionAdapter.setNewRefreshData(false, null, mBean.articles);
                            // Offset 0 places inserts relative to the articles alone. Example:
                            // flowPosition 25 into 20 articles does not fit and stays pending.
                            insertChildList(mBean.articles, 0);
                            sectionList.addAll(mBean.articles);
                        } else {
                            // With no articles on the first page, the cursor falls back to the
                            // last remaining child list, if any.
                            if (!mBean.childList.isEmpty())
                                orderIndex = mBean.childList.get(mBean.childList.size() - 1).orderIndex;
                        }
                    } else if (mBean.articles != null && mBean.articles.size() > 0) {
                        orderIndex = mBean.articles.get(mBean.articles.size() - 1).orderIndex;
                        sectionList.clear();
                        mBean.articles = sectionAdapter.setNewRefreshData(false, null, mBean.articles);
                        insertChildList(mBean.articles, 0);
                        sectionList.addAll(mBean.articles);
                    }
                } else {
                    if (mBean.articles != null && mBean.articles.size() > 0) {
                        orderIndex = mBean.articles.get(mBean.articles.size() - 1).orderIndex;
                        // Load-more passes the current list to the adapter's processing together
                        // with the new articles.
                        mBean.articles = sectionAdapter.setNewRefreshData(isLoadMore, sectionList, mBean.articles);
                        sectionList.addAll(mBean.articles);
                        // Offsets are measured across the whole list. Example: with
                        // childListEndIndex 3 and flowPosition 25, a 23-row list keeps the entry
                        // pending; after the next page the list has 43 rows and it is inserted at
                        // index 28.
                        insertChildList(sectionList, childListEndIndex);
                    } else {
                        if (mBean.articles == null || mBean.articles.size() == 0) {
                            if (emptyListBean == null) {
                                emptyListBean = new NewsListBean();
                            }
                            emptyListBean.showType = -20011;
                            // The contains check keeps the sentinel to a single copy at the end,
                            // however many empty pages arrive.
                            if (!sectionList.contains(emptyListBean))
                                sectionList.add(emptyListBean);
                        }
                    }
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets its own copy of the rows, made on the UI thread, so
                        // later background rebuilds do not change what it is showing.
                        if (sectionAdapter.list == null)
                            sectionAdapter.list = new ArrayList<>();
                        else
                            sectionAdapter.list.clear();

                        sectionAdapter.list.addAll(sectionList);
                        sectionAdapter.notifyDataSetChanged();
                        // Push position is recomputed against the new rows before the header
                        // visibility is decided.
                        findPushShowPos();
                        if (sectionList.size() > 0) {
                            rl_banner.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                        } else {
                            rl_banner.setVisibility(View.GONE);
                            rl_grid.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        loadComplate = true;
                    }
                });
            }
        }.start();
    }

    /**
     * Moves each waiting child list whose flowPosition + lastIndex falls inside the target list
     * into that index and drops it from needInsertList. The two branches give the same result,
     * using removeIf from API 24 and an explicit iterator before that. An index equal to the list
     * size is not used, so an entry is never appended at the end.
     */
    private void insertChildList(List<NewsListBean> mBeanArticles, int lastIndex) {
        if (needInsertList == null || needInsertList.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            needInsertList.removeIf(productPojo -> {
                int index = productPojo.navInfo.flowPosition + lastIndex;
                if (index >= 0 && index < mBeanArticles.size()) {
                    mBeanArticles.add(index, productPojo);
                    return true;
                } else {
                    return false;
                }
            });
        } else {
            Iterator<ChildListBean> it = needInsertList.iterator();
            while (it.hasNext()) {
                ChildListBean childBean = it.next();
                int index = childBean.navInfo.flowPosition + lastIndex;
                if (index >= 0 && index < mBeanArticles.size()) {
                    it.remove();
                    mBeanArticles.add(index, childBean);
                }
            }
        }
    }

    /**
     * Chooses the full-width image pager for styles 2 and 3 and the card pager otherwise. It
     * builds the pages from bannerList, then starts or stops auto-play. The pages must be built
     * before the check at the end, because building them is what sets bannerAutoPlay.
     */
    private void setBannerAdapter(int style, int position) {

        if (null != getActivity() && !getActivity().isFinishing()) {
            imageAdapter = new ViewPagerAdapter();
            bannerTitlePosition = position;//0  标题显示的位置为轮播图上方 1 轮播图的下方
            if (style == 2 || style == 3) {
                imageViewPager.setAdapter(imageAdapter);
                cardViewPager.setVisibility(View.GONE);
                imageViewPager.setVisibility(View.VISIBLE);
                isCardBanner = false;
                initPagerScrollListener(imageViewPager);
            } else {
                cardViewPager.setAdapter(imageAdapter);
                cardViewPager.setVisibility(View.VISIBLE);
                imageViewPager.setVisibility(View.GONE);
                rl_out_title.setVisibility(View.GONE);
                isCardBanner = true;
                initPagerScrollListener(cardViewPager);
            }

            // Only the image pager uses the outer title bar: above the banner for position 0,
            // hidden when titles sit below each page.
            if (!isCardBanner) {
                if (bannerTitlePosition == 0) {//即title显示在轮播图上方
                    rl_out_title.setVisibility(View.VISIBLE);
                } else {//即title显示在轮播图下方
                    rl_out_title.setVisibility(View.GONE);
                }
                addNormalBannerData();
            } else {
                addCardBannerData();
            }
            if (bannerAutoPlay == 1) {
                setLoop();
            } else {
                // Clearing isStart lets a later response with auto-play on restart the loop.
                isStart = false;
                handler.removeMessages(1);
            }
        }

    }

    /**
     * 自动轮播
     */
    private void setLoop() {
        // The handler moves whichever pager isCardBanner selects, but pause-on-touch is attached
        // only to imageViewPager.
        if (!isStart) {
            //开始轮播效果
            handler.sendEmptyMessageDelayed(1, 3000);
            //触摸暂停
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    /**
     * 触摸暂停
     */
    @SuppressLint("ClickableViewAccessibility")
    public void ViewPagerTouchEvent() {
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 设置Viewpager的滚动监听
     */
    private void initPagerScrollListener(WrapContentHeightViewPager viewPagers) {
        if (bannerPageListener != null) {
            imageViewPager.removeOnPageChangeListener(bannerPageListener);
            cardViewPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state, so the jump happens only after the swipe
                // animation ends.
                switch (state) {
                    case 0:
                        // 当视图在第一个时，将页面号设置为图片的最后一张。
                        if (currentPosition == 0) {
                            viewPagers.setCurrentItem(imageList.size() - 2, false);
                            // 当视图在最后一个是,将页面号设置为图片的第一张。
                        } else if (currentPosition == imageList.size() - 1) {
                            viewPagers.setCurrentItem(1, false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        };
        viewPagers.addOnPageChangeListener(bannerPageListener);
    }

    /**
     * Swiping up shows the next line with a bottom-to-top animation, and swiping down shows the
     * previous one. Flipping is stopped and restarted so each swipe resets the 4-second interval.
     * A new flipper is inflated into the emptied frame on every refresh.
     */
    private void setRecommend(final ArrayList<NewsListBean> list) {
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
            @Override
            public void up() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                viewFlipper_recommend.showNext();
                viewFlipper_recommend.startFlipping();
            }

            @Override
            public void down() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                viewFlipper_recommend.showPrevious();
                viewFlipper_recommend.startFlipping();
            }

            @Override
            public void left() {
            }

            @Override
            public void right() {
            }
        });
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(list);
    }

    /**
     * One text line per entry, and automatic flipping every 4 seconds only when there are at least
     * two lines to rotate.
     */
    private void addFilViewCup(ArrayList<NewsListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            addLayout(list.get(i));
        }
        if (list.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();
        }
    }

    /**
     * Tapping the line routes to the entry's target.
     */
    private void addLayout(final NewsListBean searchHotSquareBean) {
        View layout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv_title = (TextView) layout.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(searchHotSquareBean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHotSquareBean.Route(getActivity(), searchHotSquareBean);
            }
        });
        viewFlipper_recommend.addView(layout);
    }

    /**
     * Ends whichever XRecyclerView indicator the request started: the footer for load-more, the
     * header for refresh.
     */
    private void refreshComplete(boolean isLoadMore) {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    // 普通banner所使用的方法
    private void addNormalBannerData() {
        if (null != bannerList && bannerList.size() > 0) {
            setGridPosition();
            imageList.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                final NewsListBean newsListBean = bannerList.get(i);
                View view;
                if (i == 0)
                    bannerAutoPlay = newsListBean.bannerAutoPlay;
                //0 标题显示在banner轮播图的上面  其他 标题显示在banner轮播图下面
                if (bannerTitlePosition == 0) {
                    if (newsListBean.bannerStyle == 3) {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        params.setMargins(Utils.dip2px(getActivity(), 15), 0, Utils.dip2px(getActivity(), 15), 0);
                        params.alignWithParent = true;
                        //设置底部对齐，即底部对齐于父控件
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(params);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        params.setMargins(Utils.dip2px(getActivity(), 0), 0, Utils.dip2px(getActivity(), 0), 0);
                        params.alignWithParent = true;
                        //设置底部对齐，即底部对齐于父控件
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(params);
                    }
                } else {
                    if (newsListBean.bannerStyle == 3) {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style_title_bottom"), null);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    }
                    TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                    TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                    tv_title.setText(newsListBean.title);
                    TextFontUtils.setFonts(getActivity(), tv_title);
                    // Position labels map padding to real numbers. Example with 5 pages from 3
                    // banners: page 0 reads 3/3, page 1 reads 1/3, page 3 reads 3/3, and page 4
                    // gets none.
                    if (i <= bannerList.size() - 2)
                        tv_position.setText((i == 0 ? bannerList.size() - 2 : i) + "/" + (bannerList.size() - 2));
                }
                ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
                ItemGifColorFilterImageView img = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
                ViewGroup.LayoutParams para = img.getLayoutParams();
                // Example: a width of 1080 and a bannerRatio of 0.5 give a 540-pixel-tall image.
                para.width = MyApplication.width;
                para.height = (int) (MyApplication.width * newsListBean.bannerRatio);
                img.setLayoutParams(para);
                if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
                    loadImageAndParseColor(newsListBean.thumbnailsJson.get(0), i, img, image, newsListBean.bannerStyle == 3);
                }
                RelativeLayout rl = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                if (rl != null) {
                    rl.setVisibility(View.GONE);
                }
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NewsListBean newsBean = bannerList.get(finalI);
                        newsBean.setPosInList(finalI).Route(getActivity(), newsBean);
                    }
                });
                imageList.add(view);
                // Runs on every pass, so after the last entry the adapter, current item and dots
                // reflect the full list. Page 1, the first real banner, is shown once two or more
                // pages exist.
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
                // The last padded entry is a copy of the first real banner, so the outer title
                // starts with the text that matches page 1.
                setBannerDot(bannerList.size(), newsListBean);
            }
        }
    }

    /**
     * Uses bannerList's first entry, which after padding is the copy of the last real banner. The
     * resulting height goes to the external scroll listener.
     */
    private void setGridPosition() {
        NewsListBean newsListBean = bannerList.get(0);
        bannerHeight = (int) (MyApplication.width * newsListBean.bannerRatio);
    }

    /**
     * Square corners are forced on the shadow view when the corner setting is 0 or the module is
     * colorbg. Once an image loads in colorbg mode, real pages get a palette color. Page 1
     * broadcasts its color and tints the search bar, which turns gray when DevConfig.isFilter is
     * set.
     */
    private void loadImageAndParseColor(final String url, final int index, ItemGifColorFilterImageView img, ItemGifColorFilterImageView imageShadow, boolean isFiveStyle) {
        if (AppSettingConfig.corner == 0 || (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg"))) {
            imageShadow.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getActivity().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
        }
        img.picLoadListener = new ItemGifColorFilterImageView.OnPicLoadListener() {
            @Override
            public void loadComplate(int w, int h, Bitmap bitmap) {

                if (null != bitmap && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    ColorInfo colorInfo = new ColorInfo();
                    int imageColor = 0;
                    // The padding copies at both ends skip color extraction, so only real pages
                    // produce a color.
                    if (index == 0 || index == bannerList.size() - 1) {

                    } else {
                        colorInfo.setImgUrl(url);
                        imageColor = PaletteUtils.parseColor(bitmap);
                        colorInfo.setVibrantColor(imageColor);
                    }
                    if (index >= 1) {
                        if (index == 1) {//初始化背景颜色
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast
                                    (new Intent("com.android.jsbcmasterapp.fragment.update_color_action").putExtra("color_bg", imageColor));
                            if (DevConfig.isFilter)
                                head_rl_search.setBackgroundColor(Color.GRAY);
                            else
                                head_rl_search.setBackgroundColor(imageColor);
                        }
                    }
                }
            }
        };
        NewsHolderUtil.showBannerImage(getActivity(), img, url, true, false, moduleName);
    }

    // 卡片式轮播图所使用的方法
    private void addCardBannerData() {
        if (null == bannerList || bannerList.size() == 0) {
            return;
        }
        setGridPosition();
        imageList.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            final NewsListBean newsListBean = bannerList.get(i);
            View view;
            if (i == 0)
                bannerAutoPlay = newsListBean.bannerAutoPlay;
            if (bannerTitlePosition == 0) {
                view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                RelativeLayout rl = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                rl.setVisibility(View.VISIBLE);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                tv_title.setText(newsListBean.title);
                TextFontUtils.setFonts(getActivity(), tv_title);
                // Labels read i/(size − 2) for i up to size − 2. Example with 5 pages: page 2
                // reads 2/3 and the last page gets no label.
                if (i <= bannerList.size() - 2) {
                    tv_position.setText(i + "/" + (bannerList.size() - 2));
                }
            }
            ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
            ItemGifColorFilterImageView img = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams para = img.getLayoutParams();
            para.width = MyApplication.width;
            para.height = (int) (MyApplication.width * newsListBean.bannerRatio);
            img.setLayoutParams(para);
            if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
                loadImageAndParseColor(newsListBean.thumbnailsJson.get(0), i, img, image, false);
            }
            TextView tv_in_title = (TextView) view.findViewById(Res.getWidgetID("tv_in_title"));
            if (tv_in_title != null)
                tv_in_title.setText(newsListBean.title);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NewsListBean newsBean = bannerList.get(finalI);
                    newsBean.setPosInList(finalI).Route(getActivity(), newsBean);
                }
            });
            imageList.add(view);
        }
        imageAdapter.add(imageList);
        // Keeping three neighbours alive with unclipped children lets the cards beside the current
        // one show at the edges.
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
        if (bannerList.get(0).bannerStyle == 1) {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin"))).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        } else {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(10).scale(0).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        }
    }

    /**
     * Draws one dot per padded page and hides the two padding dots, highlighting dot 1 to match
     * the first real banner. The single-slot page listener it sets on imageViewPager runs
     * alongside the wrap-around listener added in initPagerScrollListener. Fewer than two pages
     * draw nothing.
     */
    private void setBannerDot(int size, NewsListBean newsListBean) {
        if (size < 2) {
            return;
        }
        banner_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"), null);
            if (i == 0 || i == size - 1) {//头尾隐藏
                view.setVisibility(View.GONE);
            }
            banner_dot.addView(view);
        }
        View view = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        view.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(view);
        bannerCurIndex = 1;
        tv_out_title.setText(newsListBean.title);
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the previous dot to the selected one and shows that
                // page's title. Padding pages have hidden dots, so the highlight is briefly
                // invisible until the wrap-around jump.
                View view = banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View newView = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                newView.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(newView);
                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }
        });
    }

    /**
     * Splits menuList into pages of item_grid_num, creating one non-focusable grid per page with
     * the page index and counts. It then replaces the pager's pages and redraws the page
     * indicators.
     */
    private void setGridView() {
        if (null != getActivity()) {
            if (gridList.size() > 0) {
                gridList.clear();
            }
            int pages;
            // Ceiling division. Example: 19 items at 8 per page give 2 full pages plus a
            // remainder, so 3 pages; 16 items give exactly 2.
            if (menuList.size() % item_grid_num == 0) {
                pages = menuList.size() / item_grid_num;
            } else {
                pages = menuList.size() / item_grid_num + 1;
            }
            for (int index = 0; index < pages; ++index) {
                MyGridView gridView = new MyGridView(getActivity());
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除选中状态
                gridView.setFocusable(false);// 防止初始化的时候，第一个item被选中
                GridViewAdapter adapter = new GridViewAdapter(getActivity(), menuList, index, number_columns, item_grid_num);
                gridView.setNumColumns(number_columns);
                gridView.setAdapter(adapter);
                gridList.add(gridView);
                adapter.setItemClickListener(new GridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, NewsListBean newsListBean) {
                        newsListBean.setPosInList(position).Route(getActivity(), newsListBean);
                    }
                });
            }
            mAdapter.add(gridList);
            setOvalLayout(pages);
        }
    }

    /**
     * Draws line-shaped page indicators for the menu grid, with the first one highlighted, and
     * moves the highlight as pages change. Fewer than two pages draw none.
     */
    private void setOvalLayout(int size) {
        if (size < 2) {
            return;
        }
        ll_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null);
            ll_dot.addView(view);

            View views = view.findViewById(Res.getWidgetID("iv_dot"));
            views.setBackgroundResource(Res.getDrawableID("line_white_shape"));
        }
        View view = ll_dot.getChildAt(0).findViewById(Res.getWidgetID("iv_dot"));
        view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(view);
        curIndex = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                View view = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View newView = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                newView.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(newView);
                curIndex = position;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (HOTSPOT.equals(id)) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("hotspot_banner_video"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (READ.equals(id)) {
            initData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (YUETING.equals(id) || LISTEN_JS.equals(id)) {
            MediaEventBus.unRegister(this);
        }
    }

    @JSBCAppSubscribe
    public void onJSBCPlayerEvent(Object o) {
        try {
            JSONObject jsonObject = new JSONObject(o.toString());
            String key = jsonObject.getString("type");
            if ("state".equals(key)) {
                int status = jsonObject.optInt("value");
                if (status == 3 || status == 4)
                    sectionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置gradientDrawable形状的颜色
    private void setShapeColor(View v) {
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
        gradientDrawable.setColor(AppSettingConfig.getsLineColor());
    }
}
