/*
 * Binds one section of a scrolling list. A ChildListBean, made of a navInfo header and a list of
 * articles, becomes a title bar plus a content area whose form depends on navInfo.nodeType.
 * refreshUi first hides the optional blocks and clears margins, then draws the title as an icon or
 * a coloured line, then picks one layout per node type: a vertical news list, 2/3/4/5-column
 * grids, a banner, a tab strip, horizontal lists, a poster grid, a mixed image block, or
 * horizontally dragged rows that open a full list page. For the tab strip, obtainNav or a cached
 * list feeds setChannelData, which builds the tabs; setMenu highlights the chosen tab and calls
 * getListData, whose response goes to setRecyclerViewType to rebuild recyclerView. Adapters, the
 * icon load target and the grid scroll listener live in fields so a later bind or tab switch can
 * reuse or replace them.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.MyBannerAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.BroadcastHistoryAdapter;
import com.android.jsbcmasterapp.core.adapter.LeftTwoColumnRightImageAdapter;
import com.android.jsbcmasterapp.core.adapter.LichiBookshelfAdapter;
import com.android.jsbcmasterapp.core.adapter.SectionGridAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnImageAdapter;
import com.android.jsbcmasterapp.core.adapter.VOJSLiveVideoAdapter;
import com.android.jsbcmasterapp.core.adapter.VojsHostRecommendAdapter;
import com.android.jsbcmasterapp.core.adapter.VojsPosterWithBlurBgAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.MyViewPagerIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticListMoreClickModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;
import com.scwang.smartrefresh.layout.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.expand.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ScaleInTransformer;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * context, getView and onViewHolderClickListener are not declared here; they come from the
 * BaseViewHolder hierarchy.
 */
public class SectionHolder extends BaseViewHolder {

    /**
     * Main content list. Most node types install a new layout manager and adapter on it during
     * each bind, and tab switches do the same through setRecyclerViewType.
     */
    private final RecyclerView recyclerView;
    /**
     * Horizontal list shown only by node types 305 and 306, together with srh_banner.
     */
    private final RecyclerView listview;
    /**
     * Banner used by node type 9. Its container rl_ad is hidden at the start of every bind, so
     * other types never show it.
     */
    private final Banner banner;


    /**
     * Page indicator bound to the banner's ViewPager2. It is shown only when the banner has more
     * than one article.
     */
    private final MyViewPagerIndicator indicator_line;


    /**
     * Left, larger image of the odd-count image block (node type 7). It always shows the first
     * article.
     */
    private final ItemGifColorFilterImageView iv_image_left;

    /**
     * Right-hand images of that block, for the second and third articles.
     */
    private final ItemColorFilterImageView iv_image_right_top, iv_image_right_bottom;

    /**
     * line is the coloured bar beside the text title. rightimages wraps both right images.
     * top_line separates this section from the one above and is hidden for position 0.
     */
    private final View line, rightimages, top_line;


    /**
     * The "more" entry. Its click handler is reinstalled on every bind, and taps on rl_line are
     * forwarded here.
     */
    protected final LinearLayout ll_more;
    /**
     * Tab strip filled by setChannelData for node type 10. Its children are equal-weight tab views
     * whose indexes match channel.
     */
    private final LinearLayout ll_tab;
    /**
     * rl_line holds the plain text title, rl_icon the image-plus-text title, rl_enter the whole
     * title bar, and rl_ad the banner container.
     */
    private final RelativeLayout rl_line, rl_ad, rl_icon, rl_enter;
    protected final TextView tv_line;

    private final TextView  tv_icon;
    /**
     * Container of the three-image block. Its height is derived from the right images once there
     * are at least two articles.
     */
    private final ViewGroup grid_imgs;
    /**
     * Horizontal refresh layout used by node types 305 and 306. Dragging past the end of the row
     * fires its load-more callback, which opens a full list page.
     */
    private final SmartRefreshHorizontal srh_banner;
    /**
     * Assigned by node type 3 in refreshUi and in setRecyclerViewType. The staggered branch there
     * uses a local adapter instead.
     */
    private MainGridAdapter mainGridAdapter;

    private VOJSLiveVideoAdapter vojsLiveVideoAdapter;

    private VojsPosterWithBlurBgAdapter vojsPosterWithBlurBgAdapter;

    /**
     * Created once per holder and reused by every node type 305 bind, with its list swapped each
     * time.
     */
    private BroadcastHistoryAdapter broadcastHistoryAdapter;
    /**
     * Recreated on every node type 306 bind.
     */
    private LichiBookshelfAdapter lichiBookshelfAdapter;
    private NewsAdapter newsAdapter;
    private SectionGridAdapter sectionGridAdapter;
    private TwoColumnAdapter twoColumnAdapter;
    private LeftTwoColumnRightImageAdapter leftTwoColumnRightImageAdapter;
    private TwoColumnImageAdapter twoColumnImageAdapter;
    /**
     * Shared by node types 203 and 204 and created only once. zoom and hideTitle are written on
     * every bind, because the adapter may still hold the other type's values.
     */
    private VojsHostRecommendAdapter vojsHostRecommendAdapter;
    /**
     * Passed along in listScrollListener.onScrolled. Nothing in this class assigns it, so it keeps
     * the int default of zero.
     */
    private int bannerHeight;
    /**
     * Set by the owner of this holder. It receives recyclerView scroll callbacks once
     * setRecyclerViewType has registered them, and it is skipped while null.
     */
    public BaseFragment.OnListScrollListener listScrollListener;
    /**
     * Looked up again from itemView on each 305/306 bind, then recoloured.
     */
    private WaterDropHeader wdh_right;
    /**
     * Exposed through getLayoutManager. Only the default news-list branch of refreshUi and the
     * fallback branch of setRecyclerViewType replace it. The node-type-1 branch there uses a local
     * manager.
     */
    public LinearLayoutManager layoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Becomes true once obtainNav receives a tab-list response.
     */
    private boolean isfrist = false;
    protected TextView tv_more;


