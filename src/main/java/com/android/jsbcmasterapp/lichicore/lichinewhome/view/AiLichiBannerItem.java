/*
 * Shows a header carousel of the articles in a ChildListBean, with rounded corners, optional auto
 * looping and a page-dot indicator. initData keeps the bean, fills the adapter list with one empty
 * placeholder per article, sizes the dots and configures the Banner. The adapter then binds each
 * page from bean.articles by position, so only the placeholder count matters. Each page selection
 * broadcasts that article's image URL locally, records a carousel impression through BehaviourUtil
 * and moves the dots. The bean field is read by both the page listener and the adapter, so setData
 * must run before pages are shown.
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

public class AiLichiBannerItem extends BaseLinearLayout {
    public Context context;
    public Banner banner;
    ChildListBean bean;
    private RelativeLayout rl_bg;
    private ViewPagerBaseDot view_pager_dot;
    private List<View>  gridList = new ArrayList<View>();
    /**
     * Placeholders, one per article; the adapter needs a list of the right size but binds its
     * pages from bean.articles.
     */
    private List<NewsListBean> list = new ArrayList<>();
    /**
     * Tab recorded by the first impression; later impressions are dropped when the statistics page
     * reports a different tab.
     */
    private String mCurTab;
    int currentPosition;
    /**
     * Auto-loop interval in milliseconds, 3000 until initData reads an interval from the show-type
     * settings.
     */
    private int defaultTime= 3 * 1000;
    private boolean isAutoScroll;

    public AiLichiBannerItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLichiBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the header layout into this view and looks up its children before attaching
     * listeners, since both the touch listener and the page listener need banner to be found.
     */
    private void init() {

        LayoutInflater.from(this.context)
                .inflate(Res.getLayoutID("ai_lichi_header_banner"), this);
        rl_bg = findViewById(Res.getWidgetID("rl_bg"));
        view_pager_dot = findViewById(Res.getWidgetID("view_pager_dot"));
        banner = findViewById(Res.getWidgetID("banner"));

        gridList.clear();
        banner.getViewPager2().setOnTouchListener(new YogaViewTouchListener());
        initListener();
    }

    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
        layoutParams.width = width;
        // Keeps a 345:195 width-to-height ratio, truncated to int; for example width 690 gives
        // 690*195/345 = 390.
        layoutParams.height = (int) (layoutParams.width*195*1.0/345);
        rl_bg.setLayoutParams(layoutParams);

        Log.d("vvvvvv",String.valueOf(width));
    }

    @Override
    public void setDataSize(int sizes) {
        super.setDataSize(sizes);
    }

    private void initListener(){
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // position indexes bean.articles directly, so the article list must keep the size it
            // had when initData built the adapter.
            @Override
            public void onPageSelected(int position) {
                sendUrlMessage(position);
                upLoad(bean.articles.get(position),position);
                view_pager_dot.chooseedCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //通知首页更换背景图
    private void sendUrlMessage(int position) {
        // The action ends with the current top tab, so only a receiver registered for that tab's
        // action gets the new background; an article with no images sends an empty URL.
        Intent intent = new Intent("com.android.jsbcmasterapp.localbroadcast_action.homebg" + MyApplication.currentTopTab);
        intent.putExtra("imageUrl", getImageUrl(bean.articles.get(position)));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取图片url
     */
    public String getImageUrl(NewsListBean bean2) {
        // Prefers bannerImage, then the first thumbnail, and returns an empty string when neither
        // exists.
        if (!TextUtils.isEmpty(bean2.bannerImage)) {
            return bean2.bannerImage;
        }
        if (bean2.thumbnailsJson != null && !bean2.thumbnailsJson.isEmpty()) {
            return bean2.thumbnailsJson.get(0);
        }
        return "";
    }

    /**
     * Records one carousel impression. The tab and channel come from JStatService's page bean,
     * falling back to empty strings when the bean or the field is missing.
     */
    public void upLoad(NewsListBean bean, int position) {
        String dislikeCurTab;
        if (JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curTab)) {
            dislikeCurTab = JStatService.getPageBean().curTab;
        } else {
            dislikeCurTab = "";
        }
        // Once a tab has been recorded, impressions from any other tab are dropped; while mCurTab
        // is empty the first call sets it.
        if (!TextUtils.isEmpty(mCurTab) && !mCurTab.equals(dislikeCurTab)) {
            return;
        }
        mCurTab = dislikeCurTab;
        // The 0-based position is written into the article first because carouselPos is read back
        // from it below.
        bean.setPosInList(position);
        JSBCStatisticCarouselsImpModel mBeanCU = new JSBCStatisticCarouselsImpModel();
        mBeanCU.curTab = dislikeCurTab;
        mBeanCU.curChannel = JStatService.getPageBean() != null
                && !TextUtils.isEmpty(JStatService.getPageBean().curChannel) ?  JStatService.getPageBean().curChannel: "";
        mBeanCU.pageName = mBeanCU.curTab;
        mBeanCU.carouselName = "顶部轮播位";
        mBeanCU.collectionName = "";
        mBeanCU.collectionType = "";
        mBeanCU.topic = "";

        mBeanCU.articleType = bean.articleType;
        mBeanCU.title = bean.title;
        mBeanCU.docFrom = bean.articleFrom;
        mBeanCU.globalId = bean.globalId;
        mBeanCU.carouselPos = bean.getPosInList();
        mBeanCU.likes = bean.likeCount;
        mBeanCU.views = (int) bean.viewCount;
        mBeanCU.reporterChannel = bean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, mBeanCU);
    }

    /**
     * Both setData overloads ignore any index and rebuild the carousel from the whole bean.
     */
    @Override
    public void setData(NewsListBean data) {
        initData(data);
    }
    @Override
    public void setData(NewsListBean data, int index) {
        initData(data);
    }

    /**
     * Anything other than a ChildListBean is ignored, leaving the previous carousel in place; both
     * lists are cleared first so repeated calls don't accumulate pages.
     */
    public void initData(NewsListBean data) {
        if (data instanceof ChildListBean) {
            bean = (ChildListBean) data;
            list.clear();
            gridList.clear();
            if (bean!=null && bean.articles!=null && bean.articles.size()>0) {
                Utils.isNotFastClick();
            }
            // With a null article list the loop runs zero times, giving an empty adapter and zero
            // dots.
            for (int i = 0; bean.articles != null && i < bean.articles.size(); i++) {
                list.add(new NewsListBean());
                View bannerView = LayoutInflater.from(this.context).inflate(Res.getLayoutID("lichi_banner_viewpager_item"), null);
                gridList.add(bannerView);
            }
            view_pager_dot.setOvalLayout(list.size());
            isAutoScroll = false;
            // Auto looping is on only when isAutoScroll is 1; autoInterval is seconds as text, so
            // "2.5" gives 2500 ms, and a null or non-numeric value makes Float.parseFloat throw.
            if (lichiShowTypeCommonBean!=null && lichiShowTypeCommonBean.isAutoScroll == 1){
                defaultTime = (int) (Float.parseFloat(lichiShowTypeCommonBean.autoInterval) * 1000);
                isAutoScroll = true;
            }
            // The second argument turns on the Banner's infinite looping; corners are rounded by
            // 5dp converted to pixels.
            banner.setAdapter(new MyBannerAdapter(list, context), true).isAutoLoop(isAutoScroll)
                    .setLoopTime(defaultTime)
                    .setBannerRound(Utils.dip2px(context,5));


        }
    }

    class MyBannerAdapter extends BannerAdapter<NewsListBean,MyBannerAdapter.BannerViewHolder>{

        public MyBannerAdapter(List<NewsListBean> data, Context context) {
            super(data);
        }

        @Override
        public int getRealPosition(int position) {
            return super.getRealPosition(position);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View bannerView = LayoutInflater.from(context).inflate(Res.getLayoutID("ai_lichi_banner_viewpager_item"), null);
            // ViewPager2 requires each page to match its parent in both dimensions.
            // Other sizes make it throw.
            bannerView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            );
           return new BannerViewHolder(bannerView);
        }

        /**
         * Binds from bean.articles at the given position and skips binding while bean is null.
         */
        @Override
        public void onBindView(BannerViewHolder holder, NewsListBean data, int position, int size) {
            if (bean != null) {
                holder.refreshUI(position, bean.articles.get(position));
            }
        }

        class BannerViewHolder extends RecyclerView.ViewHolder{

            ImageView imageview;
            TextView tv_title;
            TextView tv_footer;
            TextView tv_subtitle;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageview = itemView.findViewById(R.id.imageview);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_footer = itemView.findViewById(R.id.tv_footer);
                tv_subtitle = itemView.findViewById(R.id.tv_subtitle);

            }

            /**
             * Loads bannerImage, else the first thumbnail, else an empty URL, and hides footer and
             * subtitle when their text is empty.
             */
            public void refreshUI(int position, NewsListBean bean) {
                if (!TextUtils.isEmpty(bean.bannerImage)) {
                    NewsHolderUtil.showImage(context, imageview, bean.bannerImage,false);
                } else {
                    NewsHolderUtil.showImage(context, imageview, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "",false);
                }

                tv_footer.setVisibility(TextUtils.isEmpty(bean.footer) ? GONE : VISIBLE);
                tv_footer.setText(bean.footer);
                tv_title.setText(bean.title);
                tv_subtitle.setText(bean.subTitle);
                tv_subtitle.setVisibility(TextUtils.isEmpty(bean.subTitle) ? GONE :VISIBLE);
                // A new listener is set on each bind and captures this article and position; a
                // fast click is ignored, and routing uses page source 101 with the 1-based
                // position, unlike the 0-based one sent for impressions.
                imageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isNotFastClick()) {
                            bean.pageSource = 101;
                            bean.setPosInList(position + 1).Route(context,bean);
                        }
                    }
                });
            }
        }
    }
}
