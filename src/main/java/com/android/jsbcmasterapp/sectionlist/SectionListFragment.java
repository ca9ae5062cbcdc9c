/*
 * Shows one news section as a pull-to-refresh list whose header can hold a looping banner
 * carousel, a flipping notice strip, paged menu grids, a rotating ad strip and a search bar.
 * onViewCreated reads the arguments, shows the loading view and calls initData(false). The first
 * response that reaches the callback while the activity is alive builds the header through
 * initView and initListener, because most header fields stay null until then. Each response is
 * then split across the header sections, and packageListData fills the list rows. The loadComplate
 * flag lets only one request run at a time, and the handler auto-advances the banner from the
 * shared currentPosition.
 */
package com.android.jsbcmasterapp.sectionlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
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
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.AdViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

import org.json.JSONObject;

/**
 * Its fields are filled in stages: arguments in onViewCreated, header views in initView on the
 * first response, and data on every response. A method that touches header views must run after
 * initView.
 */
public class SectionListFragment extends BaseFragment{

    /**
     * Read from the "globalId" argument. It is the node id for obtainNavNews and also the key for
     * the cached list used when a refresh returns no data.
     */
    private  String id;
    private int node_type;
    /**
     * When true, initView shows the inherited top bar (linear_bar) and its bottom line; otherwise
     * the bar is hidden.
     */
    private boolean isShowTop;
    private String title;
    private int layout_id;
    private  XRecyclerView recyclerView;
    private  LoadingView loading_view;
    private  LinearLayout ll_no_data,ll_no_net,ll_recommend,ll_dot;
    private  WrapContentHeightViewPager imageViewPager,viewPager;
    private  TextView tv_reload,tv_out_title;
    private  ImageView hot_recommend_img;
    private ViewFlipper viewFlipper_recommend;
    private FrameLayout frameLayout;
    private VerticalGestureDetector gesture;
    private View divider;
    private RelativeLayout head_rl_search,rl_banner,rl_out_title,rl_grid;
    private  View header;
    private  WrapContentHeightViewPager cardViewPager;
    private  LinearLayout banner_dot;
    private  AdViewPager ad_imageview;
    /**
     * The defaults give 4 × 2 = 8 menu items per grid page. initView replaces all three values
     * from the channel, and number_columns becomes the GridView column count.
     */
    private  int item_grid_num=8,number_columns=4,columns=2;
    private  List<NewsListBean> menuList = new ArrayList<>();
    private  List<View> gridList = new ArrayList<>();
    private  ViewPagerAdapter mAdapter;
    private  List<View> imageList = new ArrayList<>();
    /**
     * bannerCurIndex starts at 1 because index 0 of a padded bannerList is a copy of the last
     * banner, so the first real banner sits at 1. curIndex is the selected grid page dot and
     * starts at 0.
     */
    private  int bannerCurIndex = 1, curIndex = 0;
    private  boolean isCardBanner = false;
    /**
     * When the server sends two or more banners, this list holds them with a copy of the last one
     * in front and a copy of the first one at the end. For example [A,B,C] becomes [C,A,B,C,A].
     * This lets the pager wrap around. A single banner is kept as it is.
     */
    private  ArrayList<NewsListBean> bannerList = new ArrayList<>();
    /**
     * Rows shown by sectionAdapter. The list is changed only inside the runOnUiThread block of
     * packageListData, where it is also handed to the adapter.
     */
    private   ArrayList<NewsListBean> sectionList = new ArrayList<>();
    private   NewsAdapter sectionAdapter;
    public boolean isHideSearch = false;
    private ChannelItem channel;
    /**
     * Stays true until the first response is handled, so the header is built and the listeners are
     * attached only once.
     */
    private  boolean firstInitView=true;
    private  ArrayList<NewsListBean>  newssectionList = new ArrayList<>();
    /**
     * Paging cursor sent to obtainNavNews. It is 0 on refresh, and on load more it is the
     * navInfo.id of the last row when that row is a ChildListBean.
     */
    private  long orderIndex;
    public ItemGifColorFilterImageView view_header_bg;
    /**
     * All four values come from the arguments. They must be strings Color.parseColor accepts, such
     * as "#RRGGBB", or parsing throws IllegalArgumentException. nodeNavPic and nodeNavColor decide
     * how scrolling changes the outer header, and nodeCellColor sets the list background.
     */
    private String nodeNavPic,nodeNavColor,nodeBgColor,nodeCellColor;//nodeBgColor 刷新头背景颜色
    public View lichi_view_banner_bg;
    /**
     * A value of 1 makes initView add an ArrowRefreshHeader to content_layout. Any other value
     * keeps the recycler's default refresh header.
     */
    private int refreshHeaderType=0;