    /**
     * Views of the last tab passed to initMenu. Tab clicks look each tab's views up again instead
     * of using these fields.
     */
    private ColorFilterImageView menu_bg;
    private TextView menu_text;
    /**
     * Tabs currently in ll_tab, at most five. Index k matches child k of ll_tab.
     */
    private List<ChannelItem> channel;
    /**
     * Index of the highlighted tab. It is reset to 0 each time the tabs are rebuilt.
     */
    private int choosePosition = 0;
    /**
     * Glide target of the title icon currently loading. It is kept so the next bind can cancel it.
     */
    private SimpleTarget<Bitmap> iconTarget;
    /**
     * Scroll listener added for the staggered grid. It is kept so setRecyclerViewType can remove
     * it before installing another layout.
     */
    private RecyclerView.OnScrollListener gridScrollListener;
    /**
     * Title icon. Its width is set from the loaded bitmap's aspect ratio.
     */
    private final ItemColorFilterImageView iv_icon;


    /**
     * Looks up each child view once by name through Res.getWidgetID; tv_more alone uses the
     * generated R id. The layout must contain every looked-up view, because refreshUi uses them
     * without null checks.
     */
    public SectionHolder(Context context, View view) {
        super(context, view);



        rl_icon = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_icon"));
        tv_icon = (TextView) view.findViewById(Res.getWidgetID("tv_icon"));
        iv_icon = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("iv_icon"));
        rl_line=(RelativeLayout) view.findViewById(Res.getWidgetID("rl_line"));
        tv_line = (TextView) view.findViewById(Res.getWidgetID("tv_line"));
        line = view.findViewById(Res.getWidgetID("line"));
        ll_more = (LinearLayout) view.findViewById(Res.getWidgetID("ll_more"));
        srh_banner=(SmartRefreshHorizontal) view.findViewById(Res.getWidgetID("srh_banner"));
        listview=(RecyclerView) view.findViewById(Res.getWidgetID("listview"));
        recyclerView = (RecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        rl_enter = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_enter"));
        top_line= view.findViewById(Res.getWidgetID("top_line"));

        grid_imgs = (ViewGroup) view.findViewById(Res.getWidgetID("grid_imgs"));
        iv_image_left = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image_left"));
        rightimages = view.findViewById(Res.getWidgetID("rightimages"));
        iv_image_right_top = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image_right_top"));
        iv_image_right_bottom = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image_right_bottom"));

        ll_tab=(LinearLayout) view.findViewById(Res.getWidgetID("ll_tab"));

        rl_ad=(RelativeLayout) view.findViewById(Res.getWidgetID("rl_ad"));
        banner = (Banner) view.findViewById(Res.getWidgetID("banner"));
        indicator_line=(MyViewPagerIndicator) view.findViewById(Res.getWidgetID("indicator_line"));

        tv_more = (TextView) getView(view, com.android.jsbcmasterapp.core.R.id.tv_more);


        // recyclerView takes no part in nested scrolling, so scrolling is left to the enclosing
        // scrolling container.
        recyclerView.setNestedScrollingEnabled(false);

        resetUi();
    }

    /**
     * Called at the end of the constructor, after every view field is set. The body is empty here;
     * being public and not final, it can be overridden.
     */
    public void resetUi() {

    }

    /**
     * baseBean must be a ChildListBean, because it is cast without a check. Steps run in a fixed
     * order: reset, title-bar visibility, title content, content by node type, then "more"
     * visibility and click wiring. Later steps override earlier visibility; for example, node type
     * 9 hides top_line and rl_enter even when position is above 0.
     */
    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // The holder is recycled, so each bind starts with the optional blocks hidden and
        // recyclerView's margins at zero. Each branch below then shows only what it needs, and
        // each branch sets ll_tab itself.
        grid_imgs.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        srh_banner.setVisibility(View.GONE);
        rl_ad.setVisibility(View.GONE);
        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerParams.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(recyclerParams);

        final ChildListBean childListBean = (ChildListBean) baseBean;
        // The separator above the section is hidden only for the first item of the list.
        if (position==0){
            top_line.setVisibility(View.GONE);
        }else{
            top_line.setVisibility(View.VISIBLE);
        }

        // hideTitle == 1 hides the title bar first. nodeType -100 hides both the bar and the
        // separator. Otherwise the bar shows only when there are articles. When navInfo is null,
        // rl_enter keeps its state from the previous bind.
        if (childListBean.navInfo!=null) {
            if (childListBean.navInfo.hideTitle==1){
                rl_enter.setVisibility(View.GONE);
            }else if (childListBean.navInfo!=null&&childListBean.navInfo.nodeType==-100){
                top_line.setVisibility(View.GONE);
                rl_enter.setVisibility(View.GONE);
            }else{
                if (childListBean.articles!=null&&childListBean.articles.size()>0){
                    rl_enter.setVisibility(View.VISIBLE);
                }else{
                    rl_enter.setVisibility(View.GONE);
                }
            }
        }

