/*
 * Builds one channel page of the news home screen: a pull-to-refresh XRecyclerView whose header
 * holds an ad pager, a looping banner, paged menu buttons and two vertically flipping text
 * tickers, with articles shown below as a list or a grid. Loading starts in onViewCreated, on
 * pull-to-refresh and on load-more through checkVersion, which fetches the server map first when
 * it is empty; initData then requests the channel's articles and initViewData fills each header
 * section and the article list. The banner list gets a copy of its last item at the front and of
 * its first item at the end, so the pagers can wrap from one end to the other. In the "colorbg"
 * module style, the dominant colour of each banner image is read on a worker thread, stored in
 * colorList, blended while the user pages, and sent out as local broadcasts. A handler message
 * advances the banner every 3000 ms, and a local receiver re-runs the push position lookup.
 */
package com.android.jsbcmasterapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.TopArticleRecycleviewAdapter;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiProgramAutoPlayHelper;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.ArticleDetailsBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NewsTools;
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.AdViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.crosswall.lib.coverflow.CoverFlow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The node type of the channel sets the layout and the list shape: 1 is a list, 2 is a two-column
 * grid, 3 is a three-column grid, and any other value is a list. State is kept in fields that
 * network callbacks, view listeners and the banner handler all share. The colour thread in
 * loadImageAndParseColor also reads bannerList, but it sends its writes back to the main thread.
 */
public class ItemFragment extends BaseFragment {

    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    /**
     * Channel descriptor taken from the "ChannelItem" argument, or an empty ChannelItem when the
     * fragment has no arguments. It sets the board layout, the request id, the menu grid size, the
     * cache file name and whether this is the first channel (index 0).
     */
    protected ChannelItem channel;
    private AdViewPager ad_imageview;
    private WrapContentHeightViewPager viewPager, imageViewPager, cardViewPager;
    /**
     * Copied from bannerList entry 0 while banner pages are built. After padding, that entry is a
     * copy of the last real banner. A value of 1 starts the 3000 ms auto-scroll in
     * setBannerAdapter, and any other value stops it.
     */
    public int bannerAutoPlay;
    private TextView tv_out_title, tv_daily, tv_date, tv_day_number, top_search_tv;
    private LinearLayout ll_dot, banner_dot;
    private RelativeLayout rl_out_title;
    private NewsAdapter newsAdapter;
    private LinearLayoutManager layoutManager;
    private TopArticleRecycleviewAdapter topArticleRecycleviewAdapter;
    private RecyclerView bottom_banner_recycleview;
    private ViewFlipper viewFlipper_recommend, viewFlipper_daily;
    private ViewPagerAdapter mAdapter;
    /**
     * Menu buttons from the latest refresh. The list is replaced only when isMore is false, and
     * setGridView cuts it into pages of item_grid_num buttons.
     */
    private List<NewsListBean> menuList = new ArrayList<>();
    /**
     * One MyGridView per menu page. It is cleared and rebuilt by every setGridView call and then
     * handed whole to mAdapter.
     */
    private List<View> gridList = new ArrayList<>();
    /**
     * Banner page views, one for each bannerList entry including the two wrap copies. The page
     * listener in initPagerScrollListener uses its size to find the end pages it must jump away
     * from.
     */
    private List<View> imageList = new ArrayList<>();
    /**
     * Paging cursor sent with each news request. It is 0 for a refresh, and for load-more it is
     * derived from the last loaded article.
     */
    private long orderIndex;
    /**
     * Node id of the daily section, set from the response's navInfo. While it is 0, goToDaily does
     * nothing.
     */
    private long daySelectedId;
    /**
     * Request id for obtainNavNews and the push lookup: the channel's global id, or its numeric id
     * as text when the global id is empty.
     */
    private String id, nodeNavColor, nodeBgColor, nodeNavPic;
    private RelativeLayout rl_banner, rl_grid, head_rl_search;
    private LinearLayout ll_no_data, ll_no_net, ll_recommend, ll_daily_section;
    private TextView tv_reload;
    private XRecyclerView recyclerView;
    private LoadingView loading_view;
    int layout_id;
    /**
     * item_grid_num, number_columns and columns are overwritten in initView from the channel's
     * button counts. item_grid_num is always their product, for example 4 × 2 = 8 buttons per menu
     * page.
     */
    private int item_grid_num = 8;
    private int number_columns = 4;
    private int columns = 2;
    /**
     * Child index of the lit banner dot. It starts at 1 because dot 0 belongs to the hidden wrap
     * copy at the front.
     */
    private int bannerCurIndex = 1;
    private ImageView hot_recommend_img;
    private RelativeLayout rl_daily_section;
    private ItemGifColorFilterImageView iv_daily, iv_daily_shadow;
    private ImageView image_scan;
    /**
     * Child index of the lit menu-page dot. It is kept across rebuilds of the menu pager.
     */
    private int curIndex = 0;
    private View banner_divider;
    /**
     * Kept up to date by setUserVisibleHint. Colour blending while paging and the header colour
     * changes on scroll run only while it is true.
     */
    protected boolean isVisible;
    public View lichi_view_banner_bg, head_half_bg_color;
    public ItemGifColorFilterImageView view_header_bg;
    private ViewPagerAdapter imageAdapter;
    private boolean isCardBanner = false; //是否是卡片式轮播
    private MainGridAdapter mainGridAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Articles shown below the header. The same list object is given to MainGridAdapter, and it is
     * assigned to newsAdapter.list before each notify, so both adapters read this list.
     */
    private ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
    private ArrayList<NewsListBean> tempList = new ArrayList<>();
    /**
     * Banner entries with wrap copies. For real banners [A, B, C] it holds [C, A, B, C, A]. A
     * single banner stays as [A] with no copies.
     */
    private ArrayList<NewsListBean> bannerList = new ArrayList<>();
    private VerticalGestureDetector daily_gesture, gesture;
    private FrameLayout frameLayout, daily_frameLayout;
    private View view_daily, view_recommend, header;
    public boolean isHideSearch = false;
    public String TAG = "home";
    /**
     * From the "isFromActivity" argument. When true, the fragment shows its own title bar
     * (linear_bar) instead of hiding it.
     */
    private boolean isFromActivity = false;
    /**
     * From the "ratio" argument. It is given only to the three-column MainGridAdapter of node type
     * 3.
     */
    public double ratio = 0;
    private boolean isShowTop;
    /**
     * Maps a banner thumbnail URL to the colour read from that image. Entries are added on the
     * main thread for real banners only, so the map is complete when its size equals
     * bannerList.size() - 2.
     */
    private HashMap<String, Integer> colorList = new HashMap<>();
    /**
     * Set to 132 dp converted to pixels in initView.
     */
    public int topHeight;
    public boolean flag = true;
    /**
     * Running total of vertical scroll deltas from onScrolled. It is compared with 50 dp to decide
     * whether the colour half-background is shown.
     */
    private int mDistanceY;


