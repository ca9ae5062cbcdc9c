/*
 * Shows a card-style carousel of a ChildListBean's articles in a ViewPager, with page dots, banner
 * videos and optional timed auto-scroll. setData binds the articles to the adapter and starts at a
 * large page index, so each page index is mapped back to an article with modulo. A Handler message
 * with what 1 advances one page and re-posts itself every defaultTime ms; touches pause it and
 * detaching from the window stops it. On each page change the previous page's video is muted, the
 * new page's video starts if it has a URL, the dots move and upLoad reports an impression. A local
 * broadcast, registered only while the view is attached, mutes the current video.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.SimpleOverlayAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticCarouselsImpModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 频道 轮播样式
 * **/

public class LichiHeaderViewPageItem extends BaseLinearLayout {


    public SimpleOverlayAdapter adapter;
    /**
     * Holds the five empty beans added in init; in this class only its size is read, as the
     * modulus in onPageSelected.
     */
    public List<NewsListBean> list = new ArrayList<>();
    public ViewPagerCardSkip viewPager;
    public RelativeLayout rl_bg;
    public ViewPagerBaseDot view_pager_dot;


    public Context context;

    public LichiHeaderViewPageItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiHeaderViewPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Lets child views draw beyond this layout's bounds instead of being clipped at its edges.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_card_viewpage_item"), this);
        viewPager = (ViewPagerCardSkip) findViewById(Res.getWidgetID("viewpager"));
        rl_bg = (RelativeLayout) findViewById(Res.getWidgetID("rl_bg"));
        view_pager_dot = (ViewPagerBaseDot) findViewById(Res.getWidgetID("view_pager_dot"));

        adapter = new SimpleOverlayAdapter(context);
        //设置假数据
        list.add(new NewsListBean());
        list.add(new NewsListBean());
        list.add(new NewsListBean());
        list.add(new NewsListBean());
        list.add(new NewsListBean());