        //title
        if (childListBean.navInfo != null) {
            // A non-empty nodePic selects the icon title; otherwise the text title with a coloured
            // bar is used.
            if(!TextUtils.isEmpty(childListBean.navInfo.nodePic)){
                //icon
                rl_icon.setVisibility(View.VISIBLE);
                rl_line.setVisibility(View.GONE);
                // Cancels the load from an earlier bind of this recycled holder, so an old bitmap
                // cannot arrive in iv_icon after this section's icon.
                if (iconTarget != null) {
                    Glide.with(context).clear(iconTarget);
                }
                iconTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap!=null){
                            try {
                                iv_icon.setImageBitmap(bitmap);
                                // The height is fixed at 22 dp and the width follows the bitmap's
                                // aspect ratio; the 1.0 factor makes the division floating-point.
                                // Example: at density 3 the height is 66 px, and a 200×100 bitmap
                                // gives 66 × 200 / 100 = 132 px wide.
                                if (bitmap.getWidth()!=0){
                                    ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
                                    layoutParams.height = Utils.dip2px(context, 22);
                                    layoutParams.width = (int) (1.0 * Utils.dip2px(context, 22) * bitmap.getWidth() / bitmap.getHeight()); //根据高度重新计算宽度
                                    iv_icon.setLayoutParams(layoutParams);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                };
                Glide.with(context).asBitmap().load(childListBean.navInfo.nodePic).into(iconTarget);
                // Only non-Chinese locales switch to the bundled bold font. For Chinese no font
                // call is made.
                if (!LocaleConfigs.isZh()){
                    TextFontUtils.setFonts(context,tv_icon,"SourceSansPro-Bold.ttf");
                }

                tv_icon.setText(childListBean.navInfo.nodeName);
            }else{
                //line
                rl_icon.setVisibility(View.GONE);
                rl_line.setVisibility(View.VISIBLE);
                if (!LocaleConfigs.isZh()){
                    TextFontUtils.setFonts(context,tv_line,"SourceSansPro-Bold.ttf");
                }

                tv_line.setText(childListBean.navInfo.nodeName);
                // The bar uses the app-wide line colour from AppSettingConfig.
                line.setBackgroundColor(AppSettingConfig.getsLineColor());
            }
        }

        //content
        switch (childListBean.navInfo != null ? childListBean.navInfo.nodeType : Integer.MIN_VALUE) {
            case 1:
            case 6:
            case 7:
            case 304:
            case 305:
            case 306:
            default:
                switch (childListBean.navInfo != null ? childListBean.navInfo.nodeType : Integer.MIN_VALUE) {
                    default:
                        // Vertical news list. It covers node type 1, any unlisted type and a null
                        // navInfo.
                        ll_tab.setVisibility(View.GONE);
                        rl_ad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams31 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        // The bottom margin is 20 dp only when the node type is 1 and the last
                        // article has showType 21004; otherwise it is 0. Example: three articles,
                        // the third with showType 21004, at density 3, give a 60 px bottom margin.
                        layoutParams31.setMargins(0,0,0,childListBean.navInfo!=null&&childListBean.navInfo.nodeType==1&&childListBean.articles!=null&&childListBean.articles.size()>0&& childListBean.articles.get(childListBean.articles.size()-1).showType==21004?Utils.dip2px(context,20):0);
                        recyclerView.setLayoutParams(layoutParams31);
                        layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        newsAdapter = new NewsAdapter(context);
                        recyclerView.setAdapter(newsAdapter);
                        // The list is assigned after setAdapter, so notifyDataSetChanged is needed
                        // for the adapter to show it.
                        newsAdapter.list = childListBean.articles;
                        newsAdapter.notifyDataSetChanged();

                        break;
                    case 2://twocolumn
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        // Two equal columns, with the articles handed to the adapter's
                        // constructor.
                        twoColumnAdapter = new TwoColumnAdapter(context, childListBean.articles);
                        recyclerView.setAdapter(twoColumnAdapter);
                        break;
                    case 3://3grid
                        // navInfo is non-null here, since a null navInfo can never select 3.
                        // Exposure is reported before the grid is built, so any collectionId and
                        // nodeName that listExposure writes are already on the article objects the
                        // grid shows.
                        listExposure(childListBean.getPosInList(), childListBean.navInfo, childListBean.articles);
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        mainGridAdapter = new MainGridAdapter(context, childListBean.articles, true);
                        mainGridAdapter.ratio = childListBean.navInfo.ratio;
                        // Only this branch forwards item clicks to the holder's
                        // onViewHolderClickListener.
                        mainGridAdapter.setOnViewHolderClickListener(onViewHolderClickListener);
                        recyclerView.setAdapter(mainGridAdapter);
                        break;

                    case 4://4grid
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        // 5 dp side margins and a 10 dp bottom margin; the reset at the top of
                        // refreshUi clears them on the next bind.
                        layoutParams.setMargins(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), Utils.dip2px(context, 10));
                        recyclerView.setLayoutParams(layoutParams);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                        sectionGridAdapter = new SectionGridAdapter(context, childListBean.articles, 4);
                        recyclerView.setAdapter(sectionGridAdapter);
                        break;
                    // Same as the four-column case, with five columns and the count 5 passed to
                    // the adapter.
                    case 5://5grid
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams5.setMargins(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), Utils.dip2px(context, 10));
                        recyclerView.setLayoutParams(layoutParams5);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                        sectionGridAdapter = new SectionGridAdapter(context, childListBean.articles, 5);
                        recyclerView.setAdapter(sectionGridAdapter);
                        break;
                    // Banner section. The title bar, separator and every other content block are
                    // hidden, so only rl_ad can remain.
                    case 9:  //banner
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        rl_enter.setVisibility(View.GONE);
                        grid_imgs.setVisibility(View.GONE);
                        srh_banner.setVisibility(View.GONE);
                        top_line.setVisibility(View.GONE);


                        // rl_ad is shown only when there are articles. The banner adapter below is
                        // still built for an empty list.
                        if (childListBean.articles==null||childListBean.articles.size()==0){
                            rl_ad.setVisibility(View.GONE);
                        }else{
                            rl_ad.setVisibility(View.VISIBLE);
                        }

                        ((RecyclerView)banner.getViewPager2().getChildAt(0)).setNestedScrollingEnabled(false);
                        // With nested scrolling already off on the pager's inner RecyclerView (its
                        // first child), the adapter is built over the same article list.
                        MyBannerAdapter bannerAdapter = new MyBannerAdapter(childListBean.articles, context);
                        // The bannerSize check skips the division when it is zero. The height is
                        // (screen width − 32 dp) / bannerSize; example: width 1080 px at density 3
                        // with bannerSize 2.0 gives (1080 − 96) / 2.0 = 492 px.
                        if (childListBean.navInfo != null && childListBean.navInfo.nodeExtend != null && 0.0 != childListBean.navInfo.nodeExtend.bannerSize) {
                            int sizeheight = (int) ((MyApplication.width - Utils.dip2px(context, 32)) / childListBean.navInfo.nodeExtend.bannerSize);
                            bannerAdapter.setImageSize(0, sizeheight);
                        }
                        // Auto-looping is off; a 3000 ms loop time, 5.0 corner rounding and a
                        // scale-in page transformer are set.
                        banner.setAdapter(bannerAdapter).isAutoLoop(false).setLoopTime(3000).setBannerRound(5.0F).setPageTransformer(new ScaleInTransformer());

                        // The indicator needs at least two pages and is given the page count so
                        // its segments match the articles.
                        if (childListBean.articles!=null&&childListBean.articles.size()>1){
                            indicator_line.setViewPager(banner.getViewPager2(), childListBean.articles.size());
                            indicator_line.setVisibility(View.VISIBLE);
                        }else{
                            indicator_line.setVisibility(View.GONE);
                        }


                        break;
                    // Tab section. Its content is filled in later by setChannelData and
                    // getListData, not during this switch.
                    case 10://tabs
                        // Offline: a toast is shown, and the tab list cached by an earlier
                        // obtainNav under "newslist_" plus the section id is used when present.
                        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                            Object cached = CacheUtils.getInstance().readObjectFromFile(context, "newslist_" + childListBean.navInfo.id);
                            ToastUtils.toast(context, "无网络切换失败");
                            if (cached != null) {
                                // Old tabs are removed before rebuilding, so a rebind does not
                                // append a second set.
                                ll_tab.removeAllViews();
                                ArrayList<ChannelItem> hotArticlesList = (ArrayList<ChannelItem>) cached;
                                setChannelData(hotArticlesList);
                            }
                            // Leaving the switch here still runs the "more" visibility and the
                            // click wiring at the end of refreshUi for this bind, whether or not a
                            // cached tab list was found.
                            break;
                        } else {
                            rl_ad.setVisibility(View.GONE);
                            // Online: tabs arrive asynchronously through obtainNav, which also
                            // rewrites the cache entry read above.
                            obtainNav(String.valueOf(childListBean.navInfo.id));
                        }
                        break;
                    // Horizontal list with zoom 0.24; 204 below is identical except for zoom 0.4.
                    case 203:
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ViewTool.setListviewStyleHorizontal(context, recyclerView);
                        if (vojsHostRecommendAdapter==null){
                            vojsHostRecommendAdapter = new VojsHostRecommendAdapter(context);
                        }
                        vojsHostRecommendAdapter.zoom = 0.24;
                        recyclerView.setAdapter(vojsHostRecommendAdapter);
                        recyclerView.setNestedScrollingEnabled(false);
                        if (childListBean!=null&&childListBean.navInfo!=null){
                            vojsHostRecommendAdapter.hideTitle = childListBean.navInfo.hideTitle;
                            vojsHostRecommendAdapter.setData(childListBean.articles, childListBean.navInfo.ratio);
                        }
                        break;
                    case 204:
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ViewTool.setListviewStyleHorizontal(context, recyclerView);
                        if (vojsHostRecommendAdapter==null){
                            vojsHostRecommendAdapter = new VojsHostRecommendAdapter(context);
                        }
                        vojsHostRecommendAdapter.zoom = 0.4;
                        recyclerView.setAdapter(vojsHostRecommendAdapter);
                        recyclerView.setNestedScrollingEnabled(false);
                        if (childListBean!=null&&childListBean.navInfo!=null){
                            vojsHostRecommendAdapter.hideTitle = childListBean.navInfo.hideTitle;
                            vojsHostRecommendAdapter.setData(childListBean.articles, childListBean.navInfo.ratio);
                        }
                        break;
                    // Two-column layout. ll_more is hidden here, but the nodeExtend check after
                    // the switch can show it again.
                    case 6: //leftCoverRightTwo
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_more.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        leftTwoColumnRightImageAdapter = new LeftTwoColumnRightImageAdapter(context, childListBean.articles);
                        recyclerView.setAdapter(leftTwoColumnRightImageAdapter);
                        break;
                    case 7: //imglist
                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        ll_more.setVisibility(View.GONE);
                        // Parity picks the layout: even counts, 0 included, use a two-column grid;
                        // odd counts use the left/right image block. Example: 2 or 4 articles give
                        // a grid; 1, 3 or 5 give the block.
                        int count = childListBean.articles.size();