    /**
     * Sets up the inherited toolbar, with a centered title layout and a back layout on the right,
     * and returns the fragment_section_list layout id, which is also kept in layout_id.
     */
    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        layout_id= Res.getLayoutID("fragment_section_list");
        return layout_id;
    }

    /**
     * Does not call super. It inflates the base fragment layout itself and fills the inherited
     * fields (inflater, container, view, contentLayout, linear_bar) that initTopBar and showBack
     * read. A nested fragment (parentLevel > 0) hides the back view and the top line.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments()!=null) isAlpha= getArguments().getBoolean("isAlpha");
        if(parentLevel>0){
            isShowBackView=false;
            isNeedTopLine=false;
        }
        this.inflater=inflater;
        this.container=container;
        view=inflater.inflate(Res.getLayoutID(fragment_base),container,false);
        contentLayout=(FrameLayout)view.findViewById(Res.getWidgetID("contentLayout"));
        linear_bar=(RelativeLayout)view.findViewById(Res.getWidgetID("linear_bar"));
        initTopBar();
        showBack();
        return view;
    }
    /**
     * Only the recycler, loading view and empty or no-network views are looked up here. The header
     * views are created later in initView, once the first response arrives. If the ChannelItem
     * argument is present, its isHideSearch overrides the plain isHideSearch argument.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("globalId");
            node_type=getArguments().getInt("node_type");
            isShowTop = bundle.getBoolean("isShowTop");
            title = bundle.getString("title");
            isHideSearch = getArguments().getBoolean("isHideSearch");
            channel= (ChannelItem) getArguments().getSerializable("ChannelItem");
            refreshHeaderType=getArguments().getInt("refresh_header_type");
           nodeNavColor =getArguments().getString("nodeNavColor");
            nodeBgColor =getArguments().getString("nodeBgColor");
            nodeNavPic =getArguments().getString("nodeNavPic");
            nodeCellColor =getArguments().getString("nodeCellColor");
            if (channel != null) isHideSearch = channel.isHideSearch;
        }
        // Registered with the activity's LocalBroadcastManager and removed again in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("com.android.jsbcmasterapp.fragment.update_list_data_action"));
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        loading_view =(LoadingView)getView(view, Res.getWidgetID("loading_view"));
        ll_no_data = (LinearLayout)view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout)view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView)view.findViewById(Res.getWidgetID("tv_reload"));
        if(!TextUtils.isEmpty(nodeCellColor))recyclerView.setBackgroundColor(Color.parseColor(nodeCellColor));
        // The loading view stays up until the request callback hides it.
        loading_view.loading(true);
        initData(false);
    }
    /**
     * Runs once, from the first response. It looks two fragment levels up for the lichi banner
     * background views; if either level is missing, view_header_bg stays null and the
     * scroll-linked header effect in setRecyclerViewType is off. It also sets topHeight, the
     * scroll distance (132dp) that fades the header color in completely.
     */
    private void initView(View view) {
        if (channel == null) channel=new ChannelItem();
        if(getParentFragment()!=null&&getParentFragment().getParentFragment()!=null){
            view_header_bg= (ItemGifColorFilterImageView) getView(getParentFragment().getParentFragment().getView(), Res.getWidgetID("lichi_banner_bg"));
            lichi_view_banner_bg= (View) getView(getParentFragment().getParentFragment().getView(), Res.getWidgetID("lichi_view_banner_bg"));
        }
        if(view_header_bg!=null){
            topHeight = Utils.dip2px(getActivity(), 132);
            if(channel!=null&&channel.nodeExtend!=null&&!TextUtils.isEmpty(channel.nodeExtend.getNodeNavPic())){
                NewsHolderUtil.showCircleImage(getActivity(),view_header_bg,channel.nodeExtend.getNodeNavPic(),0);
            }
        }
        // A button count of 0 in the channel means the value was not set, so the defaults apply.
        // For example, counts 0 and 0 give 4 and 2, so 8 items per page; counts 5 and 3 give 15
        // per page.
        number_columns = channel.buttonRowCount ==0?4:channel.buttonRowCount;//网宫格  初始化行数
        columns = channel.buttonColumnCount ==0?2:channel.buttonColumnCount;//网宫格  初始化列数
        item_grid_num = number_columns * columns;//网宫格 每一页总数目
        recyclerView =(XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        // The custom header is added to the content layout and then handed to the recycler's
        // default header together with nodeBgColor, or white when that is empty. The 130dp top
        // margin is set on the same params object the header already holds.
        if(1==refreshHeaderType) {
            ViewGroup parent = (ViewGroup) getView(view, Res.getWidgetID("content_layout"));//内容主体布局
            ArrowRefreshHeader mArrowRefreshHeader = new ArrowRefreshHeader(getActivity());
            RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mArrowRefreshHeader.setLayoutParams(headerParam);
            parent.addView(mArrowRefreshHeader); //在父布局中显示自定义刷新头
            headerParam.topMargin = Utils.dip2px(getActivity(), 130);
            recyclerView.getDefaultRefreshHeaderView().showCusRefreshHeader(mArrowRefreshHeader,!TextUtils.isEmpty(nodeBgColor)? Color.parseColor(nodeBgColor):Color.WHITE);
        }
        if(tv_title!=null&&!TextUtils.isEmpty(title))tv_title.setText(title);
        if(linear_bar!=null){
            if(isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
                view_line = view.findViewById(Res.getWidgetID("view_line"));
                if(view_line!=null)view_line.setVisibility(View.VISIBLE);
            }else linear_bar.setVisibility(View.GONE);
        }
        ll_no_data = (LinearLayout)view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout)view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView)view.findViewById(Res.getWidgetID("tv_reload"));
        setRecyclerViewType();
        // Inflated with no parent. Its views are looked up below and then attached to the list as
        // a header view at the end of this method.
        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("section_list_header"), null);
        ll_recommend = (LinearLayout) header.findViewById(Res.getWidgetID("ll_recommend"));
        hot_recommend_img = (ImageView) header.findViewById(Res.getWidgetID("hot_recommend_img"));
        gesture = (VerticalGestureDetector) header.findViewById(Res.getWidgetID("gesture"));
        frameLayout = (FrameLayout) header.findViewById(Res.getWidgetID("frame_layout"));
        rl_banner = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_banner"));
        rl_grid = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_grid"));
        cardViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("cardViewPager"));
        imageViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("imageViewPager"));
        banner_dot = (LinearLayout) header.findViewById(Res.getWidgetID("banner_dot"));
        rl_out_title = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_out_title"));
        tv_out_title = (TextView) header.findViewById(Res.getWidgetID("tv_title"));
        viewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("viewPager"));
        ll_dot = (LinearLayout) header.findViewById(Res.getWidgetID("ll_dot"));
        divider = header.findViewById(Res.getWidgetID("divider"));
        ad_imageview = (AdViewPager) getView(header, Res.getWidgetID("ad_imageview"));
        loading_view =(LoadingView)getView(view, Res.getWidgetID("loading_view"));
        head_rl_search = (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
        // The search bar shows only when the "home" module exists with style "topbar" and
        // isHideSearch is false. With no home module, the style compares as "" and the bar is
        // hidden.
        if (TextUtils.equals("topbar",
                        ModuleConfig.modulesMap.get("home")!=null? ModuleConfig.modulesMap.get("home").getStyle():"") && !isHideSearch) {
            head_rl_search.setVisibility(View.VISIBLE);
        } else {
            head_rl_search.setVisibility(View.GONE);
        }
        // The divider stays hidden until a response carries menu items.
        divider.setVisibility(View.GONE);
        // A single pager adapter for the menu grid pages, created once. Each setGridView call adds
        // its pages to it.
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);
        recyclerView.addHeaderView(header);
    }

    /**
     * Installs a vertical layout manager and a NewsAdapter subclass. The subclass builds a custom
     * holder for every row that carries a navInfo.setting layout description and leaves all other
     * rows to the normal NewsAdapter types.
     */
    private  void setRecyclerViewType(){
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        sectionAdapter = new NewsAdapter(getActivity()) {
            // A row that is a ChildListBean with a non-empty setting gets its own view type, 78000
            // plus its position, so each such row gets a holder built from its own setting. For
            // example, such a row at position 3 gets 78003.
            @Override
            public int getItemViewType(int position) {
                int code;
                if (list.get(position) instanceof ChildListBean && !TextUtils.isEmpty(((ChildListBean) list.get(position)).navInfo.setting)) {
                    code = 78000+position;
                } else {
                    code = super.getItemViewType(position);
                }
                return code;
            }

            // Reverses the encoding from getItemViewType: 78003 gives position 3. A type outside
            // 78000 to 78000 + list size skips this branch and goes to the NewsAdapter holder.
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                int position = viewType - 78000;
                if (position >= 0 && position < list.size()) {
                    ChildListBean childListBean = (ChildListBean) list.get(position);
                    if(!TextUtils.isEmpty(childListBean.navInfo.setting)){
                        try {
                            // The flex classes are loaded by name at runtime. The manager is
                            // created once with the activity and cached, together with its
                            // initHolderView(JSONObject, int) method, in the fields declared after
                            // this method.
                            Class holderViewClzz = Class.forName("com.android.jsbcflexmanager.JsbcFlexViewHolder");
                            Class nodeClass = Class.forName("com.android.jsbcflexmanager.JsbcFlexNode");//父类
                            if(null==flexManagerInstance){
                                Class<?> managerClass = Class.forName("com.android.jsbcmasterapp.lichicore.LichiFlexManager");
                                Constructor<?> managerConstructor = managerClass.getConstructor(Context.class);
                                flexManagerInstance = managerConstructor.newInstance(getActivity());
                                initHolderView = managerClass.getMethod("initHolderView",JSONObject.class, int.class);
                                initHolderView.setAccessible(true);
                            }
                            // "px" is removed from the setting before it is parsed as JSON, so
                            // "12px" becomes 12. The row's article count is passed as the second
                            // argument.
                            Object node = initHolderView.invoke(flexManagerInstance,new JSONObject(childListBean.navInfo.setting.replace("px", "")), childListBean.articles.size());
                            // The holder constructor is looked up by the manager's superclass and
                            // JsbcFlexNode as parameter types. It is then called with the cached
                            // manager and the node that was just built.
                            Constructor<?> constructor = holderViewClzz.getConstructor(flexManagerInstance.getClass().getSuperclass(), nodeClass);
                            constructor.setAccessible(true);
                            return (BaseViewHolder) constructor.newInstance(flexManagerInstance,node);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        sectionAdapter.isShowRightMore=true;
        recyclerView.setAdapter(sectionAdapter);
        // Every scroll is passed on to listScrollListener together with bannerHeight. When the
        // outer header background exists, dy is added to mDistanceY to track how far the list has
        // scrolled from the top.
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {
            int mmRvScrollY=0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(listScrollListener!=null)listScrollListener.onScrolled(recyclerView,  dx,  dy,bannerHeight);
                if(view_header_bg!=null){
                    mDistanceY += dy;
                    // The fade grows with scroll distance and stops at 255. For example, with
                    // topHeight 396px (132dp at density 3), 198px of scrolling gives 127 (about
                    // 0.5 opacity), and 600px is capped at 255.
                    float alpha = (int) (mDistanceY * 1.0f / topHeight * 255);
                    if (alpha > 255) alpha = 255f;
                    // With a nav picture, only the color overlay is hidden. Without a picture but
                    // with a nav color, the picture is hidden and the color overlay fades in by
                    // the computed alpha. With neither, nothing changes.
                    if(!TextUtils.isEmpty(nodeNavPic)){
                        lichi_view_banner_bg.setVisibility(View.GONE);
                    }else if(!TextUtils.isEmpty(nodeNavColor)){
                        view_header_bg.setVisibility(View.GONE);
                        lichi_view_banner_bg.setVisibility(View.VISIBLE);
                        lichi_view_banner_bg.setBackgroundColor(Color.parseColor(nodeNavColor));
                        lichi_view_banner_bg.setAlpha( alpha/ 255f);
                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int dx, int dy) {
                if(listScrollListener!=null)listScrollListener.onScrollStateChanged(recyclerView, newState,  dx,  dy);
            }
        });
    }

    /**
     * Cache for the reflectively created flex manager and its initHolderView method. Both are
     * filled on the first custom row and reused for every later one.
     */
    private Object flexManagerInstance;private Method initHolderView;
    /**
     * Called once, right after initView, because head_rl_search only exists in the header built
     * there. Reload and pull-to-refresh both request the first page again, and load more asks for
     * the next page.
     */
    private  void initListener(){
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                initData(false);
            }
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
     * When there is no network and the list is empty, the refresh indicator is ended but the
     * request still goes out. With any rows present, the no-network view is hidden.
     */
    private  void initData(final boolean isMore){
        if (NetTools.getInstance().getNetworkState(getActivity())==0&&sectionList.size()==0) {
            refreshComplete(isMore);
        }else {
            ll_no_net.setVisibility(View.GONE);
        }
        // loadComplate blocks a second request while one is in flight. It is set back to true in
        // the UI update posted by packageListData, or when a response carries no data.
        if(!loadComplate)return;
        loadComplate=false;// 防止重复请求
        // On load more, the cursor becomes the id of the last ChildListBean row. If the last row
        // is of another type, orderIndex keeps its earlier value.
        if (isMore&&sectionList!= null&&!sectionList.isEmpty()) {
            if (sectionList.get(sectionList.size() - 1) instanceof ChildListBean) {
                orderIndex= ((ChildListBean) sectionList.get(sectionList.size() - 1)).navInfo.id;
            }
        }else {
            // A refresh restarts paging from 0 and raises both refresh flags on MyApplication.
            orderIndex = 0;
            MyApplication.isRefresh = true;
            MyApplication.isCrossRefresh = true;
        }
        // Asks for up to 10 rows of node id, starting after orderIndex.
        HomBiz.getInstance().obtainNavNews(getActivity(),id,orderIndex,10,new OnHttpRequestListener<NavChildBean>() {
            // Handles each result, whether it holds data or not. Header sections are rebuilt only
            // on refresh, except for the grid, the notice icon and the ad strip. Rows always go
            // through packageListData.
            @Override
            public void onResult(int ret, String msg, final NavChildBean data) {
                try {
                    if(getActivity()==null||getActivity().isFinishing())return;
                    // The header is built on the first callback, even one with no data, so the
                    // refresh, reload and search listeners exist for every later call.
                    if(firstInitView){
                        initView(view);
                        initListener();
                    }
                    firstInitView=false;
                    refreshComplete(isMore);
                    NavChildBean navChildBean=data;
                    // A refresh that gets no data falls back to the cached list for this id. A
                    // load more that gets no data does not.
                    if(navChildBean==null&&!isMore){
                        navChildBean=CacheUtils.getInstance().loadNewslistCache(getActivity(), id);
                    }
                    // When data is present, each section is updated in order: banners, notices,
                    // grid, then the ad strip (turnPieceList, loaded on every response). Finally
                    // packageListData hands the rows over, and it is what sets loadComplate back
                    // to true.
                    if (navChildBean!= null) {
                        //-----------------轮播----------------------
                        if (navChildBean.topBanners == null || navChildBean.topBanners.size() == 0) {
                            // The banners are rebuilt only on refresh; load-more responses leave
                            // them as they are.
                            if(!isMore) {
                                rl_out_title.setVisibility(View.GONE);
                            }
                        } else {
                            if(!isMore) {
                                bannerList.clear();
                                bannerList.addAll(navChildBean.topBanners);
                                // For example, [A,B] becomes [B,A,B,A]. Later code relies on this
                                // padding: the dot list hides indexes 0 and size-1, and
                                // page-scroll handling jumps from those indexes to the matching
                                // real ones.
                                if(bannerList.size()>=2) {
                                    NewsListBean left = bannerList.get(0);
                                    NewsListBean right = bannerList.get(bannerList.size() - 1);
                                    bannerList.add(left);//末尾补首项，用于循环滑动
                                    bannerList.add(0, right);//开头补末项，用于循环滑动
                                }
                                // The first server banner's style and title position decide the
                                // pager type for the whole carousel.
                                setBannerAdapter(navChildBean.topBanners.get(0).bannerStyle,navChildBean.topBanners.get(0).bannerTitlePosition);
                            }
                        }
                        //-----------------快讯----------------------
                        if (navChildBean.square == null) {
                            // Notices are rebuilt only on refresh. The old flipper is removed from
                            // frameLayout before setRecommend adds a new one.
                            if (!isMore){
                                ll_recommend.setVisibility(View.GONE);
                            }
                        } else {
                            if (navChildBean.square.squareLines == null
                                    || navChildBean.square.squareLines.size() <= 0) {
                                if (!isMore){
                                    ll_recommend.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isMore) {
                                    ll_recommend.setVisibility(View.VISIBLE);
                                    frameLayout.removeAllViews();
                                    setRecommend(navChildBean.square.squareLines);
                                }
                            }
                            // The notice icon is loaded through Glide on every response that
                            // carries a nodePic, including load more.
                            if (navChildBean.square.squareStyle != null
                                     && JsonUtils.checkStringIsNull(navChildBean.square.squareStyle.nodePic)) {
                                    Glide.with(getActivity()).load(navChildBean.square.squareStyle.nodePic).into(hot_recommend_img);
                            }
                        }

                        //-----------------宫格----------------------
                        if (navChildBean.menuList == null || navChildBean.menuList.size() <= 0) {
                            // On refresh the menu items replace menuList. setGridView runs on
                            // every response that carries menu items and rebuilds the pages from
                            // whatever menuList now holds.
                            if (!isMore) {
                                rl_grid.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                            }
                        } else {
                            if (!isMore) {
                                menuList.clear();
                                menuList.addAll(navChildBean.menuList);
                            }
                            setGridView();
                            rl_grid.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                        }
                        //-----------------轮播通栏广告----------------------
                        ad_imageview.loadData(navChildBean.turnPieceList);
                        //----------------列表-----------------------------
                        packageListData(isMore, navChildBean);
                    } else {//无缓存数据且首次请求并且新的频道数据为null
                        // The empty state is shown only when a refresh got neither a response nor
                        // a cache and the list has no rows yet.
                        if(!isMore&&(sectionList.size()==0)) {
                            rl_banner.setVisibility(View.GONE);
                            rl_grid.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        // No rows are handed over in this branch, so the in-flight flag is cleared
                        // here instead.
                        loadComplate=true;// ---请求结束
                    }
                    // Hidden after every result that gets this far. An exception inside the
                    // callback is only printed.
                    loading_view.loading(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Runs in two steps. A worker thread prepares each row's articles, then the UI thread merges
     * the rows and refreshes the adapter. A null or empty childList leaves sectionList as it was,
     * even on refresh, but still updates the adapter and the visibility of the empty views.
     */
    private  void packageListData(final boolean isMore, final NavChildBean navChildBean){
        new Thread(){public void run() {
            // The rows are prepared off the main thread. The list is updated, handed to the
            // adapter and notified only inside runOnUiThread.
            if(navChildBean.childList!=null&&navChildBean.childList.size()!=0){
                // Once any row with nodeType 10 arrives, load more is turned off for the list.
                // Nothing in this class turns it back on.
                for(int i=0;i<navChildBean.childList.size();i++){
                    if(navChildBean.childList.get(i).navInfo.nodeType==10){//该类型不再加载更多
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // Only rows without a custom setting go through setNewRefreshData; custom rows
                    // keep their articles as received.
                    if(TextUtils.isEmpty(navChildBean.childList.get(i).navInfo.setting)){
                        navChildBean.childList.get(i).articles=sectionAdapter.setNewRefreshData(false,null,navChildBean.childList.get(i).articles);
                    }
                }
            }
            getActivity().runOnUiThread(new Runnable() {public void run() {
                if(navChildBean.childList!=null&&navChildBean.childList.size()!=0){
                    if (!isMore) sectionList.clear();
                    sectionList.addAll(navChildBean.childList);
                }
                sectionAdapter.list=sectionList;
                sectionAdapter.notifyDataSetChanged();//界面更新
                // Rows present: show the banner area and hide the empty view. No rows: hide the
                // banner and grid areas and show the empty view.
                if(sectionList.size()>0){
                    rl_banner.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                }else {
                    rl_banner.setVisibility(View.GONE);
                    rl_grid.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                }
                loadComplate=true;// ---请求结束
            }});
        }}.start();
    }
    /**
     * Creates a new banner adapter on each call. Styles 2 and 3 use the plain imageViewPager, and
     * every other style uses cardViewPager with the outer title hidden. The page data must be
     * built before the autoplay check, because addNormalBannerData and addCardBannerData set
     * bannerAutoPlay from the first banner.
     */
    private void setBannerAdapter(int bannerStyle,int bannerTitlePosition) {
        if(getActivity()==null||getActivity().isFinishing())return;
        imageAdapter = new ViewPagerAdapter();
        this.bannerTitlePosition=bannerTitlePosition;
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
        if(!isCardBanner){
            // For the plain pager, title position 0 puts the shared outer title bar over the
            // image; any other value hides it and each page shows its own title below.
            if(this.bannerTitlePosition==0){
                rl_out_title.setVisibility(View.VISIBLE);
            }else {
                rl_out_title.setVisibility(View.GONE);
            }
            addNormalBannerData();
        }else {
            addCardBannerData();
        }
        // Autoplay runs only when the first banner's bannerAutoPlay is 1. Otherwise any pending
        // advance is removed and isStart is reset, so a later setLoop can start again.
        if (bannerAutoPlay == 1) {
            setLoop();
        } else {
            isStart=false;
            handler.removeMessages(1);
        }
    }
    /**
     * isStart stops a second chain of delayed messages from being queued on top of a running one.
     * The first advance comes 3 seconds after the start.
     */
    private  void setLoop() {
        if ( !isStart) {
            handler.sendEmptyMessageDelayed(1, 3000);
            ViewPagerTouchEvent();
            isStart = true;
        }
    }
    /**
     * topHeight is the scroll distance for full header opacity, set in initView. mDistanceY is the
     * running total of vertical scroll added up in onScrolled.
     */
    public int topHeight;
    public int mDistanceY;
    /**
     * Message 1 moves whichever banner pager is active one page past currentPosition and then
     * posts itself again after 3 seconds. The chain runs until removeMessages(1) is called.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isCardBanner) {
                    imageViewPager.getCurrentItem();
                    imageViewPager.setCurrentItem(currentPosition + 1);
                } else {
                    cardViewPager.getCurrentItem();
                    cardViewPager.setCurrentItem(currentPosition + 1);
                }
                sendEmptyMessageDelayed(1, 3000);
            }
        }
    };
    /**
     * Starts true so the first initData call can send its request.
     */
    private boolean loadComplate=true;
    /**
     * Copied from the first entry of bannerList; 1 turns autoplay on in setBannerAdapter.
     */
    public int bannerAutoPlay;
    private boolean isStart = false;
    /**
     * Set in setGridPosition to screen width times the first banner's ratio, and passed with every
     * scroll event to listScrollListener.
     */
    int bannerHeight;
    /**
     * Pauses autoplay while a finger is down or moving on the plain pager and restarts it 3
     * seconds after release or cancel. Returning false lets the pager still handle the swipe. Only
     * imageViewPager gets this listener.
     */
    public void ViewPagerTouchEvent() {
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                }
                return false;
            }
        });
    }
    private  ViewPagerAdapter imageAdapter;
    /**
     * Last selected page of the banner pager, written by the listener below. The autoplay handler
     * and the wrap-around jump both read it.
     */
    int currentPosition;
    public int bannerTitlePosition=0;
    /**
     * Wraps the carousel around using the padded list. When scrolling stops on index 0 (the copy
     * of the last banner), it jumps without animation to size-2 (the real last banner). When it
     * stops on size-1 (the copy of the first), it jumps to 1. imageList holds one view per
     * bannerList entry, so their sizes match.
     */
    private void initPagerScrollListener(final WrapContentHeightViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                        // Example with [C,A,B,C,A] (size 5): settling on index 4 jumps to 1,
                        // showing A again, and settling on 0 jumps to 3, showing C.
                        if (currentPosition == 0) {
                            viewPager.setCurrentItem(imageList.size() - 2, false);
                        } else if (currentPosition == imageList.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }
        });
    }
    /**
     * 设置热点公告
     */
    private View view_recommend;
    /**
     * Builds a new flipper in frameLayout for the notice titles. Up and down swipes on the gesture
     * view step forward or back with matching slide animations, and left and right swipes do
     * nothing. The flipper is assigned below, before any gesture can arrive, so the swipe
     * callbacks see it.
     */
    private void setRecommend(ArrayList<NewsListBean> square) {
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
            public void up() {
                // Flipping is stopped and started again around the manual step so the automatic
                // flip timer starts over after a swipe.
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                viewFlipper_recommend.showNext();
                viewFlipper_recommend.startFlipping();
            }

            public void down() {
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                viewFlipper_recommend.showPrevious();
                viewFlipper_recommend.startFlipping();
            }

            public void left() {
            }

            public void right() {
            }
        });
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = (ViewFlipper) view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(square);
    }

    /**
     * Adds one title view per notice. Automatic flipping every 4 seconds starts only when there
     * are two or more notices.
     */
    private void addFilViewCup(ArrayList<NewsListBean> square) {
        for (int i = 0; i < square.size(); i++) {
            addLayout(square.get(i));
        }
        if (square.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();
        }
    }

    /**
     * Each notice title opens its own item through Route when tapped.
     */
    private void addLayout(final NewsListBean item) {
        View linearLayout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv_title = (TextView) linearLayout.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(item.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.Route(getActivity(),item);
            }
        });
        viewFlipper_recommend.addView(linearLayout);
    }
    /**
     * Ends whichever indicator matches the request type: load more or pull-to-refresh.
     */
    private  void refreshComplete(boolean isMore) {
        if (isMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }
    /**
     * 普通样式
     */
    private void addNormalBannerData() {
        // Builds one page per padded banner entry for the plain pager. The layout depends on title
        // position (0 means inside the image) and on style 3. Each image is sized to the full
        // screen width with height width × bannerRatio, for example 1080 × 0.5625 = 607px.
        if(bannerList!=null&&bannerList.size()>0){
            setGridPosition();
            imageList.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                NewsListBean item = bannerList.get(i);
                if(i==0)bannerAutoPlay=item.bannerAutoPlay;
                View view;
                if(bannerTitlePosition==0){//标题在内部（默认）
                    // Style 3 with an inner title gives the outer title bar 15dp side margins and
                    // its own shadow; other styles span the full width. In both cases the bar is
                    // 50dp high and pinned to the bottom.
                    if (item.bannerStyle ==3 ) {//样式3--黑色蒙版
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        layoutParams.setMargins(Utils.dip2px(getActivity(), 15), 0, Utils.dip2px(getActivity(), 15), 0);
                        layoutParams.alignWithParent=true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 50));
                        layoutParams.setMargins(Utils.dip2px(getActivity(), 0), 0, Utils.dip2px(getActivity(), 0), 0);
                        layoutParams.alignWithParent=true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    }
                }else {//标题在外部
                    if (item.bannerStyle ==3 ) {//样式3--底部标题
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style_title_bottom"), null);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    }
                    TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                    TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                    tv_title.setText(item.title);
                    TextFontUtils.setFonts(getActivity(), tv_title);
                    // The counter uses the real banner count, size-2. With five padded entries for
                    // three banners, index 1 shows "1/3" and index 3 shows "3/3", index 0 shows
                    // "0/3", and index 4 keeps the layout's own text. A single unpadded banner
                    // gets no counter.
                    if(i<=bannerList.size()-2){
                        tv_position.setText(i + "/" + (bannerList.size() - 2));
                    }
                }
                final ItemGifColorFilterImageView image_shadow = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
                final ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = MyApplication.width;
                params.height = (int) (MyApplication.width * item.bannerRatio);
                image.setLayoutParams(params);
                // Only the first thumbnail is loaded. Entries without thumbnails keep an empty
                // image.
                if (item.thumbnailsJson != null && item.thumbnailsJson.size() > 0) {
                    loadImageAndParseColor(item.thumbnailsJson.get(0), i, image, image_shadow, item.bannerStyle == 3);

                }
                RelativeLayout rl = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                if (rl != null) rl.setVisibility(View.GONE);
                // The index is captured so a tap opens the banner at that position in bannerList.
                final int bannerPosition=i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsListBean newsListBean= bannerList.get(bannerPosition);
                        newsListBean.Route(getActivity(), newsListBean);
                    }
                });
                imageList.add(view);
                // These three calls run on every pass of the loop, so the adapter, the current
                // page and the dots are reset as imageList grows. The last pass leaves them set
                // for the full list, starting on page 1 when there are at least two pages.
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
                setBannerDot(bannerList.size(), item);
            }
        }
    }
    /**
     * Sets bannerHeight from the first entry of bannerList. Callers run it only when that list is
     * non-empty.
     */
    private void setGridPosition() {
        NewsListBean item = bannerList.get(0);
        bannerHeight=(int)(MyApplication.width  * item.bannerRatio);
    }
    /**
     * With no corner rounding configured, or in the "colorbg" module, the shadow view gets square
     * corners and center-crop placeholders. The image listener only acts in the "colorbg" module
     * once a bitmap has loaded.
     */
    private  void loadImageAndParseColor(final String imgUrl, final int index, final ItemGifColorFilterImageView image, final ItemGifColorFilterImageView image_shadow , boolean circle) {
        if (AppSettingConfig.corner == 0 ||  (!TextUtils.isEmpty(moduleName)&&moduleName.equals("colorbg"))) {
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getActivity().getResources()).setRoundingParams(RoundingParams.fromCornersRadius(0f)).setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            image_shadow.setHierarchy(hierarchy);
        }
        image.picLoadListener = new ItemGifColorFilterImageView.OnPicLoadListener() {
            @Override
            public void loadComplate(int width, int height, Bitmap photo) {
                if (photo == null || TextUtils.isEmpty(moduleName) || !moduleName.equals("colorbg"))return;
                ColorInfo colorInfo = new ColorInfo();
                int mVibrantColor = 0;
                // Index 0 and the last index are skipped because they are the padding copies, so
                // no color is computed for them. The first real banner, index 1, broadcasts its
                // vibrant color and tints the search bar, or gray when DevConfig.isFilter is set.
                // A single unpadded banner is index 0 and sends nothing.
                if (index != 0 && index != bannerList.size() - 1) {
                    colorInfo.setImgUrl(imgUrl);
                    mVibrantColor = PaletteUtils.parseColor(photo);
                    colorInfo.setVibrantColor(mVibrantColor);
                }
                if (index >= 1) {
                    if (index == 1) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action").putExtra("color_bg", mVibrantColor));
                        if (DevConfig.isFilter) {
                            head_rl_search.setBackgroundColor(Color.GRAY);
                        } else {
                            head_rl_search.setBackgroundColor(mVibrantColor);
                        }
                    }
                }
            }
        };
        NewsHolderUtil.showBannerImage(getActivity(), image, imgUrl,true, false,moduleName);
    }
    /**
     * Builds one page per padded banner entry for the card pager. Unlike the plain pager, all
     * views are added to the adapter at once after the loop. Keeping three offscreen pages and
     * turning off child clipping lets the neighbouring cards show at the sides.
     */
    private  void addCardBannerData() {
        if(bannerList==null||bannerList.size()==0) return ;
        setGridPosition();
        imageList.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            NewsListBean item = bannerList.get(i);
            if(i==0) bannerAutoPlay=item.bannerAutoPlay;
            View view;
            // Title position 0 shows the title inside the card; any other value uses the layout
            // with the title and counter below, numbered as in addNormalBannerData.
            if(bannerTitlePosition==0){//标题在内部（默认）
                view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                RelativeLayout rl = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                rl.setVisibility(View.VISIBLE);
            }else {
                view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                tv_title.setText(item.title);
                TextFontUtils.setFonts(getActivity(), tv_title);
                if(i<=bannerList.size()-2){
                    tv_position.setText(i + "/" + (bannerList.size() - 2));
                }
            }
            final ItemGifColorFilterImageView image_shadow = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
            final ItemGifColorFilterImageView image = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = MyApplication.width;
            params.height = (int) (MyApplication.width * item.bannerRatio);
            image.setLayoutParams(params);
            if (item.thumbnailsJson != null && item.thumbnailsJson.size() > 0) {
                loadImageAndParseColor(item.thumbnailsJson.get(0), i, image, image_shadow , false);
            }
            TextView tv_in_title = (TextView) view.findViewById(Res.getWidgetID("tv_in_title"));
            if (tv_in_title != null) {
                tv_in_title.setText(item.title);
            }
            final int bannerPosition=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsListBean newsListBean= bannerList.get(bannerPosition);
                    newsListBean.Route(getActivity(), newsListBean);
                }
            });
            imageList.add(view);

        }
        imageAdapter.add(imageList);
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() >= 2 ? 1 : 0);
        // Style 1 uses dimension resources for the margin and CoverFlow's default scaling. Other
        // card styles use a fixed margin of 10 and scale 0, so the side cards are not scaled.
        if (bannerList.get(0).bannerStyle == 1) {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin"))).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        } else {
            new CoverFlow.Builder().with(cardViewPager).pagerMargin(10).scale(0.0f).spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize"))).build();
        }
    }
    /**
     * 设置轮播的点
     */
    private  void setBannerDot(int size, NewsListBean item) {
        // Fewer than two entries means a single banner, so no dots are shown. Otherwise there is
        // one dot per padded entry, with the first and last hidden because those are the copies.
        if (size < 2) return;
        banner_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view_container = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"), null);
            if( i==0 || i==size-1) view_container.setVisibility(View.GONE);
            banner_dot.addView(view_container);
        }
        // Index 1 is the first real banner. Because this method runs on every pass of the build
        // loop, the final call sets the outer title from the last padded entry, which is a copy of
        // the first banner.
        View dot_container = banner_dot.getChildAt(1);
        View dot = dot_container.findViewById(Res.getWidgetID("iv_dot"));
        dot.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(dot);
        bannerCurIndex = 1;
        tv_out_title.setText(item.title);
        //添加滑动事件
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Replaces any listener set earlier through setOnPageChangeListener. The wrap-around
            // listener added with addOnPageChangeListener stays separate.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes map directly to dot indexes and bannerList indexes. The old dot
                // turns white and the new one takes the theme color. The outer title follows the
                // selected entry.
                banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View iv_dot = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                iv_dot.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(iv_dot);
                //记录当前显示图片的位置position(在图片队列中的索引值)
                bannerCurIndex = position;
                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * On API 21 and above, tints the view's background with the theme button color when the
     * package theme defines one; otherwise the background is left as it is.
     */
    public void setBgColor(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置按钮背景色
            if (AppSettingConfig.packageTheme != null && JsonUtils.checkStringIsNull(AppSettingConfig.packageTheme.buttonColor)) {
                view.setBackgroundTintList(ColorStateList.valueOf(AppSettingConfig.getPackageThemeButtonColor()));
            }
        }
    }

    /**
     * 宫格数据
     */
    private void setGridView() {
        // Splits menuList into pages of item_grid_num items, rounding up. For example, 10 items at
        // 8 per page give 10 / 8 = 1 with a remainder, so 2 pages, the second holding 2 items.
        // Each page gets the full list and its page index.
        if(getActivity()==null)return;
        if(gridList.size()>0)gridList.clear();
        int pageSize;
        if (menuList.size() % item_grid_num == 0) {
            pageSize = menuList.size() / item_grid_num;
        } else {
            pageSize = menuList.size() / item_grid_num + 1;
        }
        for (int i = 0; i < pageSize; i++) {
            MyGridView gridView = new MyGridView(getActivity());
            // A transparent selector removes the press highlight, and turning off focus keeps the
            // grids from taking focus inside the list header.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setFocusable(false);
            GridViewAdapter newsAdapter = new GridViewAdapter(getActivity(),menuList, i, number_columns, item_grid_num);
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(newsAdapter);
            gridList.add(gridView);
            newsAdapter.setItemClickListener(new GridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position,NewsListBean item) {
                    item.Route(getActivity(),item);
                }
            });
        }
        // The same gridList object is cleared and refilled on each call before it is passed to
        // mAdapter.
        mAdapter.add(gridList);
        setOvalLayout(pageSize);
    }
    /**
     * 设置圆点
     */
    private  void setOvalLayout(int pageSize) {
        // A single page gets no dots. Otherwise every dot starts as a white line and page 0 is
        // marked in the theme color.
        if (pageSize < 2) return;
        ll_dot.removeAllViews();
        for(int i=0; i<pageSize; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null);
            ll_dot.addView(view);
            view.findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
        }
        View dot_container = ll_dot.getChildAt(0);
        View iv_dot = dot_container.findViewById(Res.getWidgetID("iv_dot"));
        iv_dot.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(iv_dot);
        curIndex = 0;
        //添加滑动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Same swap as the banner dots: curIndex turns white, the selected page takes the
                // theme color, and then curIndex moves to the selected page.
                ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View iv_dot = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                iv_dot.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(iv_dot);
                //记录当前显示图片的位置position(在图片队列中的索引值)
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
     * Unregisters the receiver registered in onViewCreated and drops pending autoplay messages, so
     * the handler does not move a pager after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        handler.removeMessages(1);
    }

    /**
     * Registered for the list update action in onViewCreated and unregistered in onDestroy.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * The view's background must be a GradientDrawable, as with the dot shapes used here, or the
     * cast throws ClassCastException. The shape takes the theme button color only when the package
     * theme defines one; otherwise it keeps its own color.
     */
    private  void setShapeColor(View view){
        GradientDrawable jsbc = (GradientDrawable) view.getBackground();
        if (AppSettingConfig.packageTheme != null && JsonUtils.checkStringIsNull(AppSettingConfig.packageTheme.buttonColor)) {
            jsbc.setColor(AppSettingConfig.getPackageThemeButtonColor());
        }
    }

}
