/*
 * Shows the articles of a ChildListBean as a Banner carousel with a dot indicator, and reports
 * which page is visible to statistics. initData rebuilds only when a different bean instance
 * arrives. It adds one placeholder per article to set the page count, sizes the dots, reads the
 * autoplay settings and installs MyBannerAdapter. The adapter, the page-change listener and
 * sendUrlMessage all read page content from the shared field bean by position, so it must be set
 * before pages bind or change. Each page selection reports an impression through upLoad and moves
 * the dot indicator.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.lichicore.YogaViewTouchListener;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticCarouselsImpModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class LichiBannerItem extends BaseLinearLayout {

    public Context context;
    int currentPosition;
    private ViewPagerBaseDot view_pager_dot;

    public Banner banner;
    /**
     * The last ChildListBean bound; each page's content is read from its articles.
     */
    ChildListBean bean;
    /**
     * Filled with one inflated page view per article in initData and cleared on each rebuild.
     */
    private List<View> gridList = new ArrayList<>();
    /**
     * Placeholder beans whose count only sets how many pages the Banner has.
     */
    private List<NewsListBean> list = new ArrayList<>();
    private RelativeLayout rl_bg;

    public LichiBannerItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_header_banner"), this);
        rl_bg = findViewById(Res.getWidgetID("rl_bg"));
        view_pager_dot = findViewById(Res.getWidgetID("view_pager_dot"));
        banner = findViewById(Res.getWidgetID("banner"));
        gridList.clear();
        // The ViewPager2 inside the Banner gets the same YogaViewTouchListener used by
        // interceptTouchEvent.
        banner.getViewPager2().setOnTouchListener(new YogaViewTouchListener());
        initListener();
    }

    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = rl_bg.getLayoutParams();
        params.width = width;
        // Keeps a 345:210 aspect; for example, width 690 gives height 690*210/345 = 420.
        params.height = (int) (params.width * 210 * 1.0 / 345);
        rl_bg.setLayoutParams(params);

        Log.d("vvvvvv", width + "");
    }

    @Override
    public void setDataSize(int size) {
        super.setDataSize(size);
    }

    /**
     * The loop interval in ms; it stays 3000 unless the style bean enables autoplay.
     */
    private int defaultTime = 3 * 1000;
    private boolean isAutoScroll;

    private void initListener() {
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position from Banner is used directly as an index into bean.articles, both
                // for the impression report and for the dot highlight.
                upLoad(bean.articles.get(position), position);
                view_pager_dot.chooseedCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void sendUrlMessage(int currentPosition) {
        // Suffixing the action with MyApplication.currentTopTab addresses the broadcast to the
        // current top tab only; it carries the page image chosen by getImageUrl.
        Intent intent = new Intent("com.android.jsbcmasterapp.localbroadcast_action.homebg" + MyApplication.currentTopTab);
        intent.putExtra("imageUrl", getImageUrl(bean.articles.get(currentPosition)));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getImageUrl(NewsListBean navInfo) {
        // Prefers bannerImage, then the first thumbnail, and otherwise returns "".
        if (!TextUtils.isEmpty(navInfo.bannerImage)) {
            return navInfo.bannerImage;
        } else if (navInfo.thumbnailsJson != null && !navInfo.thumbnailsJson.isEmpty()) {
            return navInfo.thumbnailsJson.get(0);
        }
        return "";
    }

    private String mCurTab;

    public void upLoad(NewsListBean navInfo, int currentPosition) {
        // The tab name comes from JStatService's page bean, and is "" when there is no bean or no
        // tab name.
        String curTab = JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curTab) ? JStatService.getPageBean().curTab : "";
        // The first report fixes mCurTab. After that, impressions are reported only while the
        // current tab matches it; for example, after recording "A", page changes seen while on "B"
        // are skipped. An empty mCurTab accepts any tab.
        if (!TextUtils.isEmpty(mCurTab) && !mCurTab.equals(curTab)) {
            return;
        }
        mCurTab = curTab;
        // The 0-based page index is stored on the bean so carouselPos reads it below; clicks
        // instead record position + 1.
        navInfo.setPosInList(currentPosition);
        JSBCStatisticCarouselsImpModel jsbcStatisticCarouselsImpModel = new JSBCStatisticCarouselsImpModel();
        jsbcStatisticCarouselsImpModel.curTab = curTab;
        jsbcStatisticCarouselsImpModel.curChannel = JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curChannel) ? JStatService.getPageBean().curChannel : "";
        // pageName reuses the tab name.
        jsbcStatisticCarouselsImpModel.pageName = jsbcStatisticCarouselsImpModel.curTab;
        // A fixed label naming this carousel slot; the collection and topic fields are sent empty.
        jsbcStatisticCarouselsImpModel.carouselName = "顶部轮播位";
        jsbcStatisticCarouselsImpModel.collectionName = "";
        jsbcStatisticCarouselsImpModel.collectionType = "";
        jsbcStatisticCarouselsImpModel.topic = "";
        jsbcStatisticCarouselsImpModel.articleType = navInfo.articleType;
        jsbcStatisticCarouselsImpModel.title = navInfo.title;
        jsbcStatisticCarouselsImpModel.docFrom = navInfo.articleFrom;
        jsbcStatisticCarouselsImpModel.globalId = navInfo.globalId;
        jsbcStatisticCarouselsImpModel.carouselPos = navInfo.getPosInList();
        jsbcStatisticCarouselsImpModel.likes = navInfo.likeCount;
        // viewCount is narrowed to int for the model.
        jsbcStatisticCarouselsImpModel.views = (int) navInfo.viewCount;
        jsbcStatisticCarouselsImpModel.reporterChannel = navInfo.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, jsbcStatisticCarouselsImpModel);
    }

    @Override
    public void setData(NewsListBean bean) {
        initData(bean);
    }

    @Override
    public void setData(NewsListBean bean, int position) {
        initData(bean);
    }

    public void initData(NewsListBean bean) {
        // The identity check skips rebinds with the same instance, so the banner is not reset.
        // Beans that are not a ChildListBean are ignored and the old state is kept.
        if (this.bean != bean && bean instanceof ChildListBean) {
            this.bean = (ChildListBean) bean;
            list.clear();
            gridList.clear();
            if (this.bean != null && this.bean.articles != null && this.bean.articles.size() > 0) {
                Utils.isNotFastClick();
            }
            // One placeholder and one inflated view per article; an article-less bean yields zero
            // pages.
            for (int i = 0; ((ChildListBean) bean).articles != null && i < ((ChildListBean) bean).articles.size(); i++) {
                NewsListBean news = new NewsListBean();
                list.add(news);
                View view = LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_banner_viewpager_item"), null);
                gridList.add(view);
            }
            // One dot per page.
            view_pager_dot.setOvalLayout(list.size());

            if (lichiShowTypeCommonBean != null) {
                if (lichiShowTypeCommonBean.isAutoScroll == 1) {
                    // autoInterval is in seconds as a string; for example, "2.5" gives 2500 ms.
                    // isAutoScroll and defaultTime are only set here and are not reset for later
                    // beans.
                    defaultTime = (int) (1000 * Float.parseFloat(lichiShowTypeCommonBean.autoInterval));
                    isAutoScroll = true;
                }
            }
            // Banner's true flag turns on infinite looping; the corners are rounded by 5dp.
            banner.setAdapter(new MyBannerAdapter(list, context), true)
                    .isAutoLoop(isAutoScroll)
                    .setLoopTime(defaultTime)
                    .setBannerRound(Utils.dip2px(context, 5));
        }
    }

    /**
     * Adapter over the placeholder list; each page's content comes from the outer bean by
     * position.
     */
    class MyBannerAdapter extends BannerAdapter {

        /**
         * The context argument is not stored; the outer item's context is used instead.
         */
        public MyBannerAdapter(List datas, Context context) {
            super(datas);
        }

        @Override
        public int getRealPosition(int position) {
            return super.getRealPosition(position);
        }

        @Override
        public Object onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_banner_viewpager_item"), null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(Object holder, Object data, int position, int size) {
            // The placeholder passed as data is not used; position indexes the outer bean's
            // articles.
            if (bean != null) {
                ((BannerViewHolder) holder).refreshUI(position, bean.articles.get(position));
            }
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageview;
            TextView tv_title, tv_footer;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.imageview);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_footer = (TextView) itemView.findViewById(R.id.tv_footer);
            }

            public void refreshUI(int position, NewsListBean bean) {
                // Image choice follows the same order as getImageUrl: bannerImage, then first
                // thumbnail, else "".
                if (!TextUtils.isEmpty(bean.bannerImage)) {
                    NewsHolderUtil.showImage(context, imageview, bean.bannerImage, false);
                } else {
                    NewsHolderUtil.showImage(context, imageview, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "", false);
                }
                tv_footer.setVisibility(TextUtils.isEmpty(bean.footer) ? GONE : VISIBLE);
                tv_footer.setText(bean.footer);
                tv_title.setText(bean.title);
                imageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNotFastClick()) {
                            // pageSource 101 marks the banner as the click source, and the list
                            // position is made 1-based before routing.
                            bean.pageSource = 101;//banner的来源
                            bean.setPosInList(position + 1).Route(context, bean);//位置从1开始
                        }
                    }
                });
            }
        }
    }

}