                        if (count % 2 == 0) {  //is double
                            recyclerView.setVisibility(View.VISIBLE);
                            grid_imgs.setVisibility(View.GONE);
                            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                            twoColumnImageAdapter = new TwoColumnImageAdapter(context, childListBean.articles);
                            recyclerView.setAdapter(twoColumnImageAdapter);
                        } else {
                            grid_imgs.setVisibility(View.VISIBLE);

                            NewsHolderUtil.showGifImage(context, iv_image_left, childListBean.articles.get(0), true);
                            addImageClick(iv_image_left, childListBean.articles.get(0));
                            //3 imgs
                            rightimages.setVisibility(count == 1 ? View.GONE : View.VISIBLE);

                            // A single image spans the content width, with height (screen width −
                            // 30 dp) × ratio. Example: 1080 px at density 3 with ratio 0.5 gives
                            // (1080 − 90) × 0.5 = 495 px.
                            if (childListBean.articles.size() == 1){
                                iv_image_left.getLayoutParams().height = (int) ((BaseApplication.width - Utils.dip2px(context, 30)) * childListBean.navInfo.ratio);
                            }

                            // Each right image is half the content width times ratio, and the
                            // block is two of them plus a 10 dp gap. Example: (990 / 2) × 0.5 =
                            // 247 px each, so the block is 2 × 247 + 30 = 524 px at density 3.
                            if (childListBean.articles.size() > 1) {
                                iv_image_right_top.setVisibility(View.VISIBLE);
                                iv_image_right_top.getLayoutParams().height = (int) (((BaseApplication.width - Utils.dip2px(context, 30))/2) * childListBean.navInfo.ratio);
                                grid_imgs.getLayoutParams().height = iv_image_right_top.getLayoutParams().height*2 + Utils.dip2px(context, 10);
                                NewsHolderUtil.showGifImage(context, iv_image_right_top, childListBean.articles.get(1), true);
                                addImageClick(iv_image_right_top, childListBean.articles.get(1));
                            }
                            if (childListBean.articles.size() > 2) {
                                iv_image_right_bottom.setVisibility(View.VISIBLE);
                                iv_image_right_bottom.getLayoutParams().height = (int) (((BaseApplication.width - Utils.dip2px(context, 30))/2) * childListBean.navInfo.ratio);
                                NewsHolderUtil.showGifImage(context, iv_image_right_bottom, childListBean.articles.get(2), true);
                                addImageClick(iv_image_right_bottom, childListBean.articles.get(2));
                            }
                            // With more than three articles, those from index 3 on go into a
                            // two-column grid below the block, and the block loses its bottom
                            // padding; otherwise it gets 20 dp. Example: 5 articles put 0–2 in the
                            // block and 3–4 in the grid.
                            if (childListBean.articles.size() > 3) {
                                grid_imgs.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                                twoColumnImageAdapter = new TwoColumnImageAdapter(context, childListBean.articles.subList(3, childListBean.articles.size()));
                                recyclerView.setAdapter(twoColumnImageAdapter);
                            } else {
                                grid_imgs.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10),  Utils.dip2px(context, 20));
                            }
                        }

                        break;

                    // Three-column poster grid. rl_ad is not touched here because the reset
                    // already hid it.
                    case 304://vojspostwithblurbg
                        ll_tab.setVisibility(View.GONE);
                        grid_imgs.setVisibility(View.GONE);
                        srh_banner.setVisibility(View.GONE);
                        top_line.setVisibility(View.GONE);

                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        // Before each item binds, it is stamped with the section id as
                        // collectionId, replacing any value it held.
                        vojsPosterWithBlurBgAdapter = new VojsPosterWithBlurBgAdapter(context) {
                            @Override
                            public void onBindViewHolder(BaseViewHolder holder, int position) {
                                list.get(position).collectionId= String.valueOf(childListBean.navInfo.id);
                                super.onBindViewHolder(holder, position);
                            }
                        };
                        // The list is set before setAdapter, so no notify call is needed.
                        vojsPosterWithBlurBgAdapter.list = childListBean.articles;
                        recyclerView.setAdapter(vojsPosterWithBlurBgAdapter);
                        break;
                    // The title bar and the row are shown only when MyApplication.userInfoBean is
                    // set and there are articles.
                    case 305://我订制的广播列表
                        if (MyApplication.userInfoBean==null||childListBean.articles==null||childListBean.articles.size()==0){
                            rl_enter.setVisibility(View.GONE);
                        }

                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        srh_banner.setVisibility(MyApplication.userInfoBean != null&&childListBean.articles!=null&&childListBean.articles.size()>0 ? View.VISIBLE : View.GONE);
                        listview.setVisibility(MyApplication.userInfoBean != null&&childListBean.articles!=null&&childListBean.articles.size()>0 ? View.VISIBLE : View.GONE);
                        // The drag container is fixed to the full screen width and 130 dp high.
                        srh_banner.getLayoutParams().width = MyApplication.width;
                        srh_banner.getLayoutParams().height =  Utils.dip2px(context, 130);
                        wdh_right = itemView.findViewById(Res.getWidgetID("wdh_right"));
                        wdh_right.setColor(DevConfig.isFilter ? "#000000" : "#FF6262");
                        // Refresh is off and load-more is on, so dragging past the end fires
                        // onLoadMore. That opens CommonActivity with the MySubscribeFragment path
                        // and the section id. finishLoadMore runs even when startActivity throws,
                        // so the footer always resets.
                        srh_banner.setEnableRefresh(false);//是否启用下拉刷新功能
                        srh_banner.setEnableLoadMore(true);//是否启用上拉加载功能
                        srh_banner.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLayout refreshLayout) {
                                try {
                                    if (childListBean.navInfo!=null&&childListBean.navInfo.nodeType==305){
                                        context.startActivity(new Intent(context,CommonActivity.class).putExtra("globalId",String.valueOf(childListBean.navInfo.id)).putExtra("fragment_path","com.android.jsbcmasterapp.litchinewsuser.fragment.MySubscribeFragment"));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                srh_banner.finishLoadMore();
                            }
                        });
                        ViewTool.setListviewStyleHorizontal(context, listview);
                        // The adapter is created only once per holder and attached on each bind.
                        // Later binds swap its list and refresh it.
                        if (broadcastHistoryAdapter==null){
                            broadcastHistoryAdapter = new BroadcastHistoryAdapter(context);
                        }
                        listview.setAdapter(broadcastHistoryAdapter);
                        broadcastHistoryAdapter.setList(childListBean.articles);
                        broadcastHistoryAdapter.notifyDataSetChanged();




                        break;
                    // Works like 305, but the container is 160 dp high and dragging opens the
                    // BookshelfListFragment path.
                    case 306://我的书架
                        if (MyApplication.userInfoBean==null||childListBean.articles==null||childListBean.articles.size()==0){
                            rl_enter.setVisibility(View.GONE);
                        }

                        rl_ad.setVisibility(View.GONE);
                        ll_tab.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        srh_banner.setVisibility(MyApplication.userInfoBean != null&&childListBean.articles!=null&&childListBean.articles.size()>0 ? View.VISIBLE : View.GONE);
                        listview.setVisibility(MyApplication.userInfoBean != null&&childListBean.articles!=null&&childListBean.articles.size()>0 ? View.VISIBLE : View.GONE);
                        srh_banner.getLayoutParams().width = MyApplication.width;
                        srh_banner.getLayoutParams().height =  Utils.dip2px(context, 160);
                        wdh_right = itemView.findViewById(Res.getWidgetID("wdh_right"));
                        wdh_right.setColor(DevConfig.isFilter ? "#000000" : "#FF6262");
                        ViewTool.setListviewStyleHorizontal(context, listview);
                        srh_banner.setEnableRefresh(false);//是否启用下拉刷新功能
                        srh_banner.setEnableLoadMore(true);//是否启用上拉加载功能
                        srh_banner.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLayout refreshLayout) {
                                try {
                                    context.startActivity(new Intent(context,CommonActivity.class).putExtra("globalId",String.valueOf(childListBean.navInfo.id)).putExtra("fragment_path","com.android.jsbcmasterapp.litchinewsuser.fragment.BookshelfListFragment"));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                srh_banner.finishLoadMore();
                            }
                        });
                        // Unlike 305, a new adapter is made on each bind, with its list set before
                        // it is attached.
                        lichiBookshelfAdapter=new LichiBookshelfAdapter(context);
                        lichiBookshelfAdapter.setList(childListBean.articles);
                        listview.setAdapter(lichiBookshelfAdapter);
                        break;

                }
                break;
        }

        // This runs after the switch, so it overrides the GONE set by types 6 and 7 whenever
        // nodeExtend exists. Without nodeExtend, ll_more keeps its previous state.
        if (childListBean.navInfo != null && childListBean.navInfo.nodeExtend != null) {
            ll_more.setVisibility(childListBean.navInfo.nodeExtend.getHiddenMore() == 1 ? View.GONE : View.VISIBLE);
        }

        // Tapping the text title acts as a tap on "more", through the same debounce and routing.
        rl_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_more.performClick();
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rapid repeat taps are dropped by Utils.isNotFastClick. The click is reported
                // first. Then 305 stops, 306 opens the bookshelf list page, and any other type
                // opens SectionDetailActivity by class name with navInfo serialized under "bean".
                if (Utils.isNotFastClick()) {
                    moreFunction(childListBean != null && childListBean.navInfo != null ? childListBean.navInfo.nodeName : "");
                    // 305 栏目不跳转
                    if (childListBean.navInfo != null && childListBean.navInfo.nodeType == 305) {
                        return;
                    } else if (childListBean.navInfo != null && childListBean.navInfo.nodeType == 306){
                        context.startActivity(new Intent(context,CommonActivity.class).putExtra("globalId",String.valueOf(childListBean.navInfo.id)).putExtra("fragment_path","com.android.jsbcmasterapp.litchinewsuser.fragment.BookshelfListFragment"));
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", childListBean.navInfo);

                        Intent intent = new Intent();
                        intent.setClassName(context, "com.android.jsbcmasterapp.sectionlist.SectionDetailActivity");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Sends one list-impression event per article, only when the stat page bean exists and its
     * current tab equals the fixed tab literal. pos counts from 1 in list order, so three articles
     * give 1, 2, 3. collectionPos is the section's own position. Each article also gets the
     * section id as collectionId when that is null, and has nodeName overwritten.
     */
    private void listExposure(int collectionPos, final NavInfoBean navInfo, ArrayList<NewsListBean> articles) {

            if (JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curTab) && JStatService.getPageBean().curTab.equals("悦听")) {

                int pos = 1;
                for (NewsListBean article : articles) {
                    if (article.collectionId == null) article.collectionId = String.valueOf(navInfo.id);
                    article.nodeName = navInfo.nodeName;
                    JSBCStatisticLiveInteractModel model = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.JSBCUserBehaviorAudioListImp);
                    model.curTab = JStatService.getPageBean().curTab;
                    model.curChannel = JStatService.getPageBean().curChannel;
                    model.contentCategory = navInfo.nodeName;
                    model.articleType = article.articleType;
                    model.globalId = article.globalId;
                    model.collectionId = String.valueOf(navInfo.id);
                    model.collectionPos = collectionPos;
                    model.collectionName = navInfo.nodeName;
                    model.topic = "";
                    model.title = article.title;
                    model.pos = pos;
                    model.likes = article.likeCount;
                    model.views = (int) article.viewCount;
                    model.comments = article.commentCount;
                    model.reporterChannel = article.ReporterChannel;

                    BehaviourUtil.collectBehaviour(context, model);
                    pos++;
                }
        }
    }

    /**
     * Sends one more-click event carrying the current tab and the section name; refreshUi passes
     * an empty name when navInfo is null.
     */
    private void moreFunction(String contentCategory) {
        JSBCStatisticListMoreClickModel model = new JSBCStatisticListMoreClickModel(JSBCUserBehavior.JSBCUserBehaviorListMoreClick);
        model.curTab = JStatService.getPageBean().curTab;
        model.contentCategory = contentCategory;

        BehaviourUtil.collectBehaviour(context, model);
    }

    /**
     * Rebuilds recyclerView for a tab's articles according to the tab's node type, then registers
     * scroll forwarding to listScrollListener. It is called from getListData after margins have
     * been zeroed.
     */
    private void setRecyclerViewType(ChannelItem object, ArrayList<NewsListBean> list) {
        // Drops the staggered grid's listener from a previous call, so repeated tab switches never
        // stack listeners.
        if (gridScrollListener != null) {
            recyclerView.removeOnScrollListener(gridScrollListener);
            gridScrollListener = null;
        }
        //list
        if (object.getNodeType() == 1) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            newsAdapter = new NewsAdapter(context);
            newsAdapter.list = list;
            recyclerView.setAdapter(newsAdapter);

            //-----------------------------------------------------------------------------------------
        } else if (object.getNodeType() == 2) {

            // The staggered grid gets 5 dp side margins. getListData zeroes the margins before
            // each call, so they do not accumulate.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            int dp2px = Utils.dip2px(context, 5);
            layoutParams.setMargins(dp2px, 0, dp2px, 0);
            recyclerView.setLayoutParams(layoutParams);

            // Two vertical spans, each item placed in the shorter column.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            recyclerView.setLayoutManager(staggeredGridLayoutManager);

            // A local adapter; the mainGridAdapter field is not changed, and the listener below
            // captures this local.
            MainGridAdapter mainGridAdapter = new MainGridAdapter(context, list, false);
            // Each scroll state change refreshes the whole staggered adapter. Each call replaces
            // the listener added by the previous call.
            gridScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mainGridAdapter != null) {
                        mainGridAdapter.notifyDataSetChanged();
                    }
                }
            };
            recyclerView.addOnScrollListener(gridScrollListener);
            recyclerView.setAdapter(mainGridAdapter);
            //-----------------------------------------------------------------------------------------
        } else if (object.getNodeType() == 3) {
            // Three-column grid, stored in the mainGridAdapter field.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            mainGridAdapter = new MainGridAdapter(context, list, true);
            recyclerView.setAdapter(mainGridAdapter);
        } else {
            // Any other node type falls back to a vertical news list and updates the layoutManager
            // field.
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(context);
            newsAdapter.list = list;
            recyclerView.setAdapter(newsAdapter);
        }

        // Forwards recyclerView scroll events to listScrollListener, adding bannerHeight to
        // onScrolled. This is registered on every call.
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {

            final int mmRvScrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView view, int state, int dx, int dy) {
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, state, dx, dy);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (listScrollListener != null) {
                    listScrollListener.onScrolled(view, dx, dy, bannerHeight);
                }
            }
        });
    }

    //-----------------------------------------------------------------
    private void obtainNav(final String id) {

        // Fetches the child channels of the section with the given id. Tabs are cleared on every
        // response, so an empty or null list leaves the strip empty. A non-empty list is cached
        // under "newslist_" plus the id, the same key the offline path reads, and then built into
        // tabs.
        HomBiz.getInstance().obtainNavs(context, id, new HomBiz.OnNavsListener<ChannelItem>() {
            @Override
            public void onResult(int code, String msg, ArrayList<ChannelItem> navList, List<String> cacheList) {
                isfrist = true;
                ll_tab.removeAllViews();
                //二级栏目
                if (navList != null && navList.size() > 0) {
                    CacheUtils.getInstance().writeObjectToFile(context, "newslist_" + id, navList);
                    setChannelData(navList);
                }
            }
        });
    }


    /**
     * More than five channels are cut to the first five as a subList view. Exactly one hides the
     * strip, but that channel is still added and its content loaded. Otherwise all are shown. The
     * title bar is hidden in every case. Example: 7 channels give 5 tabs; an empty list shows an
     * empty strip and loads nothing.
     */
    private void setChannelData(ArrayList<ChannelItem> hotArticlesList) {

        if (hotArticlesList.size() > 5) {
            channel = hotArticlesList.subList(0, 5);
            rl_enter.setVisibility(View.GONE);
            ll_tab.setVisibility(View.VISIBLE);
        } else if (hotArticlesList.size() == 1) {
            rl_enter.setVisibility(View.GONE);
            ll_tab.setVisibility(View.GONE);
            channel = hotArticlesList;
        } else {
            rl_enter.setVisibility(View.GONE);
            ll_tab.setVisibility(View.VISIBLE);
            channel = hotArticlesList;
        }


        // Resetting to 0 means initMenu's setMenu call for index 0 highlights the first tab and
        // calls getListData, so building the tabs also loads the first tab's content.
        choosePosition = 0;
        for (int i = 0; i < channel.size(); i++) {
            final View tab_item = View.inflate(context, Res.getLayoutID("tab_item"), null);// 创建菜单条目对象

            // Zero width with weight 1 splits the strip equally; four tabs each take a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight=1;
            tab_item.setLayoutParams(layoutParams);


            ll_tab.addView(tab_item);// 将菜单条目对象添加到菜单条目容器中

            initMenu(tab_item, channel.get(i), i);
            final int finalI = i;
            // A tap restyles every tab, and only the chosen index calls getListData. Tapping the
            // already selected tab therefore loads its content again.
            tab_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 为每个二级菜单行对象设置点击监听
                    choosePosition = finalI;// 记录当前被点击条目对应的位置
                    for (int k = 0; k < ll_tab.getChildCount(); k++) { // 遍历条目容器, 为容器中的每一个条目设置点击状态
                        ChannelItem object = channel.get(k);
                        final View inflate = ll_tab.getChildAt(k);
                        final TextView menu_text = (TextView) inflate.findViewById(Res.getWidgetID("menu_text"));
                        final ColorFilterImageView menu_bg = (ColorFilterImageView) inflate.findViewById(Res.getWidgetID("menu_bg"));
                        setMenu(choosePosition, k, object, menu_text, menu_bg);
                    }
                }
            });
        }
    }

    /**
     * 初始化二级菜单每一个条目对象
     */
    private void initMenu(View tab_item, ChannelItem item, int position) {
        // The looked-up views are stored in the menu_text and menu_bg fields. A null item keeps
        // the layout's default text and is neither styled nor loaded.
        menu_text = (TextView) getView(tab_item, Res.getWidgetID("menu_text"));// 获取条目中的文本对象
        menu_bg = (ColorFilterImageView) getView(tab_item, Res.getWidgetID("menu_bg"));// 获取条目中的背景对象
        if (item != null) {
            menu_text.setText(item.name);// 设置条目文本内容
            setMenu(choosePosition, position, item, menu_text, menu_bg);
        }
    }

    /**
     * The selected tab shows its background, dark text and a fill colour: a colour resource when
     * DevConfig.isFilter is set, the line colour otherwise. A stroke width of 0 draws no border.
     * It then loads that tab's articles. menu_bg's background must be a GradientDrawable for the
     * cast. Unselected tabs hide the background with INVISIBLE, so the space stays, and use
     * lighter text.
     */
    public void setMenu(int choosePosition, int position, ChannelItem object, TextView menu_text, ColorFilterImageView menu_bg) {
        if (choosePosition == position) { // 如果点选位置位当前行对应
            menu_bg.setVisibility(View.VISIBLE);
            menu_text.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bgDrawable = (GradientDrawable) menu_bg.getBackground();
            bgDrawable.setColor(DevConfig.isFilter ? Res.getColor("list_news_title_light") : AppSettingConfig.getsLineColor());
            bgDrawable.setStroke(0, AppSettingConfig.getsLineColor());
            getListData(object);

        } else { // 不是当前行设置为普通状态
            menu_bg.setVisibility(View.INVISIBLE);
            menu_text.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Requests the channel's articles with 0L and 100 as given. On a response the network is
     * checked first; offline gives a toast and leaves the list unchanged. A non-empty result shows
     * recyclerView, clears its margins and rebuilds the layout. An empty or null result hides the
     * list.
     */
    private void getListData(ChannelItem object) {
        HomBiz.getInstance().obtainNavNews(context, String.valueOf(object.id), 0L, 100, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String message, NavChildBean data) {
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.toast(context, "无网络切换失败");
                    return;
                }

                if (data != null && data.articles != null && data.articles.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    recyclerView.setLayoutParams(layoutParams);
                    // When a news adapter exists from an earlier bind, the articles pass through
                    // its setRefreshData, and its result replaces data.articles before the layout
                    // is rebuilt.
                    if (newsAdapter != null) {
                        data.articles = newsAdapter.setRefreshData(true, data.articles, data.articles);
                    }
                    setRecyclerViewType(object, data.articles);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Routes a tap through the article's own Route method. The three image views are reused across
     * binds, so each bind replaces the previous listener.
     */
    private void addImageClick(View view, final NewsListBean newsListBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsListBean.Route(context, newsListBean);
            }
        });
    }

    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    public RecyclerView getRecyclerView() {
        // The content list, whose adapter and layout manager change with node type and tab.
        return recyclerView;
    }

    /**
     * Null before the first default or fallback branch runs. Otherwise it holds the last linear
     * manager set there, which may no longer be attached if another branch has since installed a
     * different manager.
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