        initListener();


    }


    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                // Videos are found by the tag video_player_ plus the page index, so
                // currentPosition must still hold the page being left when this line mutes it.
                BannerVideoView bvv = (BannerVideoView) viewPager.findViewWithTag("video_player_" + currentPosition);
                if (bvv != null) {
                    bvv.mute();
                }
                BannerVideoView bvv2 = (BannerVideoView) viewPager.findViewWithTag("video_player_" + position);
                // The new page's video starts only when its article, picked by position modulo the
                // article count, has a non-empty listVideoUrl.
                if (bvv2 != null && !TextUtils.isEmpty(
                        childListBean.articles.get(position % childListBean.articles.size()).listVideoUrl)) {
                    bvv2.startVideo();
                }
                // Updated before the upload so that later mutes, the broadcast receiver and
                // onAttachedToWindow all target this page.
                currentPosition = position;
                upLoad(childListBean.articles.get(position % childListBean.articles.size()), position % childListBean.articles.size());
                // list.size() is 5, so page 40001 gives 1 and sets 7dp left and 30dp right margins
                // on the background. Pages that are multiples of 5 leave the margins as they are.
                if (position % list.size() != 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_bg.getLayoutParams();
                    layoutParams.setMargins(Utils.dip2px(context, 7), 0
                            , Utils.dip2px(context, 30), 0);
                    rl_bg.setLayoutParams(layoutParams);
                }
                if (childListBean != null && childListBean.articles.size() > 0) {
                    // The dot index is the page modulo the article count; for example, page 40002
                    // with 4 articles lights dot 2.
                    view_pager_dot.chooseedCurrentPage(position % childListBean.articles.size());

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Set by setData; onPageSelected and onAttachedToWindow read its articles.
     */
    public ChildListBean childListBean;
    /**
     * Pager index of the page shown last, used to find that page's video by its tag.
     */
    int currentPosition;

    /**
     * Reports a carousel impression for one article. The tab comes from the stats page bean, or is
     * empty when there is none. The first report records the tab in mCurTab, and any later call
     * made while a different tab is current returns without reporting.
     */
    public void upLoad(NewsListBean childListBean, int position) {
        String hoTag = "";
        if (JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curTab)) {
            hoTag = JStatService.getPageBean().curTab;
        }
        if (!TextUtils.isEmpty(mCurTab) && !mCurTab.equals(hoTag)) {
            return;
        }
        mCurTab = hoTag;

        // Stores the article's index so that carouselPos below reads the same value back.
        childListBean.setPosInList(position);
        JSBCStatisticCarouselsImpModel impModel = new JSBCStatisticCarouselsImpModel();
        impModel.curTab = hoTag;
        impModel.curChannel = JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curChannel) ? JStatService.getPageBean().curChannel : "";

        impModel.pageName = impModel.curTab;
        impModel.carouselName = "顶部轮播位";
        impModel.collectionName = "";
        impModel.collectionType = "";
        impModel.topic = "";

        impModel.articleType = childListBean.articleType;
        impModel.title = childListBean.title;
        impModel.docFrom = childListBean.articleFrom;
        impModel.globalId = childListBean.globalId;
        impModel.carouselPos = childListBean.getPosInList();
        impModel.likes = childListBean.likeCount;
        // viewCount is narrowed to int for the stats model.
        impModel.views = (int) childListBean.viewCount;
        impModel.reporterChannel = childListBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, impModel);
    }

    /**
     * Empty until the first impression is sent; after that it fixes the tab for which impressions
     * are sent.
     */
    private String mCurTab;


    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
        // The background is 30dp narrower than the given width, with a 345:210 ratio on phones and
        // 345:200 on tablets. For example, width 1080 at density 3 gives 990, and on a phone the
        // height is 990 * 210 / 345 = 602.
        layoutParams.width = width - Utils.dip2px(context, 30);
        layoutParams.height = (int) ((layoutParams.width * (Utils.isPad(context)?200:210)) * 1.0 / 345);
        rl_bg.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(NewsListBean bean) {

    }

    @Override
    public void setData(NewsListBean item, int postion) {
        // Only ChildListBean items with at least one article are bound; any other item leaves the
        // pager unchanged.
        if (item instanceof ChildListBean) {
            childListBean = (ChildListBean) item;
            if (childListBean != null && childListBean.articles.size() > 0) {
                view_pager_dot.setOvalLayout(childListBean.articles.size());
                adapter.setImgUrlsAndBindViewPager(viewPager, childListBean.articles, 2, 100, 70);
                viewPager.setAdapter(adapter);
                // Starts at the article count times 10000 so that modulo maps to the first
                // article. For example, 4 articles start at page 40000, which is index 0, and
                // leaves room to swipe backward.
                viewPager.setCurrentItem(childListBean.articles.size()*10000);
                if(lichiShowTypeCommonBean!=null && lichiShowTypeCommonBean.isAutoScroll==1){
                    // autoInterval is read as seconds and scaled to ms, so "2.5" gives 2500. A
                    // non-numeric string makes Float.parseFloat throw NumberFormatException.
                    defaultTime = (int) (Float.parseFloat(lichiShowTypeCommonBean.autoInterval) * 1000);
                    setLoop();
                }else {
                    // With auto-scroll off, pending page advances are dropped and isStart is
                    // reset, so a later setData can start the loop again.
                    handler.removeCallbacksAndMessages(null);
                    isStart = false;
                }
            }
        }
    }


    /**
     * True while the auto-scroll loop is scheduled. It keeps setLoop from posting a second loop
     * when both setData and onAttachedToWindow call it.
     */
    private boolean isStart = false;
    private int defaultTime = 3000;
    /**
     * Each message with what 1 moves one page forward and posts the next, so the loop keeps
     * running until its messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int Currentpage = viewPager.getCurrentItem();
                viewPager.setCurrentItem(Currentpage + 1);
                sendEmptyMessageDelayed(1, defaultTime);
            }
        }
    };

    // 收到广播时静音当前页的视频
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BannerVideoView bvv = (BannerVideoView) viewPager.findViewWithTag("video_player_" + currentPosition);
            if (bvv != null) {
                bvv.mute();
            }
        }
    };

    private void setLoop() {
        if (isStart == false) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, defaultTime);
            // The touch listener is installed when the loop first starts.
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    public void ViewPagerTouchEvent() {
        // Returns false so the ViewPager still handles swipes. Down and move remove the pending
        // advance; up and cancel post a new one after a fixed 3000 ms rather than defaultTime.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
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
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On reattach, restarts the video of the page shown last if that page's article has a
        // video URL.
        BannerVideoView bvv = (BannerVideoView) viewPager.findViewWithTag("video_player_" + currentPosition);
        if (bvv != null && !TextUtils.isEmpty(
                childListBean.articles.get(currentPosition % childListBean.articles.size()).listVideoUrl)) {
            bvv.startVideo();
        }

        // Registered here and unregistered on detach, so mute broadcasts reach only carousels that
        // are attached.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter("hotspot_banner_video"));
        if (lichiShowTypeCommonBean != null && lichiShowTypeCommonBean.isAutoScroll == 1
                && childListBean != null && childListBean.articles.size() > 0) {
            setLoop();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        // Dropping all messages and clearing isStart stops auto-scroll while detached and lets
        // onAttachedToWindow start it again.
        handler.removeCallbacksAndMessages(null);
        isStart = false;
    }
}