    /**
     * Called by the base class to choose the content layout. It also reads the arguments, so
     * channel, isHideSearch and id are set before onViewCreated runs. The node type picks a board
     * name from ModuleConfig.nodeTypeMap, and unknown types fall back to the list board.
     */
    @Override
    protected int getLayoutId() {
        // Title and back views are added to the base class's bar each time the layout is
        // requested.
        addBarCenter(LayoutInflater.from(getActivity()).inflate(
                Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(
                Res.getLayoutID("default_back_layout"), null));

        if (getArguments() != null) {
            channel = (ChannelItem) getArguments().getSerializable("ChannelItem");
            isHideSearch = getArguments().getBoolean("isHideSearch");
        } else {
            channel = new ChannelItem();
        }
        // For example, an empty global id and channel id 42 give the request id "42".
        id = TextUtils.isEmpty(channel.getGlobalId()) ? String.valueOf(channel.id) : channel.getGlobalId();
        switch (channel.getNodeType()) {
            case 1:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeList"));
                break;
            case 2:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeFlow"));
                break;
            case 3:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeGrid"));
                break;
            default:
                layout_id = Res.getLayoutID(ModuleConfig.nodeTypeMap.get("JSBCBoardTypeList"));
                break;
        }
        return layout_id;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because the listeners are attached to views it
        // looks up, such as recyclerView, tv_reload and head_rl_search.
        initView(view);

        // The loading view is looked up in the fragment's own layout and is shown until the first
        // response callback in initData hides it.
        loading_view = (LoadingView) getView(view, Res.getWidgetID("loading_view"));
        if (loading_view != null) {
            loading_view.loading(true);
        }
        // First load, sent as a refresh (isMore false), so orderIndex starts at 0.
        checkVersion(false);
        initListener();
    }


    /**
     * Finds views, applies the arguments and builds the list header. One of two header layouts is
     * inflated by module style: "colorbg" gets the colour half-background and scan button, and any
     * other style gets the pinned-article strip. The banner, grid, daily and recommend widgets are
     * then looked up in whichever header was inflated, and most of them are used later without
     * null checks.
     */
    private void initView(View view) {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            ratio = getArguments().getDouble("ratio", 0d);
            if (TextUtils.isEmpty(title) && channel != null) {
                title = channel.nodeName;
            }
            // tv_title comes from the base class. The "title" argument wins, and the channel's
            // nodeName is the fallback.
            tv_title.setText(title);
            isFromActivity = getArguments().getBoolean("isFromActivity");
            isShowTop = getArguments().getBoolean("isShowTop");
        }
        if (getParentFragment() != null) {
            view_header_bg = (ItemGifColorFilterImageView) getView(getParentFragment().getView(), Res.getWidgetID("lichi_banner_bg"));
            lichi_view_banner_bg = getView(getParentFragment().getView(), Res.getWidgetID("lichi_view_banner_bg"));
        }
        // Without arguments these colours stay unset.
        if (getArguments() != null) {
            nodeNavColor = getArguments().getString("nodeNavColor");
            nodeBgColor = getArguments().getString("nodeBgColor");
            nodeNavPic = getArguments().getString("nodeNavPic");
        }
        // 132 dp converted to pixels with Utils.dip2px.
        topHeight = Utils.dip2px(getActivity(), 132); //默认高度
        if (isFromActivity) {
            linear_bar.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            if (isShowTop) {
                // The bar is padded down by the base class's topBarNavHeight before the standard
                // top bar is shown.
                linear_bar.setPadding(0, topBarNavHeight, 0, 0);
                showStandTopBar();
            }

        } else {
            linear_bar.setVisibility(View.GONE);
        }
        // A count of 0 means it is unset, so the defaults are 4 and 2. For example, a
        // buttonRowCount of 5 and a buttonColumnCount of 0 give 5 grid columns and 10 buttons per
        // page.
        int button_row_count = channel.buttonRowCount == 0 ? 4 : channel.buttonRowCount;
        int button_column_count = channel.buttonColumnCount == 0 ? 2 : channel.buttonColumnCount;
        number_columns = button_row_count;
        columns = button_column_count;
        item_grid_num = number_columns * columns;
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));

        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));

        // Needs recyclerView and channel. It also sets the layout managers that the idle-scroll
        // handler checks.
        setRecyclerViewType();
        // moduleName is a base class field taken from the style of the "home" module. Everywhere
        // below, the value "colorbg" switches on the colour header behaviour.
        if (ModuleConfig.modulesMap.get(TAG) != null) {
            moduleName = ModuleConfig.modulesMap.get(TAG).getStyle();
        }

        // Colours from an earlier header are removed before the header is rebuilt.
        colorList.clear();

        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            head_half_bg_color = getView(view, Res.getWidgetID("head_half_bg_color"));
            header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("news_style_five_header"), null);
            banner_divider = getView(header, Res.getWidgetID("banner_divider"));
            image_scan = (ImageView) getView(header, Res.getWidgetID("image_scan"));
            head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
            image_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //二维码扫描
                    openQrScan();
                }
            });
            // In "colorbg" the search row shows only when the home style is "colorbg", the channel
            // does not hide search, and this is the first channel (index 0).
            if (ModuleConfig.modulesMap.containsKey("home") && "colorbg".equals(ModuleConfig.modulesMap.get("home").getStyle())
                    && !channel.isHideSearch && channel.index == 0) {
                head_rl_search.setVisibility(View.VISIBLE);
            } else {
                head_rl_search.setVisibility(View.GONE);
            }
        } else {
            header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("news_header"), null);
            bottom_banner_recycleview = (RecyclerView) getView(header, Res.getWidgetID("top_banner_recycleview"));
            // The pinned-article strip exists only in this header. It starts visible only when
            // AppSettingConfig.topaircle is 1.
            bottom_banner_recycleview.setVisibility(AppSettingConfig.topaircle == 1 ? View.VISIBLE : View.GONE);
            ViewTool.setListviewStyleVertical(getActivity(), bottom_banner_recycleview);
            topArticleRecycleviewAdapter = new TopArticleRecycleviewAdapter(getActivity());
            bottom_banner_recycleview.setAdapter(topArticleRecycleviewAdapter);
            banner_divider = getView(header, Res.getWidgetID("banner_divider"));
            head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
            // In this header the search row shows only with the "topbar" home style and without
            // the isHideSearch argument.
            if (ModuleConfig.modulesMap.containsKey("home") && "topbar".equals(ModuleConfig.modulesMap.get("home").getStyle()) &&
                    !isHideSearch) {
                head_rl_search.setVisibility(View.VISIBLE);
            } else {
                head_rl_search.setVisibility(View.GONE);
            }
        }
        ad_imageview = (AdViewPager) getView(header, Res.getWidgetID("ad_imageview"));

        tv_daily = (TextView) getView(header, Res.getWidgetID("tv_daily"));
        tv_date = (TextView) getView(header, Res.getWidgetID("tv_date"));
        tv_day_number = (TextView) getView(header, Res.getWidgetID("tv_day_number"));
        top_search_tv = (TextView) getView(header, Res.getWidgetID("top_search_tv"));
        // This text view is optional. It shows the first word of the saved comma-separated
        // "hotsearch" value, so "a,b,c" shows "a".
        if (top_search_tv != null) {
            String hotword = Utils.obtainData(getActivity(), "hotsearch", null);
            if (JsonUtils.checkStringIsNull(hotword)) {
                String[] data = hotword.split(",");
                top_search_tv.setText(data[0]);
            }
        }

        ll_recommend = (LinearLayout) header.findViewById(Res.getWidgetID("ll_recommend"));
        hot_recommend_img = (ImageView) header.findViewById(Res.getWidgetID("hot_recommend_img"));

        gesture = (VerticalGestureDetector) header.findViewById(Res.getWidgetID("gesture"));
        frameLayout = (FrameLayout) header.findViewById(Res.getWidgetID("frame_layout"));

        daily_gesture = (VerticalGestureDetector) header.findViewById(Res.getWidgetID("daily_gesture"));
        daily_frameLayout = (FrameLayout) header.findViewById(Res.getWidgetID("daily_frame_layout"));

        ll_daily_section = (LinearLayout) header.findViewById(Res.getWidgetID("ll_daily_section"));
        rl_daily_section = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_daily_section"));
        iv_daily = (ItemGifColorFilterImageView) header.findViewById(Res.getWidgetID("iv_daily"));
        iv_daily_shadow = (ItemGifColorFilterImageView) header.findViewById(Res.getWidgetID("iv_daily_shadow"));

        //Banner
        rl_banner = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_banner"));
        rl_grid = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_grid"));
        cardViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("cardViewPager"));
        imageViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("imageViewPager"));
        banner_dot = (LinearLayout) header.findViewById(Res.getWidgetID("banner_dot"));
        rl_out_title = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_out_title"));
        tv_out_title = (TextView) header.findViewById(Res.getWidgetID("tv_title"));

        //Gridview
        viewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("viewPager"));
        ll_dot = (LinearLayout) header.findViewById(Res.getWidgetID("ll_dot"));
        // The menu pager gets its adapter once here, and setGridView later adds pages to it.
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);

        // The header is added after all lookups. XRecyclerView shows it above the article items.
        recyclerView.addHeaderView(header);
    }


    /**
     * 轮播适配
     *
     * @param style         轮播类型，2、3 为普通轮播，其余为卡片式轮播
     * @param title_y_index 标题位置
     */
    private void setBannerAdapter(int style, int title_y_index) {
        // Creates a new adapter on every refresh that has banners, so the pager is rebuilt from
        // the current imageList.
        imageAdapter = new ViewPagerAdapter();
        this.bannerTitlePosition = title_y_index;
        // Title position 1 puts the title inside the page and shows the divider. 0 uses the
        // outside title bar.
        if (title_y_index == 1) {
            banner_divider.setVisibility(View.VISIBLE);
        } else {
            banner_divider.setVisibility(View.GONE);
        }

        // Styles 2 and 3 use the plain imageViewPager. Every other style uses cardViewPager with
        // CoverFlow and hides the outside title.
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
        if (!isCardBanner) {
            if (this.bannerTitlePosition == 0) {
                rl_out_title.setVisibility(View.VISIBLE);
            } else {
                rl_out_title.setVisibility(View.GONE);
            }
            addNormalBannerData();
        } else {
            addCardBannerData();
        }
        // Entry 0 is the wrap copy of the last banner when there are two or more. For example, a
        // width of 1080 and a bannerRatio of 0.5 give a bannerHeight of 540, which onScrolled
        // passes to listScrollListener.
        NewsListBean mNewsListBean = bannerList.get(0);
        bannerHeight = (int) (MyApplication.width * mNewsListBean.bannerRatio);

        //设置自动轮播属性
        if (bannerAutoPlay == 1) {
            setLoop();
        } else {
            // isStart is cleared so that a later refresh with auto-play can start the loop again
            // through setLoop.
            isStart = false;
            handler.removeMessages(1);
        }
    }

    Bitmap myBitmap;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isCardBanner) {
                    imageViewPager.getCurrentItem();
                    // Starts from currentPosition, which onPageSelected records. Reaching the
                    // trailing wrap copy is undone by the idle-state jump in
                    // initPagerScrollListener.
                    imageViewPager.setCurrentItem(currentPosition + 1);
                } else {
                    cardViewPager.getCurrentItem();
                    cardViewPager.setCurrentItem(currentPosition + 1);
                }
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    int currentPosition;
    private boolean isStart = false;
    boolean hasInit = true;
    private int count;
    public boolean cache_flag = true;

    /**
     * isStart keeps a second call from queuing another message, which would double the paging
     * speed.
     */
    private void setLoop() {
        if (!isStart) {
            handler.sendEmptyMessageDelayed(1, 3000);
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    /**
     * A touch listener on imageViewPager only. Down and move remove the queued message, pausing
     * auto-play, and up or cancel queue it again after 3000 ms. Returning false lets the pager
     * still handle the swipe.
     */
    public void ViewPagerTouchEvent() {
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private int preScrollState;
    /**
     * The listener is kept so a rebuild can detach it from both banner pagers before adding a new
     * one. Otherwise each refresh would stack another listener.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    /**
     * The parameter hides the viewPager field, so every viewPager inside this method, including
     * the one used by the listener, is the banner pager passed in, not the menu pager.
     */
    private void initPagerScrollListener(WrapContentHeightViewPager viewPager) {
        if (bannerPageListener != null) {
            imageViewPager.removeOnPageChangeListener(bannerPageListener);
            cardViewPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isVisible) {
                    if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                        // Waits until colours are known. With 3 real banners (5 pages) and all 3
                        // colours stored, positions 0 to 2 blend and positions 3 and 4 return
                        // early.
                        if (position >= colorList.size()) {
                            return;
                        }
                        int color_bg;
                        NewsListBean entity = bannerList.get(position);
                        NewsListBean nextEntity = bannerList.get(position + 1);
                        if (entity.thumbnailsJson != null && entity.thumbnailsJson.size() > 0
                                && nextEntity.thumbnailsJson != null && nextEntity.thumbnailsJson.size() > 0) {
                            String image_url = entity.thumbnailsJson.get(0);
                            String next_image_url = nextEntity.thumbnailsJson.get(0);
                            // Both the current and next page colours are needed. blendARGB with
                            // positionOffset 0.25 gives 75% of the current colour and 25% of the
                            // next.
                            Object object = colorList.get(image_url);
                            Object nextObject = colorList.get(next_image_url);
                            if (object != null && nextObject != null) {
                                color_bg = ColorUtils.blendARGB(colorList.get(image_url), colorList.get(next_image_url), positionOffset);
                                // When DevConfig.isFilter is set, the search row and
                                // half-background turn grey, but the broadcast below still carries
                                // the blended colour.
                                if (DevConfig.isFilter) {
                                    head_rl_search.setBackgroundColor(Color.GRAY);
                                    head_half_bg_color.setBackgroundColor(Color.GRAY);
                                } else {
                                    head_rl_search.setBackgroundColor(color_bg);
                                    head_half_bg_color.setBackgroundColor(color_bg);
                                }
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action")
                                        .putExtra("color_bg", color_bg));
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:

                        // The wrap jump happens once scrolling stops. With 5 pages, page 0 (the
                        // copy of the last banner) jumps to page 3, and page 4 (the copy of the
                        // first) jumps to page 1. Passing false makes the jump without animation.
                        if (currentPosition == 0) {
                            viewPager.setCurrentItem(imageList.size() - 2, false);
                        } else if (currentPosition == imageList.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        break;

                }
            }
        };
        viewPager.addOnPageChangeListener(bannerPageListener);
    }

    //fragment页面可见状态监听
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // The reload here runs only while hasInit is false.
            if (!hasInit && channel != null) {
                hasInit = true;
                checkVersion(false);
            }
            isVisible = true;
            if (bannerList != null && bannerList.size() > 1 && !TextUtils
                    .isEmpty(moduleName) && moduleName.equals("colorbg")) {
                imageViewPager.setCurrentItem(1);
                // The colours are complete only when their count equals bannerList.size() - 2,
                // because the two wrap copies never get an entry.
                if (colorList.size() == bannerList.size() - 2) {
                    NewsListBean mItemBean = bannerList.get(1);
                    if (mItemBean.thumbnailsJson != null && mItemBean.thumbnailsJson
                            .size() > 0) {
                        String image_url = mItemBean.thumbnailsJson.get(0);
                        LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_recycling_color_action")
                                        .putExtra("color_bg", colorList.get(image_url)));
                    }
                }
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * The node type chooses the layout manager and adapter. Only list types set layoutManager, and
     * only types 2 and 3 set gridLayoutManager. The idle-scroll handler tests them in that order.
     */
    private void setRecyclerViewType() {
        if (channel.getNodeType() == 1) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(getActivity());
            recyclerView.setAdapter(newsAdapter);
        } else if (channel.getNodeType() == 2) {
            RelativeLayout.LayoutParams recyclerViewlayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            int top = Utils.dip2px(getActivity(), 5);
            // Type 2 gets 5 dp side margins. Type 3 below gets a 5 dp bottom margin instead.
            recyclerViewlayoutParams.setMargins(top, 0, top, 0);
            recyclerView.setLayoutParams(recyclerViewlayoutParams);
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            mainGridAdapter = new MainGridAdapter(getActivity(), newsListBeans, false);
            recyclerView.setAdapter(mainGridAdapter);
        } else if (channel.getNodeType() == 3) {
            RelativeLayout.LayoutParams recyclerViewlayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewlayoutParams.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 5));
            recyclerView.setLayoutParams(recyclerViewlayoutParams);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            mainGridAdapter = new MainGridAdapter(getActivity(), newsListBeans, true);
            mainGridAdapter.ratio = ratio;
            recyclerView.setAdapter(mainGridAdapter);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(getActivity());
            recyclerView.setAdapter(newsAdapter);
        }

        // Forwards scroll events to the base class's listScrollListener when one is set. For
        // onScrolled it adds bannerHeight, which is 0 until setBannerAdapter has run.
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {
            int mmRvScrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int dx, int dy) {
                if (listScrollListener != null) listScrollListener.onScrollStateChanged(recyclerView, newState, dx, dy);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listScrollListener != null) listScrollListener.onScrolled(recyclerView, dx, dy, bannerHeight);
            }
        });
    }

    private void initListener() {
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("com.android.jsbcmasterapp.localpush_showpath"));
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion(false);
            }
        });
        // A refresh resets both ticker indices and cache_flag before reloading. Load-more keeps
        // them and asks for the next page from the last article's order index.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                index = 0;
                squareLines_index = 0;
                cache_flag = true;
                checkVersion(false);
            }

            @Override
            public void onLoadMore() {
                checkVersion(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Only applies if a staggered layout manager is set. setRecyclerViewType only
                // creates linear and grid managers.
                if (null != staggeredGridLayoutManager) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }

                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.d("滑动停止", "滑动停止");
                        // The row that autoplays once it is fully shown starts here, as in the section list.
                        LichiProgramAutoPlayHelper.autoPlay(recyclerView, scrollState);
                        if (layoutManager != null) {
                            // The visible range from the active layout manager is used to request
                            // cached details for those articles.
                            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                            getCacheArticleDetails(firstItemPosition, lastItemPosition);
                        } else if (gridLayoutManager != null) {
                            int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                            int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                            getCacheArticleDetails(firstItemPosition, lastItemPosition);
                        } else if (staggeredGridLayoutManager != null) {
                            int[] firstVisiblePositions = new int[2];
                            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                            int[] lastVisiblePositions = new int[2];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                            getCacheArticleDetails(firstVisiblePositions[0], lastVisiblePositions[0]);
                        }

                        break;
                    default:
                        break;
                }
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
                preScrollState = scrollState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mDistanceY grows by dy on every scroll event.
                mDistanceY += dy;
                int activityTopBarHeight = Utils.dip2px(getActivity(), 50);
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    // Runs only in "colorbg" style while the scan button is visible and the
                    // fragment is on screen.
                    if (image_scan != null && image_scan.getVisibility() == View.VISIBLE && isVisible) {
                        // Near the top the half-background shows again, the first channel
                        // broadcasts flag false, and the current banner colour is sent again. The
                        // colour is sent only when every real colour is known and the pager is on
                        // a page above 0.
                        if (mDistanceY <= activityTopBarHeight) {
                            if (head_half_bg_color.getVisibility() != View.VISIBLE) {
                                head_half_bg_color.setVisibility(View.VISIBLE);
                                if (channel != null && channel.index == 0) {
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action")
                                            .putExtra("flag", false));
                                }
                                if (bannerList != null && bannerList.size() > 0) {
                                    int position = imageViewPager.getCurrentItem();
                                    if (colorList.size() > position && position > 0 && colorList.size() == bannerList.size() - 2) {
                                        NewsListBean mItemBean = bannerList.get(position);
                                        if (mItemBean.thumbnailsJson != null && mItemBean.thumbnailsJson.size() > 0) {
                                            String image_url = mItemBean.thumbnailsJson.get(0);
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_recycling_color_action")
                                                    .putExtra("color_bg", colorList.get(image_url)));
                                        }
                                    }
                                }
                            }
                        } else {
                            // The visibility checks on both branches make each broadcast go out
                            // once each time the 50 dp line is crossed, not on every scroll event.
                            if (head_half_bg_color.getVisibility() != View.INVISIBLE) {
                                head_half_bg_color.setVisibility(View.INVISIBLE);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action")
                                        .putExtra("flag", true));
                            }
                        }
                    }
                }
            }
        });
        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // Both the daily row and the daily image area open the daily page through goToDaily.
        ll_daily_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDaily();
            }
        });
        rl_daily_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDaily();
            }
        });

    }


    /**
     * Asks the server to cache details for articles of articleType 10 in a range of newsListBeans.
     * The end index is exclusive and is clipped to the list size, so with 6 items, range 2 to 9
     * becomes subList(2, 6). If firstItemPosition is past the end, no request is sent. The
     * response is ignored.
     */
    private void getCacheArticleDetails(int firstItemPosition,
                                        int lastItemPosition) {

        Log.d("滑动停止", firstItemPosition + "");
        Log.d("滑动停止", lastItemPosition + "");
        Log.d("滑动停止", newsListBeans.size() + "");

        List<NewsListBean> items = null;
        if (lastItemPosition <= newsListBeans.size()) {
            items = newsListBeans.subList(firstItemPosition, lastItemPosition);
        } else if (firstItemPosition <= newsListBeans.size()) {
            items = newsListBeans.subList(firstItemPosition, newsListBeans.size());
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // An empty range, or one with no type-10 articles, sends nothing.
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                NewsListBean mNewsListBean = items.get(i);
                if (10 == mNewsListBean.articleType) {
                    jsonArray.put(mNewsListBean.globalId);
                }
            }
            try {
                jsonObject.put("articleIds", jsonArray);
                if (jsonArray.length() > 0) {
                    HomBiz.getInstance().getCacheArticleList(getActivity(), jsonObject, new OnHttpRequestListListener<ArticleDetailsBean>() {
                        @Override
                        public void onResult(int type, String msg, ArrayList<ArticleDetailsBean> data) {
                            //返回结果无需处理
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the daily selection activity by class name and passes daySelectedId as a string.
     * Nothing happens before a response has set a non-zero id.
     */
    private void goToDaily() {
        if (0 != daySelectedId) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.android.jsbcmasterapp.activity.common.DailySelectionActivity");
            intent.putExtra("id", "" + daySelectedId);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Makes sure Urls.serverMap is filled before the data request. initData runs in the callback
     * whatever the result type, so a failed version call still loads news.
     */
    public void checkVersion(final boolean isMore) {
        if (Urls.serverMap == null || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int type, String msg, AppVersionBean data) {
                    initData(isMore);
                }
            });
        } else {
            initData(isMore);
        }

    }

    /**
     * Requests one page of articles and applies it. When offline with an empty list, the refresh
     * indicator is stopped early, but the request is still sent, and a failed refresh can still
     * fall back to the cache.
     */
    private void initData(final boolean isMore) {
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0
                && newsListBeans.size() == 0) {
            refreshComplete(isMore);
        } else {
            ll_no_net.setVisibility(View.GONE);
        }

        // A refresh or an empty list uses cursor 0. Load-more uses the last article's first
        // multi-item order index when it is positive, otherwise its own orderIndex, so a last item
        // with multi index 0 and orderIndex 1500 sends 1500.
        if (!isMore || newsListBeans == null || newsListBeans.isEmpty()) {
            orderIndex = 0;
        } else {
            NewsListBean mFileSelectBean = newsListBeans.get(newsListBeans.size() - 1);
            orderIndex = mFileSelectBean.getMultiNewsListBeanArrOrderIndex(0) > 0 ?
                    mFileSelectBean.getMultiNewsListBeanArrOrderIndex(0) :
                    mFileSelectBean.orderIndex;
        }
        // Grid types 2 and 3 ask for 30 articles per page, and other types ask for 20.
        HomBiz.getInstance().obtainNavNews(getActivity(), id, orderIndex, channel.getNodeType() == 2 || channel.getNodeType() == 3 ? 30 : 20, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int type, String msg, NavChildBean data) {
                refreshComplete(isMore);
                // Only a refresh with no data falls back to CacheUtils' stored news list for
                // channel.id. Load-more never reads the cache.
                if (data == null && !isMore) {
                    //获取缓存
                    data = CacheUtils.getInstance().loadNewslistCache(getActivity(), String.valueOf(channel.id));
                }

                // A response that arrives after the fragment has left its activity is dropped,
                // apart from hiding the loading view.
                if (data != null && getActivity() != null) {
                    initViewData(data, isMore, type);
                } else {
                    if (!isMore) {
                        if (newsListBeans.size() == 0) {
                            rl_banner.setVisibility(View.GONE);
                            rl_grid.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (loading_view != null) {
                    loading_view.loading(false);
                }
            }
        });
    }

    /**
     * Fills the header sections and the article list from one response. Most header sections
     * change only on a refresh, while load-more only appends articles and updates the daily node
     * info and menu pages.
     */
    private void initViewData(NavChildBean dataBean, boolean isMore, int type) {
        ad_imageview.loadData(dataBean.turnPieceList);
        if (dataBean.calendarData != null) {
            // The timestamp is multiplied by 1000L to get milliseconds for the date helpers, and
            // the long literal makes the product a long.
            tv_date.setText(Utils.getMonthYear(dataBean.calendarData.dateTimestamp * 1000L) + ".");
            tv_day_number.setText(Utils.getDay(dataBean.calendarData.dateTimestamp * 1000L));
        }

        if (dataBean.topBanners == null || dataBean.topBanners.size() == 0) {
            if (!isMore) {
                imageViewPager.setVisibility(View.GONE);
                cardViewPager.setVisibility(View.GONE);
                rl_out_title.setVisibility(View.GONE);
                banner_divider.setVisibility(View.GONE);
            }
        } else {
            if (!isMore) {
                bannerList.clear();
                bannerList.addAll(dataBean.topBanners);
                //首尾添加无限制轮播图
                if (bannerList.size() >= 2) {
                    NewsListBean firstEntity = bannerList.get(0);
                    NewsListBean lastEntity = bannerList.get(bannerList.size() - 1);
                    bannerList.add(firstEntity);
                    bannerList.add(0, lastEntity);
                }
                // Style and title position come from the first real banner in topBanners, not from
                // the padded bannerList.
                setBannerAdapter(dataBean.topBanners.get(0).bannerStyle, dataBean.topBanners.get(0).bannerTitlePosition);
            }
        }

        // The daily ticker is rebuilt only on a refresh, after its frame is emptied, so the text
        // views do not pile up.
        if (dataBean.davSelected != null) {
            if (dataBean.davSelected.daySelectedList != null && dataBean.davSelected.daySelectedList.size() > 0) {
                if (!isMore) {
                    ll_daily_section.setVisibility(View.VISIBLE);
                    if (daily_frameLayout != null) {
                        daily_frameLayout.removeAllViews();
                    }
                    setDailySelection(dataBean.davSelected.daySelectedList);
                }
                // The daily node id and name are updated on every response that has daily lines,
                // load-more included.
                if (dataBean.davSelected.navInfo != null) {
                    daySelectedId = dataBean.davSelected.navInfo.id;
                    tv_daily.setText(dataBean.davSelected.navInfo.nodeName);
                }
            } else {
                if (!isMore) {
                    ll_daily_section.setVisibility(View.GONE);
                }
            }
        } else {
            if (!isMore) {
                ll_daily_section.setVisibility(View.GONE);
            }
        }

        if (dataBean.square != null) {
            if (null != dataBean.square.squareLines && dataBean.square.squareLines.size() > 0) {
                if (!isMore) {
                    ll_recommend.setVisibility(View.VISIBLE);
                    frameLayout.removeAllViews();
                    //存第一个
                    squareLinesNewsListBean = dataBean.square.squareLines.get(0);

                    setRecommend(dataBean.square.squareLines);
                }
            } else {
                if (!isMore) {
                    ll_recommend.setVisibility(View.GONE);
                }
            }

            //精华推荐图标
            if (null != dataBean.square.squareStyle && JsonUtils.checkStringIsNull(dataBean.square.squareStyle.nodePic)) {
                NewsHolderUtil.showImage(getActivity(), hot_recommend_img, dataBean.square.squareStyle.nodePic);
            }
        } else {
            if (!isMore) {
                ll_recommend.setVisibility(View.GONE);
            }
        }

        // setGridView runs on load-more too, and it rebuilds the pages from the menuList kept from
        // the last refresh.
        if (dataBean.menuList != null && dataBean.menuList.size() > 0) {
            if (!isMore) {
                this.menuList.clear();
                this.menuList.addAll(dataBean.menuList);
            }
            setGridView();
            rl_grid.setVisibility(View.VISIBLE);
        } else {
            if (!isMore) {
                rl_grid.setVisibility(View.GONE);
            }
        }

        // With no articles, only a successful (type 200) refresh clears the list. Any other result
        // keeps what is already shown.
        if (dataBean.articles == null || dataBean.articles.size() == 0) {
            if (type == 200 && !isMore) {
                newsListBeans.clear();
                if (mainGridAdapter != null) {
                    mainGridAdapter.notifyDataSetChanged();
                } else {
                    newsAdapter.list = newsListBeans;
                    newsAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // List channels merge the new page with the current list through
            // NewsHolderUtil.setNewRefreshData before the articles are added.
            if (channel.getNodeType() == 1 && newsAdapter != null) {
                dataBean.articles = NewsHolderUtil.setNewRefreshData(isMore, newsListBeans, dataBean.articles);
            }
            if (!isMore) {
                // When the top strip exists, pinned articles (isTop 1) are taken out of the main
                // list and shown in the strip instead, so on a refresh each one appears only once.
                if (AppSettingConfig.topaircle == 1 && bottom_banner_recycleview != null) {
                    //判断topArticles是否为空，重新new一个
                    if (dataBean.topArticles == null) {
                        dataBean.topArticles = new ArrayList<>();
                    }
                    //保证顶置文章下拉刷新时，不会出现重复数据
                    dataBean.topArticles.clear();
                    Iterator<NewsListBean> it = dataBean.articles.iterator();
                    while (it.hasNext()) {
                        NewsListBean newsListBean = it.next();
                        if (newsListBean.isTop == 1) {
                            dataBean.topArticles.add(newsListBean);
                            it.remove();
                        }
                    }
                    //topArticles不为空时，让顶置文章可见
                    if (dataBean.topArticles.size() > 0) {
                        // The top strip only exists in the non-colorbg header, and the outer
                        // check makes sure it is present here.
                        bottom_banner_recycleview.setVisibility(View.VISIBLE);
                        topArticleRecycleviewAdapter.setData(dataBean.topArticles);
                    } else {
                        if (bottom_banner_recycleview != null) {
                            bottom_banner_recycleview.setVisibility(View.GONE);
                        }
                    }
                }
                // The first channel (index 0 or -1) broadcasts its nodeButtonBean together with
                // the same id that getLayoutId derived.
                if (channel != null && (channel.index == 0 || channel.index == -1)) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_top_menu_data_action")
                            .putExtra("data", dataBean.nodeButtonBean).putExtra("id", TextUtils.isEmpty(channel.getGlobalId()) ? String.valueOf(channel.id) : channel.getGlobalId()));
                }
                //清除重复数据
                newsListBeans.clear();
                CacheUtils.getInstance().writeObjectToFile(getActivity(), "newslist_" + channel.id, dataBean);
            }
            // Grid types copy the channel's ratio onto each article before it is added.
            if (channel.getNodeType() == 2 || channel.getNodeType() == 3) {
                setRatio(dataBean.articles);
            }
            this.newsListBeans.addAll(dataBean.articles);

            // After a refresh, the first 20 (grid) or 10 (list) articles are requested for caching
            // without waiting for a scroll.
            if (!isMore) {
                int maxSize = channel.getNodeType() == 2 || channel.getNodeType() == 3 ? 20 : 10;
                getCacheArticleDetails(0, maxSize);
            }
            if (mainGridAdapter != null) {
                mainGridAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.list = newsListBeans;
                newsAdapter.notifyDataSetChanged();
            }
        }
        NewsTools.findPushShowPos(recyclerView, newsListBeans, id);
        // The banner area follows the article count. With no articles, the banner and grid are
        // hidden even if banners or menus arrived.
        if (newsListBeans.size() > 0) {
            rl_banner.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            rl_banner.setVisibility(View.GONE);
            rl_grid.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void setRatio(ArrayList<NewsListBean> articles) {
        for (NewsListBean newsListBean : articles) {
            newsListBean.ratio = channel.ratio;
        }
    }

    //ll_daily
    int index = 0;
    private Animation.AnimationListener dailyAnimListener;

    /**
     * Wires swipe gestures to the daily flipper: up shows the next line and down the previous,
     * each time stopping and restarting the timer. setInAnimation loads a new Animation object, so
     * the stored listener is attached again, but only when there is more than one line, because
     * that is the only case where the listener is created.
     */
    private void setDailySelection(final ArrayList<NewsListBean> squareLines) {
        if (daily_gesture == null) {
            return;
        }
        daily_gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {

            @Override
            public void up() {
                viewFlipper_daily.stopFlipping();
                viewFlipper_daily.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_daily.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                if (squareLines.size() > 1) {
                    viewFlipper_daily.getInAnimation().setAnimationListener(dailyAnimListener);
                }
                viewFlipper_daily.showNext();
                viewFlipper_daily.startFlipping();
            }

            @Override
            public void down() {
                viewFlipper_daily.stopFlipping();
                viewFlipper_daily.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_daily.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                if (squareLines.size() > 1) {
                    viewFlipper_daily.getInAnimation().setAnimationListener(dailyAnimListener);
                }
                viewFlipper_daily.showPrevious();
                viewFlipper_daily.startFlipping();
            }

            @Override
            public void left() {
            }

            @Override
            public void right() {
            }
        });
        // The gesture callbacks read viewFlipper_daily when they run, so setting it up after the
        // callbacks is fine.
        view_daily = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_daily = (ViewFlipper) view_daily.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        daily_frameLayout.addView(view_daily);
        addDailyFilViewCup(squareLines);
    }

    /**
     * Adds one title view per line and shows the first image. When a cached news list exists, the
     * image is shown only once per refresh, controlled by cache_flag.
     */
    private void addDailyFilViewCup(final ArrayList<NewsListBean> squareLines) {
        for (int i = 0; i < squareLines.size(); i++) {
            //往ViewFlipper添加view
            NewsListBean NewsListBean = squareLines.get(i);
            addDailyLayout(NewsListBean);
        }

        if (CacheUtils.getInstance().readObjectFromFile(getActivity(), "newslist_" +
                channel.id) != null) {
            if (cache_flag) {
                showDailyImage(squareLines);
                cache_flag = false;
            }
        } else {
            showDailyImage(squareLines);
        }

        // Auto-flip runs only with more than one line, every 3000 ms. Each in-animation end calls
        // showDailyImage, so the picture moves on together with the text.
        if (squareLines.size() > 1) {
            viewFlipper_daily.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_daily.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_daily.setFlipInterval(3000);
            viewFlipper_daily.startFlipping();
            viewFlipper_daily.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    return false;
                }
            });
            viewFlipper_daily.getInAnimation().setAnimationListener(dailyAnimListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showDailyImage(squareLines);
                }
            });
        }
    }

    public void showDailyImage(ArrayList<NewsListBean> squareLines) {
        TranslateAnimation();
        showDailyShadowImage(squareLines, index, iv_daily);
        if (index < squareLines.size() - 1) {
            showDailyShadowImage(squareLines, index + 1, iv_daily_shadow);
        } else {
            showDailyShadowImage(squareLines, 0, iv_daily_shadow);
        }
        if (index < squareLines.size() - 1) {
            index++;
        } else {
            index = 0;
        }
    }

    /**
     * Loads the first thumbnail through a Fresco controller that plays animated images once
     * loaded. With no thumbnails, the controller is cleared and the default image is set as the
     * background.
     */
    private void showDailyShadowImage(ArrayList<NewsListBean> squareLines, int i,
                                      ItemGifColorFilterImageView iv_daily) {
        DraweeController controller;
        if (squareLines.get(i).thumbnailsJson.size() > 0) {
            controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(squareLines.get(i).thumbnailsJson.get(0)))//设置uri
                    .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                    .build();
            //设置Controller
            iv_daily.setController(controller);
        } else {
            iv_daily.setController(null);
            iv_daily.setBackgroundResource(Res.getMipMapID("img_default"));
        }
    }


    /**
     * Plays a 500 ms entrance on iv_daily: a fade from 0.2 to full opacity and a 10 dp slide from
     * the right into place. AnimationSet(false) lets each child keep its own interpolator, so only
     * the slide decelerates.
     */
    private void TranslateAnimation() {


        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatCount(0);//设置重复次数


        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                0.857f, 1.0f, Animation.ABSOLUTE, iv_daily.getWidth(),
                Animation.ABSOLUTE, iv_daily.getHeight());
        scaleAnimation.setDuration(500);//设置动画持续时间

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                Utils.dip2px(getActivity(), 10), Animation.ABSOLUTE, 0.0f, Animation
                .ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        translateAnimation.setDuration(500);//设置动画持续时间
        translateAnimation.setInterpolator(new DecelerateInterpolator());//设置减速插入器

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(animation);

        iv_daily.startAnimation(animationSet);//开始动画
    }

    /**
     * Each daily title opens the daily page, not the individual article.
     */
    private void addDailyLayout(NewsListBean NewsListBean) {
        View moreView = LayoutInflater.from(getActivity()).inflate(
                Res.getLayoutID("text_daily"), null);
        TextView tv_title = (TextView) moreView.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(NewsListBean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDaily();
            }
        });
        viewFlipper_daily.addView(moreView);
    }

    //ll_recommend
    int squareLines_index = 0;
    private Animation.AnimationListener recommendAnimListener;
    public NewsListBean squareLinesNewsListBean = new NewsListBean();
    /**
     * 0 shows banner titles in the outside bar. Any other value puts the title and a page counter
     * inside each banner page.
     */
    public int bannerTitlePosition = 0;

    /**
     * Same gesture handling as the daily ticker but for the recommend flipper. Here the icon click
     * routes to squareLinesNewsListBean, which the flip animation keeps in step.
     */
    private void setRecommend(final ArrayList<NewsListBean> squareLines) {
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {

            @Override
            public void up() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                if (squareLines.size() > 1) {
                    viewFlipper_recommend.getInAnimation().setAnimationListener(recommendAnimListener);
                }
                viewFlipper_recommend.showNext();
                viewFlipper_recommend.startFlipping();
            }

            @Override
            public void down() {

                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                if (squareLines.size() > 1) {
                    viewFlipper_recommend.getInAnimation().setAnimationListener(recommendAnimListener);
                }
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
        hot_recommend_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareLinesNewsListBean.Route(getActivity(), squareLinesNewsListBean);
            }
        });

        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = (ViewFlipper) view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(squareLines);
    }


    private void addFilViewCup(final ArrayList<NewsListBean> squareLines) {
        for (int i = 0; i < squareLines.size(); i++) {
            //往ViewFlipper添加view
            NewsListBean NewsListBean = squareLines.get(i);
            addLayout(NewsListBean);
        }
        if (squareLines.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);  //自动往下运行的速度
            viewFlipper_recommend.startFlipping();
            viewFlipper_recommend.getInAnimation().setAnimationListener(recommendAnimListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (squareLines_index < squareLines.size() - 1) {
                        squareLinesNewsListBean = squareLines.get(squareLines_index + 1);
                    } else {
                        squareLinesNewsListBean = squareLines.get(0);
                    }

                    if (squareLines_index < squareLines.size() - 1) {
                        squareLines_index++;
                    } else {
                        squareLines_index = 0;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }


    /**
     * Each recommend title routes to its own item when tapped.
     */
    private void addLayout(NewsListBean NewsListBean) {
        View moreView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv_title = (TextView) moreView.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(NewsListBean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListBean.Route(getActivity(), NewsListBean);
            }
        });
        viewFlipper_recommend.addView(moreView);
    }


    /**
     * Ends the matching XRecyclerView indicator. A refresh also scrolls back to the top so the
     * header is visible.
     */
    private void refreshComplete(boolean isMore) {
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * Builds one page per padded banner entry for the plain pager, reading image colours along the
     * way. colorList is emptied first so colours from an earlier banner set do not count towards
     * completeness.
     */
    private void addNormalBannerData() {
        View normalBannerlayout;
        if (bannerList != null && bannerList.size() > 0) {
            imageList.clear();
            count = bannerList.size();
            //每次添加数据前先把缓存的数据清空
            colorList.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                NewsListBean mNewsListBean = bannerList.get(i);
                if (i == 0) {
                    bannerAutoPlay = mNewsListBean.bannerAutoPlay;
                }

                // With the outside title bar, its background and a 50 dp bottom-aligned layout are
                // set per entry: style 3 gets 15 dp side margins and the others none. Because this
                // runs inside the loop, the last entry's style decides.
                if (bannerTitlePosition == 0) {
                    if (mNewsListBean.bannerStyle == 3) {
                        normalBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                        RelativeLayout.LayoutParams recyclerViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        recyclerViewlayoutParams.setMargins(Utils.dip2px(getActivity(), 15), 0, Utils.dip2px(getActivity(), 15), 0);
                        recyclerViewlayoutParams.alignWithParent = true;
                        recyclerViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(recyclerViewlayoutParams);
                    } else {
                        normalBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                        RelativeLayout.LayoutParams recyclerViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        recyclerViewlayoutParams.setMargins(Utils.dip2px(getActivity(), 0), 0, Utils.dip2px(getActivity(), 0), 0);
                        recyclerViewlayoutParams.alignWithParent = true;
                        recyclerViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(recyclerViewlayoutParams);
                    }
                } else {
                    if (mNewsListBean.bannerStyle == 3) {
                        normalBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style_title_bottom"), null);
                    } else {
                        normalBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    }
                    TextView tv_title = (TextView) normalBannerlayout.findViewById(Res.getWidgetID("tv_title"));
                    TextView tv_position = (TextView) normalBannerlayout.findViewById(Res.getWidgetID("tv_position"));
                    tv_title.setText(mNewsListBean.title);
                    TextFontUtils.setFonts(getActivity(), tv_title);
                    //首尾两张为重复图，不计入总数
                    if (i <= bannerList.size() - 2) {
                        tv_position.setText(i + "/" + (bannerList.size() - 2));
                    }
                }

                final ItemGifColorFilterImageView image_news_shadow = (ItemGifColorFilterImageView) normalBannerlayout.findViewById(Res.getWidgetID("image_news_shadow"));
                final ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) normalBannerlayout.findViewById(Res.getWidgetID("image"));

                // Every page image is full width with a height of width × bannerRatio of its own
                // entry.
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.width = MyApplication.width;
                layoutParams.height = (int) (MyApplication.width * mNewsListBean.bannerRatio);
                image.setLayoutParams(layoutParams);

                // In "colorbg" with the scan button visible, the colour half-background is sized
                // to the first entry's banner height.
                if (i == 0 && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    if (image_scan != null && image_scan.getVisibility() == View.VISIBLE) {
                        layoutParams = head_half_bg_color.getLayoutParams();
                        layoutParams.width = MyApplication.width;
                        layoutParams.height = (int) (MyApplication.width * mNewsListBean.bannerRatio);
                        head_half_bg_color.setLayoutParams(layoutParams);
                    }
                }

                if (mNewsListBean.thumbnailsJson != null && mNewsListBean.thumbnailsJson.size() > 0) {
                    int finalI1 = i;
                    // Style 3 is passed as isFiveStyle.
                    loadImageAndParseColor(mNewsListBean.thumbnailsJson.get(0), finalI1, image, image_news_shadow, mNewsListBean.bannerStyle == 3 ? true : false);
                }

                RelativeLayout rl_in_tilte = (RelativeLayout) normalBannerlayout.findViewById(Res.getWidgetID("rl_in_title"));
                if (null != rl_in_tilte) {
                    rl_in_tilte.setVisibility(View.GONE);
                }
                int finalI = i;
                normalBannerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks use the page index, so a wrap copy opens the same item as the
                        // real banner it copies.
                        NewsListBean clickBean = bannerList.get(finalI);
                        clickBean.Route(getActivity(), clickBean);
                    }
                });
                imageList.add(normalBannerlayout);
                // The adapter, current item and dots are updated after every added page, so after
                // the loop they reflect the full list. Page 1 is chosen once there are two pages,
                // so the first real banner shows first.
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
                setBannerDot(bannerList.size(), mNewsListBean);
            }
        }
    }

    /**
     * Builds pages for the card pager. Title position 0 shows the title inside the card, and
     * otherwise the title and counter sit below it as in the plain banner.
     */
    private void addCardBannerData() {
        View cardBannerlayout;
        if (bannerList == null || bannerList.size() == 0)
            return;
        imageList.clear();

        for (int i = 0; i < bannerList.size(); i++) {
            NewsListBean entity = bannerList.get(i);
            if (i == 0) {
                bannerAutoPlay = entity.bannerAutoPlay;
            }
            if (bannerTitlePosition == 0) {
                cardBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                RelativeLayout rl_in_tilte = (RelativeLayout) cardBannerlayout.findViewById(Res.getWidgetID("rl_in_title"));
                rl_in_tilte.setVisibility(View.VISIBLE);
            } else {
                cardBannerlayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                TextView tv_title = (TextView) cardBannerlayout.findViewById(Res.getWidgetID("tv_title"));
                TextView tv_position = (TextView) cardBannerlayout.findViewById(Res.getWidgetID("tv_position"));
                tv_title.setText(entity.title);
                TextFontUtils.setFonts(getActivity(), tv_title);
                if (i <= bannerList.size() - 2) {
                    tv_position.setText(i + "/" + (bannerList.size() - 2));
                }
            }

            final ItemGifColorFilterImageView image_news_shadow = (ItemGifColorFilterImageView) cardBannerlayout.findViewById(Res.getWidgetID("image_news_shadow"));
            final ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) cardBannerlayout.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = MyApplication.width;
            layoutParams.height = (int) (MyApplication.width * entity.bannerRatio);
            image.setLayoutParams(layoutParams);

            if (entity.thumbnailsJson != null && entity.thumbnailsJson.size() > 0) {
                int finalI1 = i;
                loadImageAndParseColor(entity.thumbnailsJson.get(0), finalI1, image, image_news_shadow, false);
            }
            TextView tv_in_tilte = (TextView) cardBannerlayout.findViewById(Res.getWidgetID("tv_in_title"));
            if (null != tv_in_tilte) {
                tv_in_tilte.setText(entity.title);
            }
            int finalI = i;
            cardBannerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsListBean clickBean = bannerList.get(finalI);
                    clickBean.Route(getActivity(), clickBean);
                }
            });
            imageList.add(cardBannerlayout);
        }
        // The adapter is filled once after all cards are built.
        imageAdapter.add(imageList);

        //设置Banner样式
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
        if (bannerList.get(0).bannerStyle == 1) {
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin")))
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        } else {
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(10f)
                    .scale(0f)
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        }
    }

    /**
     * Sets square corners on the background view when corner rounding is off or in "colorbg"
     * style, then shows the banner image. In "colorbg" on the first channel, a new thread loads a
     * 200×200 bitmap through Glide, whose get() blocks, and extracts its colour. Index 1, the
     * first real banner, also sets the header colour and broadcasts it.
     */
    private void loadImageAndParseColor(final String url, final int index, ItemGifColorFilterImageView image,
                                        ItemGifColorFilterImageView image_bg, boolean isFiveStyle) {

        if (AppSettingConfig.corner == 0 || !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            GenericDraweeHierarchy hierarchy_bg = GenericDraweeHierarchyBuilder.newInstance(getActivity().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            image_bg.setHierarchy(hierarchy_bg);
        }

        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            if (channel != null && channel.index == 0) {
                final Context appContext = getActivity().getApplicationContext();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap myBitmap = Glide.with(appContext).asBitmap().load(url).submit(200, 200).get();
                            //第一张轮播图和最后一张轮播图为重复图
                            int color = 0;
                            ColorInfo colorInfo = new ColorInfo();

                            // Index 0 and the last index are wrap copies that share a URL with a
                            // real page, so no colour entry is stored for them. This keeps the
                            // colorList size at bannerList.size() - 2 when all loads succeed.
                            if (index != 0 && index != bannerList.size() - 1) {
                                colorInfo.setImgUrl(url);
                                color = PaletteUtils.parseColor(myBitmap);
                                colorInfo.setVibrantColor(color);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The entry is added through the handler, so colorList is
                                        // written only on the handler's thread.
                                        colorList.put(url, colorInfo.getVibrantColor());
                                    }
                                });
                            }
                            // Only the first real banner (index 1) sets the starting header
                            // colour. View.post moves the view changes back to the UI thread.
                            if (index >= 1) {
                                if (index == 1) {
                                    int finalColor = color;
                                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action")
                                            .putExtra("color_bg", color));
                                    if (DevConfig.isFilter) {
                                        head_rl_search.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                head_rl_search.setBackgroundColor(Color.GRAY);
                                            }
                                        });
                                    } else {
                                        head_rl_search.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                head_rl_search.setBackgroundColor(finalColor);
                                            }
                                        });
                                    }
                                    if (head_half_bg_color != null) {
                                        if (DevConfig.isFilter) {
                                            head_half_bg_color.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    head_half_bg_color.setBackgroundColor(Color.GRAY);
                                                }
                                            });
                                        } else {
                                            head_half_bg_color.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    head_half_bg_color.setBackgroundColor(finalColor);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        // The banner image is shown whether or not colour extraction runs.
        NewsHolderUtil.showBannerImage(getActivity(), image, url, true, false, moduleName);
    }

    /**
     * Builds one dot per page and hides the first and last, which belong to the wrap copies, then
     * lights dot 1. With fewer than 2 pages there are no dots and no listener.
     */
    private void setBannerDot(int size, NewsListBean entity) {
        if (size < 2) {
            return;
        }
        banner_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View dotLayout = LayoutInflater.from(getActivity()).inflate(
                    Res.getLayoutID("banner_dot"), null);
            //隐藏无限循环时首尾多出的两个点
            if (i == 0 || i == size - 1) {
                dotLayout.setVisibility(View.GONE);
            }
            banner_dot.addView(dotLayout);

        }
        //设置第一个点为红色
        View iv_dot = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        iv_dot.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(iv_dot);
        bannerCurIndex = 1;
        tv_out_title.setText(entity.title);
        // setOnPageChangeListener fills a single slot separate from the listeners added in
        // initPagerScrollListener, so both run. It moves the lit dot and updates the outside title
        // for the selected page.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // On a wrap page the lit dot is a hidden one until the idle jump selects the
                // matching real page.
                banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot")).
                        setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View iv_dot = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                iv_dot.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(iv_dot);
                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }


    /**
     * The background must be a GradientDrawable for the cast. It is tinted with the theme button
     * colour when one is set, and otherwise keeps the drawable's own colour.
     */
    private void setShapeColor(View v) {
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
        if (AppSettingConfig.packageTheme != null && JsonUtils.checkStringIsNull(AppSettingConfig.packageTheme.buttonColor)) {
            gradientDrawable.setColor(AppSettingConfig.getPackageThemeButtonColor());
        }
    }

    /**
     * Page count is the ceiling of buttons divided by page size: 10 buttons at 8 per page give 2
     * pages, and 0 buttons give 0 pages, so the loop never runs. Each GridViewAdapter gets its
     * page index to pick its slice of menuList.
     */
    private void setGridView() {
        if (gridList.size() > 0) {
            gridList.clear();
        }
        int count = 0;
        if (menuList.size() % item_grid_num == 0) {
            count = menuList.size() / item_grid_num;
        } else {
            count = (menuList.size() / item_grid_num) + 1;
        }

        for (int i = 0; i < count; i++) {
            if (getActivity() != null) {
                MyGridView gridView = new MyGridView(getActivity());
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setFocusable(false);
                final GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), menuList, i, number_columns, item_grid_num);
                gridView.setNumColumns(number_columns);
                gridView.setAdapter(gridViewAdapter);
                gridList.add(gridView);
                gridViewAdapter.setItemClickListener(new GridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, NewsListBean entity) {
                        // Utils.isNotFastClick ignores quick repeat taps before routing.
                        if (Utils.isNotFastClick()) {
                            entity.Route(getActivity(), entity);
                        }
                    }
                });
            }
            // Called inside the loop after each page, so the adapter and dots end up matching the
            // final page count.
            mAdapter.add(gridList);
            setOvalLayout(count);
        }
    }

    /**
     * Rebuilds the menu-page dots and lights curIndex. With fewer than 2 pages the dots are
     * removed and none are added, but the page listener is still set.
     */
    private void setOvalLayout(int size) {
        ll_dot.removeAllViews();
        if (size < 2) {
            return;
        }
        if (getActivity() != null) {
            for (int i = 0; i < size; i++) {
                ll_dot.addView(LayoutInflater.from(getActivity()).inflate(
                        Res.getLayoutID("dot"), null));
            }
            //设置当前点为红色
            if (curIndex >= ll_dot.getChildCount()) {
                curIndex = 0;
            }
            View iv_dot = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
            // curIndex survives a rebuild. If there are now fewer dots than the remembered index,
            // it goes back to the first dot, which is lit instead.
            iv_dot.setBackgroundResource(Res.getDrawableID("line_red_shape"));
            setShapeColor(iv_dot);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The dot for the old page turns white and the new page's dot is lit and tinted,
                // so exactly one dot is lit.
                ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).
                        setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View iv_dot = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                iv_dot.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(iv_dot);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Banner height in pixels from setBannerAdapter. It is 0 until banners arrive.
     */
    private int bannerHeight;

    /**
     * On the push show-path broadcast, finds the pushed article's position again in the current
     * list. Any exception is caught and printed so the receiver does not crash the fragment.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.android.jsbcmasterapp.localpush_showpath".equals(intent.getAction())) {
                    NewsTools.findPushShowPos(recyclerView, newsListBeans, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
