/*
 * Shows one channel's section page: a refreshable list of articles whose header holds a search
 * bar, a looping banner carousel, a flipping recommendation ticker, a paged grid of menu buttons
 * and an ad pager. onViewCreated reads the arguments, builds the views with initView, then
 * initData asks HomBiz for the channel content. Each response, or the cached copy when a refresh
 * returns nothing, feeds the banners, ticker, grid, ads and list. A refresh replaces all of these,
 * while load-more only appends list items. The banner list is padded with wrap pages, and a
 * Handler message advances the visible banner pager every three seconds while autoplay is on. When
 * a public service id is configured, the grid also gets an all-apps tile and saved app entries,
 * and is rebuilt on each response and on resume.
 */
package com.android.jsbcmasterapp.sectiongoverment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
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
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.AdViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references are filled in initView and the header built there. Data lists are shared between
 * the request callback, the banner and grid builders and the pager listeners, so a builder must
 * run after initView has found its views.
 */
public class SectionGovermentFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private View header, view_recommend;
    private LinearLayout ll_recommend, ll_no_data, ll_no_net, banner_dot, ll_dot;
    private RelativeLayout rl_out_title, rl_banner, rl_grid;
    private FrameLayout frameLayout;
    private ViewFlipper viewFlipper_recommend;
    private VerticalGestureDetector gesture;
    private ImageView hot_recommend_img;
    private WrapContentHeightViewPager viewPager, cardViewPager, imageViewPager;
    /**
     * Grid slots on one page. initView recomputes it as number_columns × columns, e.g. 4 × 2 = 8.
     */
    private int item_grid_num = 8;
    /**
     * Column count of the menu grid. Its value 4 also switches the grid background, the grid
     * margins and the height of the banner title strip to a different look.
     */
    private int number_columns = 4;
    /**
     * Multiplied with number_columns to give the slot count. It is taken from
     * channel.buttonColumnCount.
     */
    private int columns = 2;
    /**
     * Menu entries shown in the grid, replaced on each refresh. With a public service id set, it
     * also carries the all-apps tile and saved apps spliced in by setGridView.
     */
    private List<NewsListBean> menuList = new ArrayList<>();
    private List<View> gridList = new ArrayList<>();
    private List<View> imageList = new ArrayList<>();
    private NewsAdapter sectionAdapter;
    /**
     * Index in banner_dot of the highlighted dot. Index 1 is the first real banner, because index
     * 0 is a wrap page.
     */
    private int bannerCurIndex = 1;
    private TextView tv_reload, tv_out_title;
    private ViewPagerAdapter mAdapter;
    /**
     * curIndex is the highlighted grid-page dot in ll_dot. layout_id keeps the id returned by
     * getLayoutId.
     */
    private int curIndex = 0, layout_id;
    /**
     * Chooses which pager the autoplay handler advances: cardViewPager when true, imageViewPager
     * when false.
     */
    private boolean isCardBanner = false;
    /**
     * Banners as shown by the pagers, including the two wrap copies added in initData when there
     * are at least two.
     */
    private ArrayList<NewsListBean> bannerList = new ArrayList<>();
    /**
     * Items of the list, shared by reference with sectionAdapter.list. Its last element also gives
     * the cursor for load-more.
     */
    private ArrayList<NewsListBean> sectionList = new ArrayList<>();
    private ViewPagerAdapter imageAdapter;
    private View divider;
    private String id;
    private RelativeLayout head_rl_search;
    /**
     * Cursor sent with each request: 0 for a refresh, or a value taken from the last listed item
     * for load-more.
     */
    private long orderIndex;
    public boolean isHideSearch = false;
    private AdViewPager ad_imageview;
    private LoadingView loading_view;
    private boolean isShowTop;
    private ChannelItem channel;
    private String title;
    /**
     * 1 turns banner autoplay on; any other value stops it. It is copied from the first entry of
     * bannerList while the banner pages are built.
     */
    public int bannerAutoPlay;
    /**
     * 0 puts titles in a strip over the banner; any other value uses layouts with the title and a
     * page counter inside each page.
     */
    public int bannerTitlePosition = 0;

    @Override
    protected int getLayoutId() {
        // Fills the toolbar with the title view in the centre and the back view on the right
        // before returning the layout resource id, which is also kept in layout_id.
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return layout_id = Res.getLayoutID("fragment_sectiongoverment_list");
    }

    /**
     * The cached all-apps tile built by addAllAppView. It is created once and then removed and
     * re-inserted on every grid rebuild.
     */
    NewsListBean nodeBean;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Arguments are optional. Without them id, title and the flags keep their defaults and
        // channel stays null until initView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            isShowTop = bundle.getBoolean("isShowTop");
            title = bundle.getString("title");
            isHideSearch = getArguments().getBoolean("isHideSearch");
            channel = (ChannelItem) getArguments().getSerializable("ChannelItem");
            if (channel != null) {
                // A ChannelItem argument overrides the separate isHideSearch argument.
                isHideSearch = channel.isHideSearch;
            }
        }

        // The order matters: initView finds the views that initData's callback and initListener's
        // listeners write to.
        initView(v);

        loading_view.loading(true);

        initData(false);

        initListener();

    }

    private void initView(View v) {
        // A missing channel is replaced by an empty ChannelItem, so later code can read channel
        // without a null check.
        if (channel == null) {
            channel = new ChannelItem();
        }
        // A zero count falls back to the defaults, so a channel without settings gets 4 × 2 = 8
        // slots; counts of 3 and 3 would give 9.
        number_columns = channel.buttonRowCount == 0 ? 4 : channel.buttonRowCount;
        columns = channel.buttonColumnCount == 0 ? 2 : channel.buttonColumnCount;
        item_grid_num = number_columns * columns;
        recyclerView = v.findViewById(Res.getWidgetID("recyclerView"));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // linear_bar comes from the base fragment and may be absent. The top bar is only shown
        // when the isShowTop argument asks for it.
        if (linear_bar != null) {
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }

        ll_no_data = v.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = v.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = v.findViewById(Res.getWidgetID("tv_reload"));

        setRecyclerViewType();

        // The header holds the search bar, banners, ticker, grid and ad pager, and is added to the
        // recycler view as its header at the end of initView.
        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("sectiongoverment_list_header"), null);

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

        loading_view = (LoadingView) getView(v, Res.getWidgetID("loading_view"));

        ad_imageview = (AdViewPager) getView(header, Res.getWidgetID("ad_imageview"));

        head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
        // The search bar in the header shows only when the home module uses the "topbar" style and
        // this channel does not hide search.
        if ("topbar".equals(ModuleConfig.modulesMap.get("home").getStyle()) && !isHideSearch) {
            head_rl_search.setVisibility(View.VISIBLE);
        } else {
            head_rl_search.setVisibility(View.GONE);
        }

        // The divider stays hidden until a response brings a grid to show.
        divider.setVisibility(View.GONE);

        // The grid pager keeps this one adapter; each setGridView call hands it a fresh page list.
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);

        recyclerView.addHeaderView(header);

    }

    /**
     * 设置轮播
     */
    private void setBannerAdapter(int bannerStyle, int bannerTitlePosition) {
        // Each refresh with banners creates a new adapter and attaches it to the pager that
        // matches the style.
        imageAdapter = new ViewPagerAdapter();
        this.bannerTitlePosition = bannerTitlePosition;
        // Styles 2 and 3 use the full-width imageViewPager. Any other style uses cardViewPager,
        // whose pages are laid out as a cover flow, and hides the outer title strip.
        if (bannerStyle == 2 || bannerStyle == 3) {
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


        // For the full-width pager, the outer title strip appears only when titles are placed over
        // the banner (position 0).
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


        // This check must come after the add*BannerData call above, because that call copies
        // bannerAutoPlay from the first banner entry.
        if (bannerAutoPlay == 1) {
            setLoop();
        } else {
            // Turning autoplay off clears isStart and any pending advance, so a later refresh with
            // autoplay can start the loop again.
            isStart = false;
            handler.removeMessages(1);
        }
    }

    /**
     * The last page selected on the active banner pager, written by bannerPageListener and read by
     * the autoplay handler.
     */
    int currentPosition;
    /**
     * Banner height in pixels, passed to listScrollListener with each scroll. It stays 0 until a
     * response has brought banners.
     */
    int bannerHeight;
    private void setGridPosition() {
        // Index 0 of the padded list is the copy of the last real banner when there are two or
        // more, so that banner's ratio sets the height, e.g. width 1080 × ratio 0.5 gives 540.
        NewsListBean mBean = bannerList.get(0);
        bannerHeight = (int) (MyApplication.width * mBean.bannerRatio);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_grid.getLayoutParams();
        // The grid is pulled up over the banner by a negative top margin. With 4 columns it gets
        // 10 dp side margins and a 28 dp overlap; otherwise it gets no side margin and a 10 dp
        // overlap.
        rl_grid.setBackground(Res.getDrawable(number_columns == 4 ? "shadow_shape" : "sectiongov_nav_grid_bg"));
        int dip2px = 0;
        dip2px = number_columns == 4 ? Utils.dip2px(getActivity(), 10) : 0;
        int dip2px1 = number_columns == 4 ? Utils.dip2px(getActivity(), 28) : Utils.dip2px(getActivity(), 10);
        layoutParams.setMargins(dip2px, -dip2px1, dip2px, 0);
    }


    private void setLoop() {

        // isStart makes sure only one delayed-message chain is started, however many refreshes
        // call setLoop.
        if (!isStart) {
            handler.sendEmptyMessageDelayed(1, 3 * 1000);
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    public void ViewPagerTouchEvent(){
        // The touch listener is only set on imageViewPager. Touching it pauses autoplay, and
        // lifting or cancelling schedules the next advance 3 s later.
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(1);//删除页面切换消息
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessageDelayed(1, 3 * 1000); //间隔3秒发送切换消息
                        break;
                }
                // Returning false leaves the touch to the pager itself, so manual swiping still
                // works.
                return false;
            }});
    }

    /**
     * Message 1 drives autoplay. Each message moves the active pager one page past currentPosition
     * and posts the next message 3 s later, so the chain keeps going until removeMessages(1) is
     * called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isCardBanner) {
                    imageViewPager.getCurrentItem();
                    imageViewPager.setCurrentItem(currentPosition + 1);
                } else {
                    cardViewPager.getCurrentItem();
                    cardViewPager.setCurrentItem(currentPosition + 1);
                }
                // The next advance is posted from inside the handler, which is what keeps the loop
                // running.
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            }
        }
    };

    /**
     * Kept in a field so that the listener from an earlier refresh can be taken off both pagers
     * before a new one is added.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    private void initPagerScrollListener(final WrapContentHeightViewPager viewPager) {
        // Removing from both pagers is needed because the banner style, and so the active pager,
        // can change between refreshes.
        if (bannerPageListener != null) {
            imageViewPager.removeOnPageChangeListener(bannerPageListener);
            cardViewPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // With three real banners the pages are [C, A, B, C, A]. Settling on page 0
                    // jumps without animation to page 3 (the real C), and settling on page 4 jumps
                    // to page 1 (the real A). imageList.size() equals the padded banner count
                    // here.
                    case ViewPager.SCROLL_STATE_IDLE:// 在空闲状态时判断当前页是否为辅助页，是就切到真实页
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

    private void setRecyclerViewType() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty; initData later points its list at sectionList.
        sectionAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(sectionAdapter);

        // Scroll events are only forwarded to listScrollListener when one has been set. The
        // scrolled callback also carries bannerHeight.
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {
            int mmRvScrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int dx, int dy) {
                if (null != listScrollListener) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState, dx, dy);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != listScrollListener) {
                    listScrollListener.onScrolled(recyclerView, dx, dy, bannerHeight);
                }

            }
        });


    }


    private void initListener() {

        // Reload runs the same full refresh as pull-to-refresh.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });

        // Loading more is switched off here, so onLoadMore below only runs if it is enabled
        // elsewhere.
        recyclerView.setLoadingMoreEnabled(false);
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

        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

    }


    private void initData(final boolean isMore) {

        // Offline with nothing listed stops the refresh indicator at once. The request below is
        // still sent either way.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0 && sectionList.size() == 0) {
            refreshComplete(isMore);
        } else {
            ll_no_net.setVisibility(View.GONE);
        }

        // Load-more continues from the last list item: a ChildListBean gives its navInfo.id, any
        // other bean its orderIndex. A refresh, or load-more on an empty list, starts at 0.
        if (isMore) {
            if (null != sectionList && !sectionList.isEmpty()) {
                NewsListBean mNewsListBean = sectionList.get(sectionList.size() - 1);
                if (mNewsListBean instanceof ChildListBean) {
                    orderIndex = ((ChildListBean) mNewsListBean).navInfo.id;
                } else {
                    orderIndex = mNewsListBean.orderIndex;
                }
            } else {
                orderIndex = 0;
            }
        } else {
            orderIndex = 0;
        }

        // Asks for 10 items of channel id starting at orderIndex. The callback updates every part
        // of the header and the list.
        HomBiz.getInstance().obtainNavNews(getActivity(), id, orderIndex, 10, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String message, NavChildBean navBean) {

                // The pull or load-more indicator is stopped first, whatever the result.
                refreshComplete(isMore);

                // A null refresh result falls back to the content cached for this channel id. A
                // null load-more result has no fallback.
                if (navBean == null && !isMore) {
                    navBean = CacheUtils.getInstance().loadNewslistCache(getActivity(), id);
                }

                if (navBean != null) {
                    if (!isMore) {
                        // Refresh results, including one just read from the cache, are written
                        // back under "newslist_" + id.
                        CacheUtils.getInstance().writeObjectToFile(getActivity(), "newslist_" + id, navBean);
                    }
                    if (navBean.topBanners == null || navBean.topBanners.size() == 0) {
                        if (!isMore) {
                            rl_out_title.setVisibility(View.GONE);
                        }
                    } else {
                        if (!isMore) {
                            bannerList.clear();
                            bannerList.addAll(navBean.topBanners);
                            // With two or more banners, a copy of the last is put in front and a
                            // copy of the first at the end, e.g. [A, B, C] becomes [C, A, B, C,
                            // A]. A single banner is left as it is, so it gets no wrap pages and
                            // no dots.
                            if (bannerList.size() >= 2) {
                                NewsListBean mFirtsNewsListBean = bannerList.get(0);
                                NewsListBean mLastNewsListBean = bannerList.get(bannerList.size() - 1);
                                bannerList.add(mFirtsNewsListBean);
                                bannerList.add(0, mLastNewsListBean);
                            }
                            // Style and title position come from the first real banner in
                            // topBanners, not from the padded list.
                            setBannerAdapter(navBean.topBanners.get(0).bannerStyle, navBean.topBanners.get(0).bannerTitlePosition);
                        }
                    }

                    if (navBean.square != null) {
                        if (navBean.square.squareLines == null || navBean.square.squareLines.size() <= 0) {
                            if (!isMore) {
                                ll_recommend.setVisibility(View.GONE);
                            }
                        } else {
                            if (!isMore) {
                                ll_recommend.setVisibility(View.VISIBLE);
                                // The old ticker is removed before a new one is built, so
                                // refreshes do not stack tickers in the frame.
                                frameLayout.removeAllViews();
                                setRecommend(navBean.square.squareLines);
                            }
                        }

                        // The ticker's node image is loaded on refresh and load-more alike
                        // whenever a style is present and its nodePic passes
                        // JsonUtils.checkStringIsNull.
                        if (navBean.square.squareStyle != null && JsonUtils.checkStringIsNull(navBean.square.squareStyle.nodePic)) {
                            ImageLoader.getInstance().displayImage(navBean.square.squareStyle.nodePic, hot_recommend_img, MyApplication.initDisplayImageOptions(getActivity()));
                        }
                    } else {
                        if (!isMore) {
                            ll_recommend.setVisibility(View.GONE);
                        }
                    }


                    // menuList is only replaced on refresh. A load-more response that carries
                    // menus still rebuilds the grid, using the entries kept from the last refresh.
                    if (navBean.menuList != null && navBean.menuList.size() > 0) {
                        if (!isMore) {
                            menuList.clear();
                            menuList.addAll(navBean.menuList);

                        }
                        setGridView();
                        rl_grid.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId)) {
                        setGridView();
                        rl_grid.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        if (!isMore) {
                            rl_grid.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        }
                    }

                    // The ad pager is handed the turn-piece list of every response, load-more
                    // included.
                    ad_imageview.loadData(navBean.turnPieceList);

                    if (!isMore) {
                        // channel is non-null once initView has run. The id sent is its global id,
                        // or its numeric id as text when the global id is empty.
                        if (channel != null) {
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_top_menu_data_action").putExtra("data", navBean.nodeButtonBean).putExtra("id", TextUtils.isEmpty(channel.getGlobalId()) ? String.valueOf(channel.id) : channel.getGlobalId()));
                        }
                        // A refresh empties the list here. The response's child navigation entries
                        // and then its articles are appended in that order.
                        sectionList.clear();
                        sectionAdapter.notifyDataSetChanged();
                    }

                    if (navBean.childList != null && navBean.childList.size() != 0) {
                        sectionList.addAll(navBean.childList);
                        // The adapter is given the same list object, so it shows whatever
                        // sectionList holds at the next notifyDataSetChanged.
                        sectionAdapter.list = sectionList;
                        sectionAdapter.notifyDataSetChanged();
                    }


                    if (navBean.articles != null && navBean.articles.size() != 0) {
                        sectionList.addAll(navBean.articles);
                        sectionAdapter.list = sectionList;
                        sectionAdapter.notifyDataSetChanged();
                    }


                    // An empty list hides the banner and grid and shows the no-data view, whatever
                    // banners or menus the response carried.
                    if (sectionList.size() > 0) {
                        rl_banner.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        rl_banner.setVisibility(View.GONE);
                        rl_grid.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }


                } else {

                    // With no result at all, a refresh shows the no-data view only when nothing is
                    // listed. A load-more, or a refresh with items already shown, leaves the
                    // screen as it was.
                    if (!isMore) {
                        if (sectionList.size() == 0) {
                            rl_banner.setVisibility(View.GONE);
                            rl_grid.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The loading view that onViewCreated turned on is switched off after every
                // response.
                loading_view.loading(false);
            }
        });
    }

    private void setRecommend(ArrayList<NewsListBean> bean) {

        // An upward swipe shows the next ticker line and a downward swipe the previous one, each
        // with its own slide animation. Stopping and restarting the flipping restarts the
        // interval; left and right swipes do nothing.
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

        // The ticker layout is inflated fresh on each refresh, and its flipper replaces the one
        // kept in viewFlipper_recommend.
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);

        viewFlipper_recommend = view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));

        frameLayout.addView(view_recommend);

        addFilViewCup(bean);
    }

    private void addFilViewCup(ArrayList<NewsListBean> bean) {
        for (int i = 0; i < bean.size(); i++) {
            addLayout(bean.get(i));
        }
        if (bean.size() > 1) { // 少于2项时不滚动
            // Lines change every 4000 ms, sliding from bottom to top.
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();
        }
    }

    private void addLayout(final NewsListBean bean) {

        // One text row per recommendation; tapping its title routes to that item.
        View text_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);

        TextView text_recommend_title = (TextView) text_recommend.findViewById(Res.getWidgetID("tv_title"));

        text_recommend_title.setText(bean.title);
        text_recommend_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.Route(getActivity(), bean);
            }
        });
        viewFlipper_recommend.addView(text_recommend);
    }

    private void refreshComplete(boolean isMore) {
        // Stops the indicator that matches the request: load-more or pull-to-refresh.
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    private void addNormalBannerData() {
        // Builds one page per entry of the padded list. Page i shows bannerList.get(i), so the
        // wrap pages show the same beans as the real ones they copy.
        if (bannerList != null && bannerList.size() > 0) {
            setGridPosition();
            imageList.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                View v;
                final NewsListBean mBean = bannerList.get(i);
                // 轮播图的自动播放状态，0：不自动播放， 1：自动播放
                if (i == 0) {
                    // With two or more banners, entry 0 is the copy of the last real banner, so
                    // that banner's autoplay value applies.
                    bannerAutoPlay = mBean.bannerAutoPlay;
                }
                // Titles over the banner: the outer strip is restyled on each pass. It is 60 dp
                // tall with 4 grid columns and 50 dp otherwise, and the five-style layout also
                // gets 15 dp side margins.
                if (bannerTitlePosition == 0) {
                    if (mBean.bannerStyle == 3) {
                        v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), number_columns != 4 ? 50 : 60));
                        layoutParams.setMargins(Utils.dip2px(getActivity(), 15), 0, Utils.dip2px(getActivity(), 15), 0);
                        layoutParams.alignWithParent = true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    } else {
                        v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), number_columns != 4 ? 50 : 60));
                        layoutParams.setMargins(Utils.dip2px(getActivity(), 0), 0, Utils.dip2px(getActivity(), 0), 0);
                        layoutParams.alignWithParent = true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    }
                } else {
                    // Titles inside each page use the layouts that hold the title and a page
                    // counter.
                    if (mBean.bannerStyle == 3) {
                        v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style_title_bottom"), null);
                    } else {
                        v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    }
                    TextView tvTitle = v.findViewById(Res.getWidgetID("tv_title"));
                    TextView tvPosition = v.findViewById(Res.getWidgetID("tv_position"));
                    tvTitle.setText(mBean.title);
                    TextFontUtils.setFonts(getActivity(), tvTitle);

                    // The counter counts real banners: with pages [C, A, B, C, A], pages 0 to 3
                    // read 0/3, 1/3, 2/3, 3/3 and page 4 gets none. A single banner gives size - 2
                    // = -1, so it shows no counter.
                    if (i <= bannerList.size() - 2) {
                        tvPosition.setText(i + "/" + (bannerList.size() - 2));
                    }
                }
                ItemGifColorFilterImageView shadowImg = v.findViewById(Res.getWidgetID("image_news_shadow"));
                final ItemGifColorFilterImageView imageView = v.findViewById(Res.getWidgetID("image"));

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Each image fills the screen width, and its height follows the banner ratio.
                layoutParams.width = MyApplication.width;
                layoutParams.height = (int) (MyApplication.width * mBean.bannerRatio);
                imageView.setLayoutParams(layoutParams);

                // Only the first thumbnail of a banner is shown. A banner without thumbnails keeps
                // an empty image view.
                if (mBean.thumbnailsJson != null && mBean.thumbnailsJson.size() > 0) {
                    final int index = i;
                    final String imgUrl = mBean.thumbnailsJson.get(0);
                    loadImageAndParseColor(imgUrl, index, imageView, shadowImg, mBean.bannerStyle == 3);
                }

                RelativeLayout rl_in_title = v.findViewById(Res.getWidgetID("rl_in_title"));

                // The in-page title is hidden on this pager, since titles are shown in the strip
                // or in the bottom-title layout.
                if (rl_in_title != null)
                    rl_in_title.setVisibility(View.GONE);
                final int mPosition = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is looked up at click time, and a wrap page holds the same
                        // object as the real banner it copies, so both route to the same item.
                        NewsListBean mNewListBean = bannerList.get(mPosition);
                        mNewListBean.Route(getActivity(), mNewListBean);
                    }
                });
                imageList.add(v);
                // The adapter, start page and dots are handed the growing list on each pass, so
                // the last pass leaves them matching the full list, starting on page 1 when there
                // are two or more pages.
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);

                setBannerDot(bannerList.size(), mBean);
            }
        }
    }


    private void loadImageAndParseColor(String path, int position, ItemGifColorFilterImageView imageView, ItemGifColorFilterImageView shadow, boolean isFiveStyle) {
        // With no corner radius configured, or in the "colorbg" module, the shadow image gets
        // square corners and a centre-cropped placeholder.
        if (AppSettingConfig.corner == 0 || !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            shadow.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getActivity().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build());

        }
        // The load listener is set first, and then the image load is started at the end of the
        // method.
        imageView.picLoadListener = new ItemGifColorFilterImageView.OnPicLoadListener() {
            @Override
            public void loadComplate(int width, int height, Bitmap bitmap) {
                // Colour work only happens in the "colorbg" module and when a bitmap came back.
                if (bitmap != null && !TextUtils.isEmpty(moduleName)
                        && moduleName.equals("colorbg")) {
                    ColorInfo colorInfo = new ColorInfo();
                    int vibrant = 0;
                    // The palette colour is only computed for real pages. Index 0 and the last
                    // index are the wrap copies.
                    if (position != 0 && position != bannerList.size() - 1) {
                        colorInfo.setImgUrl(path);
                        vibrant = PaletteUtils.parseColor(bitmap);
                        colorInfo.setVibrantColor(vibrant);
                    }
                    // Only page 1, the first real banner, broadcasts its colour and tints the
                    // search bar, which is gray instead when DevConfig.isFilter is set. A single
                    // unpadded banner sits at index 0, so no colour is sent for it.
                    if (position >= 1 && position == 1) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action").putExtra("color_bg", vibrant));
                        if (DevConfig.isFilter) {
                            head_rl_search.setBackgroundColor(Color.GRAY);
                        } else {
                            head_rl_search.setBackgroundColor(vibrant);
                        }
                    }
                }
            }
        };
        NewsHolderUtil.showBannerImage(getActivity(), imageView, path, true, false, moduleName);
    }

    private void addCardBannerData() {
        // Card pages are built like the full-width ones, but the adapter is filled once after the
        // loop and no dots are made.
        if (bannerList != null && bannerList.size() != 0) {
            setGridPosition();
            imageList.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                View v;
                final NewsListBean mBean = bannerList.get(i);
                // 轮播图的自动播放状态，0：不自动播放， 1：自动播放
                if (i == 0) {
                    bannerAutoPlay = mBean.bannerAutoPlay;
                }
                // Title position 0 shows the title inside each card. Any other value uses the
                // bottom-title layout with the same counter rule as the full-width banners.
                if (bannerTitlePosition == 0) {
                    v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                    RelativeLayout rl_in_title = v.findViewById(Res.getWidgetID("rl_in_title"));
                    rl_in_title.setVisibility(View.VISIBLE);
                } else {
                    v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    TextView tvTitle = v.findViewById(Res.getWidgetID("tv_title"));
                    TextView tvPosition = v.findViewById(Res.getWidgetID("tv_position"));
                    tvTitle.setText(mBean.title);
                    TextFontUtils.setFonts(getActivity(), tvTitle);

                    if (i <= bannerList.size() - 2) {
                        tvPosition.setText(i + "/" + (bannerList.size() - 2));
                    }
                }
                ItemGifColorFilterImageView shadowImg = v.findViewById(Res.getWidgetID("image_news_shadow"));
                final ItemGifColorFilterImageView imageView = v.findViewById(Res.getWidgetID("image"));

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = MyApplication.width;
                layoutParams.height = (int) (MyApplication.width * mBean.bannerRatio);
                imageView.setLayoutParams(layoutParams);

                if (mBean.thumbnailsJson != null && mBean.thumbnailsJson.size() > 0) {
                    final int index = i;
                    final String imgUrl = mBean.thumbnailsJson.get(0);
                    loadImageAndParseColor(imgUrl, index, imageView, shadowImg, false);
                }
                // inTitle is set only when the inflated layout has a tv_in_title view.
                TextView inTitle = v.findViewById(Res.getWidgetID("tv_in_title"));
                if (inTitle != null)
                    inTitle.setText(mBean.title);

                final int mPosition = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsListBean mNewListBean = bannerList.get(mPosition);
                        mNewListBean.Route(getActivity(), mNewListBean);
                    }
                });
                imageList.add(v);
            }
            imageAdapter.add(imageList);
            // Keeping three pages on each side alive and not clipping children lets the
            // neighbouring cards show at the pager's edges.
            cardViewPager.setOffscreenPageLimit(3);
            cardViewPager.setClipChildren(false);
            cardViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);

            // 动态间距
            if (bannerList.get(0).bannerStyle == 1) {
                // Style 1 takes both the page margin and the space size from dimension resources.
                // Other card styles use a margin of 10 and a scale of 0 with the same space size.
                new CoverFlow.Builder()
                        .with(cardViewPager)
                        .pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin")))
                        .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                        .build();
            } else {
                new CoverFlow.Builder()
                        .with(cardViewPager)
                        .pagerMargin(10)
                        .scale(0)
                        .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                        .build();
            }

        }
    }


    private void setBannerDot(int size, NewsListBean mBean) {
        // A single banner gets no dots.
        if (size < 2) {
            return;
        }
        banner_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"), null);
            // 屏蔽第一个和最后一个差异化小圆点
            if (i == 0 || i == size - 1) {
                // The wrap pages get hidden dots, so the visible dots match the real banners:
                // three banners give five dots with two hidden.
                v.setVisibility(View.GONE);
            }
            banner_dot.addView(v);
        }
        // Index 1 is the first real banner. It matches bannerCurIndex, reset to 1 here, and the
        // pager's start page.
        View v = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        v.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(v);
        bannerCurIndex = 1;
        // The outer title text is kept up to date even while the view itself is hidden.
        tv_out_title.setVisibility(View.GONE);
        tv_out_title.setText(mBean.title);

        // The dot row is stretched to full width so its dots sit centred.
        banner_dot.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        banner_dot.setGravity(Gravity.CENTER_HORIZONTAL);

        // This single listener slot is separate from the listeners added with
        // addOnPageChangeListener, so bannerPageListener also keeps receiving page changes.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The highlight moves from bannerCurIndex to the new page. A wrap page briefly
                // selects its hidden dot, until the idle jump selects the matching real dot.
                View oldv = banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot"));
                oldv.setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View v = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                v.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(v);

                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    private void setGridView() {
        // 总的页数
        int pageCount;
        // Does nothing when the fragment is detached, e.g. when onResume or a late response comes
        // after the activity is gone.
        if (getActivity() == null) return;
        if (gridList.size() > 0) {
            gridList.clear();
        }

        if (!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId)) {

            // The saved apps and the tile from the previous call are taken out first, so repeated
            // calls from onResume and from responses do not pile them up.
            menuList.removeAll(moreAppDatas);
            moreAppDatas.clear();
            if (menuList.contains(nodeBean)) {
                menuList.remove(nodeBean);
            }

            addAllAppView();

            // getPageSize always returns 1, so one page of item_grid_num slots is filled.
            pageCount = getPageSize();

            // 总的数据个数
            int pageSize = item_grid_num * pageCount;
            // Free slots left after the menu and the tile, e.g. 8 slots minus 5 menus and the tile
            // leaves 2.
            int leaveSize = pageSize - menuList.size();
            if (leaveSize > 0) {
                String jsonString = Utils.obtainData(getActivity(), "my_appjson_key", null);
                if (!TextUtils.isEmpty(jsonString)) {
                    List<NewsListBean> articleList = new ArrayList<>();
                    try {
                        JSONArray mJSONArray = new JSONArray(jsonString);
                        Gson mGson = new Gson();

                        for (int j = 0; j < mJSONArray.length(); j++) {
                            JSONObject mJSONObject = mJSONArray.getJSONObject(j);
                            // Each saved entry is parsed with the Gson adapter for the bean type
                            // that TypeUtils gives for its articleType.
                            NewsListBean mNewsListBean = (NewsListBean) mGson.getAdapter(TypeUtils.getBean(JsonUtils.validIntIsNull(mJSONObject, "articleType"))).fromJson(mJSONObject.toString());
                            articleList.add(mNewsListBean);
                        }
                    } catch (Exception e) {
                        // A parse error stops the loop. Entries parsed before it are still used.
                        e.printStackTrace();
                    }

                    if (!articleList.isEmpty()) {
                        // At most leaveSize saved apps are taken, in stored order.
                        int size = Math.min(articleList.size(), leaveSize);
                        for (int k = 0; k < size; k++) {
                            moreAppDatas.add(articleList.get(k));
                        }
                        // They go in before the last element, which is the tile when it was
                        // appended: [m1..m5, tile] becomes [m1..m5, a1, a2, tile].
                        menuList.addAll(menuList.size() - 1, moreAppDatas);
                    }
                }

            }

        } else {
            pageCount = getPageSize();
        }

        // One grid view per page. Each adapter gets the whole menuList plus its page index, column
        // count and slots per page.
        for (int i = 0; i < pageCount; i++) {
            MyGridView gridView = new MyGridView(getActivity());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setFocusable(false);
            GridViewAdapter gridAdapter = new GridViewAdapter(getActivity(), menuList, i, number_columns, item_grid_num);
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(gridAdapter);
            gridList.add(gridView);
            gridAdapter.setItemClickListener(new GridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NewsListBean bean) {
                    bean.Route(getActivity(), bean);
                }
            });
        }
        // The new page views are handed to the grid pager's adapter, which initView attached once.
        mAdapter.add(gridList);
        // With a single page, setOvalLayout returns without drawing dots.
        setOvalLayout(pageCount);//设置小点点
    }

    private void addAllAppView() {
        try {
            // The tile is built once by reflection: an extra-data bean with the public service id,
            // article type 91 and module "pubservices", wrapped in a node bean with the all-apps
            // title and icon.
            if (nodeBean == null) {
                Class mExtraJsonBeanClass = Class.forName("com.android.jsbcmasterapp.model.ExtraJsonBean");

                Object mExtraJsonBean = mExtraJsonBeanClass.newInstance();

                Method meth = mExtraJsonBeanClass.getMethod("setId", String.class);
                meth.invoke(mExtraJsonBean, AppSettingConfig.publicServiceId);

                meth = mExtraJsonBeanClass.getMethod("setArticleType", Integer.class);
                meth.invoke(mExtraJsonBean, 91);

                meth = mExtraJsonBeanClass.getMethod("setModuleName", String.class);
                meth.invoke(mExtraJsonBean, "pubservices");

                Class mNodeBeanClass = Class.forName("com.android.jsbcmasterapp.navitems.NodeBean");
                Object mNodeBy = mNodeBeanClass.newInstance();

                meth = mNodeBeanClass.getMethod("setTitle", String.class);
                meth.invoke(mNodeBy, "全部应用");

                meth = mNodeBeanClass.getMethod("setIcon", Integer.class);
                meth.invoke(mNodeBy, Res.getDrawableID("icon_allapp"));

                meth = mNodeBeanClass.getMethod("setExtraJsonBean", mExtraJsonBeanClass);
                meth.invoke(mNodeBy, mExtraJsonBean);

                nodeBean = (NewsListBean) mNodeBy;
            }

            // The "all apps" tile takes the last slot of the page. With 8 slots and 10 menu items
            // it is inserted at index 7, pushing the rest past the page; with fewer than 8 items
            // it is appended.
            if (!menuList.isEmpty() && menuList.size() >= item_grid_num) {
                menuList.add(item_grid_num - 1, nodeBean);
            } else {
                menuList.add(nodeBean);
            }

        } catch (Exception e) {
            // nodeBean is assigned only after every reflective step succeeds, so a failure adds no
            // tile and the next call tries again.
            e.printStackTrace();
        }

    }

    /**
     * The saved apps currently spliced into menuList, kept so the next setGridView can remove
     * exactly them.
     */
    List<NewsListBean> moreAppDatas = new ArrayList<>();

    private int getPageSize() {
        // The grid always has one page.
        return 1;
    }

    /*设置小圆点*/
    private void setOvalLayout(int size) {

        // Fewer than two pages need no indicator.
        if (size < 2) {
            return;
        }
        ll_dot.removeAllViews();

        for (int i = 0; i < size; i++) {
            ll_dot.addView(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null));
        }
        // 默认显示第一页
        View v = ll_dot.getChildAt(0).findViewById(Res.getWidgetID("iv_dot"));
        // The first page's dot starts highlighted, matching curIndex 0.
        v.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(v);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                View oldv = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
                oldv.setBackgroundResource(Res.getDrawableID("line_white_shape"));
                // 圆点选中
                View v = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                v.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(v);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the autoplay chain, since the handler would otherwise keep posting message 1 to
        // itself after the fragment is gone.
        handler.removeMessages(1);
    }

    private void setShapeColor(View v) {
        // Every dot background passed in must be a GradientDrawable, or the cast throws. Its fill
        // is set to the app's configured line colour.
        GradientDrawable gradient = (GradientDrawable) v.getBackground();
        gradient.setColor(AppSettingConfig.getsLineColor());
    }

    public boolean flag = true;
    /**
     * True while the autoplay message chain has been started. setBannerAdapter clears it when
     * autoplay is off.
     */
    private boolean isStart = false;

    @Override
    public void onResume() {
        // With a public service id configured, the grid is rebuilt on each resume, so the saved
        // apps are read again from "my_appjson_key".
        if (!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId)) {
            setGridView();
        }
        super.onResume();
    }
}
