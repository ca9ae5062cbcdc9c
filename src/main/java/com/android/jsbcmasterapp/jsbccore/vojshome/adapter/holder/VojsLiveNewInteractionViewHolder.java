/*
 * Binds the home-page live block: a carousel of broadcast channels with a play button, an optional
 * interaction header for the centered channel, and an auto-scrolling interaction list of up to six
 * items. refreshUi stores the channel bean and picks the first channel. upData is the hub called
 * from carousel settles, arrow taps and the play button. It updates labels, may fetch the schedule
 * and start audio through handler message 5, then loads the channel's interaction post, which sets
 * listnum and extraId and can trigger refrashData. refrashData or deduplication builds the list
 * and calls activateTimer, whose handler ticks work with the snap scroll listener through the
 * shared num and maxPage.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.TimeUtil;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.ScrollSpeedLinearLayoutManger;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeChannelNewsAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsNewsLiveHomeInteractionAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselLayoutManager;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselZoomPostLayoutListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CenterScrollListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.DefaultChildSelectionListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.OnScrollerStateCallBack;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsNewBroadCastLive;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSDataBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.service.HiCarBiz;
import com.cl.picture_selector.camera.SPUtils;
import com.imuxuan.floatingview.FloatingView;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道Holder
 */
public class VojsLiveNewInteractionViewHolder extends VojsBaseViewHolder {
    private static final String TAG = "VojsLiveNewInteractionViewHolder";
    private Context context;
    private final TextView itemTvTitleChnnel;
    private final TextView itemTvTitle;
    private final LinearLayout li_live;
    private final ItemGifColorFilterImageView iconAvatar;
    private RelativeLayout civ_tag;      //背景
    private RelativeLayout rlRecyclerviewChannel;      //轮播图容器

    private LottieAnimationView vojs_play_animation; //动画
    private TextView vojs_live_channel;             //频道
    private TextView vojs_live_fm;                  //电台
    private RelativeLayout vojs_rl_interaction_live_image;      //互动
    private RecyclerView vojs_recyclerview_channel; //轮播图
    private ImageView rvLast, tvNext;

    private VojsHomeChannelNewsAdapter vojsHomeChannelAdapter;  //轮播图adapter
    private CarouselLayoutManager carouselLayoutManager;    //轮播图设置
    /**
     * Channel article at the centered carousel position, set by upData and read by the schedule
     * callback for each PlayerBean's summary, play id and cover.
     */
    NewsListBean newsListBean;                                   //轮播图选中的news
    ChildListBean navChildBean;                                  //轮播图navBean
    /**
     * Today's programme schedule for the selected channel, rebuilt on each successful audio-info
     * response and handed to the player manager by handler message 5.
     */
    public ArrayList<PlayerBean> playerBeans;                   //直播播出list

    private RelativeLayout rlTopTltiex, rlTopTltieTwo;          //头尾布局
    private RecyclerView interactionView;     //互动
    private View rlAvatarLa; //头布局

    private final TextView tv_status; //互动状态
    private TextView liveMoreFrequency, liveMorePrograms;     //查看更多频道/节目
    private LinearLayout liNewsItem;        //列表
    private RelativeLayout vojsNewLin;        //列表背景

    /**
     * True until the first refreshUi, which chooses the initial channel; later binds only restore
     * the playing animation.
     */
    private boolean isfirstload = true;
    private VojsNewsLiveHomeInteractionAdapter newsAdapter;      //列表adapter
    /**
     * Carousel position of the selected channel; it can exceed the article count, so readers
     * reduce it modulo the list size.
     */
    private int index;                                           //角标
    /**
     * Index whose interaction list was last loaded; the starting -1 makes the first upData load
     * one, and a match with the new index skips both the reload and finishThread.
     */
    private int indexs = -1;
    /**
     * Set when this holder starts live audio through the schedule response and the playing icon;
     * cleared whenever upAnimationState(1) shows the stopped icon.
     */
    private boolean ishomeliveplay = false;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Displayed interaction items, built from type 2 entries and capped at six.
     */
    private List<VojsLJBean> listdata = new ArrayList<>();
    /**
     * Fallback items from type 1 entries, used only to pad listdata up to six.
     */
    private List<VojsLJBean> listBackData = new ArrayList<>();
    private NewsListBean lastScrollerChose;
    private float wi = 345;
    private float hi = 205;
    /**
     * extraId of the channel whose interaction post fills the header; refrashData drops list items
     * whose channelId matches it, and an empty value skips that step.
     */
    private String extraId;

    /**
     * Runs on the looper of the thread that creates the holder. Codes 1 and 3 show the stopped
     * icon, 2 the playing icon, 200 advances the list one page, 201 jumps it back to position 0,
     * and 5 hands playerBeans to the player with arg1 as the start index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // 更新相应按钮的图片--播放图片
                    upAnimationState(1);
                    break;
                case 2:
                    // 更新相应按钮的图片--暂停图片
                    upAnimationState(2);
                    break;
                case 3:
                    upAnimationState(1);
                    break;
                // Advances only while the next page is below maxPage; the idle scroll listener
                // schedules the next 200, so each settled scroll leads to another tick 2.5 s
                // later.
                case 200:
                    if ((num + 1) < maxPage) {
                        num = num + 1;
                        interactionView.getLayoutManager().smoothScrollToPosition(interactionView, null, num);
                    }
                    break;
                case 201:
                    interactionView.getLayoutManager().scrollToPosition(0);
                    break;
                // Sent 300 ms after the schedule response; arg1 is the selected channel index at
                // that moment.
                case 5:
                    JSBCMediaPlayerManager.getInstance().setPrograms(playerBeans, message.arg1);
                    playAnmation(vojs_play_animation, 108, 148);
                    FloatingView.get().add();
                    break;
            }
            super.handleMessage(message);
        }
    };


    private int indexList = 0;
    /**
     * Items per page of the list: 2 when the header post is shown, 3 otherwise; it also sizes
     * maxPage.
     */
    private int listnum = 3;
    private boolean isLoop = true;
    /**
     * Page position of the auto-scroll, re-read from the snapped view each time scrolling stops.
     */
    int num = 0;
    /**
     * Position of the saved channel found on first load; stays -1 when none matched.
     */
    int selectIndex = -1;

    /**
     * Binds views, sizes both columns from the screen width and wires the two RecyclerViews and
     * the click handlers; channel data arrives later through refreshUi.
     */
    public VojsLiveNewInteractionViewHolder(Context context, View layout) {
        super(context, layout);
        this.context = context;
        civ_tag = (RelativeLayout) getView(layout, R.id.civ_tag);

        vojs_play_animation = (LottieAnimationView) getView(layout, R.id.vojs_play_animation);
        vojs_live_channel = (TextView) getView(layout, R.id.vojs_live_channel);
        vojs_live_fm = (TextView) getView(layout, R.id.vojs_live_fm);
        vojs_rl_interaction_live_image = (RelativeLayout) getView(layout, R.id.vojs_rl_interaction_live_image);
        vojs_recyclerview_channel = (RecyclerView) getView(layout, R.id.vojs_recyclerview_channel);
        rvLast = (ImageView) getView(layout, R.id.rv_last);
        tvNext = (ImageView) getView(layout, R.id.tv_next);
        interactionView = (RecyclerView) getView(layout, R.id.vojs_new_live_interaction);
        interactionView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlRecyclerviewChannel = (RelativeLayout) getView(layout, R.id.rl_recyclerview_channel);
        rlAvatarLa = getView(layout, R.id.rl_avatar_la);
        iconAvatar = (ItemGifColorFilterImageView) getView(layout, R.id.icon_avatar);
        itemTvTitle = (TextView) getView(layout, R.id.item_tv_title);
        itemTvTitleChnnel = (TextView) getView(layout, R.id.item_tv_title_chnnel);
        tv_status = (TextView) getView(layout, R.id.tv_status);
        liveMoreFrequency = (TextView) getView(layout, R.id.live_more_frequency);
        liveMorePrograms = (TextView) getView(layout, R.id.live_more_programs);
        liNewsItem = (LinearLayout) getView(layout, R.id.li_news_item);
        rlTopTltieTwo = (RelativeLayout) getView(layout, R.id.rl_top_tltie_two);
        rlTopTltiex = (RelativeLayout) getView(layout, R.id.rl_top_tltie);


        ViewGroup.LayoutParams layoutParams = liNewsItem.getLayoutParams();

        ViewGroup.LayoutParams layoutParam = rlRecyclerviewChannel.getLayoutParams();
        // The carousel container takes 52% of the screen width; on a 1080 px screen that is 561
        // px.
        layoutParam.width = (int) (MyApplication.width * 0.52);
        rlRecyclerviewChannel.setLayoutParams(layoutParam);
        li_live = (LinearLayout) getView(layout, R.id.li_live);
        vojsNewLin = (RelativeLayout) getView(layout, R.id.vojs_new_lin);
        // Splits the width minus 30 px into ten units: the live column gets 3.8 units and the list
        // 5.7 (6 × 0.95). For 1080 px the unit is 105, the live column 399 px and the list 598 px.
        int dimensionPixelSize = (MyApplication.width - 30) / 10;
        ViewGroup.LayoutParams liveParams = li_live.getLayoutParams();
        ViewGroup.LayoutParams listParams = vojsNewLin.getLayoutParams();
        liveParams.width = (int) (dimensionPixelSize * 3.8);
        listParams.width = (int) (dimensionPixelSize * 6 * 0.95);
        li_live.setLayoutParams(liveParams);
        vojsNewLin.setLayoutParams(listParams);
        // A slowed linear layout plus PagerSnapHelper make each auto-scroll glide slowly and
        // settle on exactly one page.
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(context);
        scrollSpeedLinearLayoutManger.setSpeedSlow();
        interactionView.setLayoutManager(scrollSpeedLinearLayoutManger);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(interactionView);
        interactionView.setHasFixedSize(true);
        interactionView.setItemViewCacheSize(100);
//        0表示正在静止，1表示已经滑动，2表示正在动画效果展示，
        interactionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll settles, num is taken from the snapped view so manual swipes and
                // auto-scroll share one position.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    View view = snapHelper.findSnapView(interactionView.getLayoutManager());
                    num = recyclerView.getChildAdapterPosition(view);
                    handler.removeMessages(200);
                    // Landing on the last page jumps straight back to position 0 without
                    // animation; with maxPage 3, snapping to position 2 resets num to 0.
                    if (num==maxPage-1){
                        num = 0;
                        interactionView.getLayoutManager().scrollToPosition(0);
                    }
                    // Cancel-then-send keeps a single pending tick, restarting the 2.5 s wait
                    // after every settle.
                    handler.sendEmptyMessageDelayed(200, 2500);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

        vojsHomeChannelAdapter = new VojsHomeChannelNewsAdapter(context);
        carouselLayoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);
        carouselLayoutManager.ishome = true;
        carouselLayoutManager.setSmoothScrollSpeed(100);
        carouselLayoutManager.setMaxVisibleItems(1);
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener(0.45f));
        vojs_recyclerview_channel.setLayoutManager(carouselLayoutManager);
        vojs_recyclerview_channel.setHasFixedSize(true);
        vojs_recyclerview_channel.setAdapter(vojsHomeChannelAdapter);
        // Shifts the carousel left by 19% of the screen width, about 205 px on a 1080 px screen.
        vojs_recyclerview_channel.setTranslationX(-(float) (MyApplication.width * 0.19));
        carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                System.out.println("****rvJSBroadCasts***adapterPosition*" + adapterPosition);
                // Records the article under the center by reducing the adapter position modulo the
                // article count, so position 12 with 5 articles picks article 2; index keeps the
                // raw position.
                if (navChildBean.articles != null) {
                    if (!navChildBean.articles.isEmpty()) {
                        lastScrollerChose = navChildBean.articles.get(adapterPosition % navChildBean.articles.size());
                    }
                }
                index = adapterPosition;
            }
        });
        // Fires when the carousel settles and reloads the centered channel through upData,
        // resuming playback only if live audio (play type 0, player type 1) is playing and this
        // holder started it.
        vojs_recyclerview_channel.addOnScrollListener(new CenterScrollListener(new OnScrollerStateCallBack() {
            @Override
            public void onState(int newState) {
                Log.d("确定位置", String.valueOf(index));
                if (ishomeliveplay) {
                    DefinitionMsgUtil.onPlayerStopAnimal();
                }
                //设置播放状态图标
                boolean playingLiveAudio = JSBCMediaPlayer.getInstance().isPlaying() && JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && JSBCMediaPlayerManager.getInstance().getPlayerType() == 1;
                upData(navChildBean, index, playingLiveAudio && ishomeliveplay);

                // After 500 ms the adapter is given the settled index for its transparency
                // styling.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vojsHomeChannelAdapter.setTransparency(index);
                    }
                },500);
            }
        }));
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(RecyclerView recyclerView,
                                            CarouselLayoutManager carouselLayoutManager, View v) {
                if (navChildBean.articles != null) {
                    if (!navChildBean.articles.isEmpty()) {
                        int position = recyclerView.getChildLayoutPosition(v);
                        // The tapped view's layout position is reduced modulo the article count
                        // before opening the player detail with the full article list.
                        final int centeredItemPosition = position % navChildBean.articles.size();
                        DefinitionMsgUtil.onPlayerStopAnimal();
                        lastScrollerChose = navChildBean.articles.get(centeredItemPosition);
                        DictionaryValues.startBCPlayerDetail(context, navChildBean.articles.get(centeredItemPosition)
                                .globalId, 0, navChildBean.articles);
                    }
                }
            }

        }, vojs_recyclerview_channel, carouselLayoutManager);

        rlAvatarLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interact is null until a post response arrives; the routed bean has type 2540
                // and carries the first post's id, the channel id and the broadcast status.
                if (interact != null){
                    NewsListBean bean = TypeUtils.getBean(2540, false);
                    bean.articleType = 2540;
                    bean.globalId = String.valueOf(interact.postChildCommentList.get(0).id);
                    bean.channelId = interact.channelData.channelId;
                    bean.status = interact.postChildCommentList.get(0).liveBroadcastStatus;
                    bean.Route(context, bean);
                }
            }
        });

        // Both "more" links open CommonActivity hosting the fragment class named in fragment_path.
        liveMoreFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity("com.vojs.broadcast.interaction.fragments.BroadCastInteractionActivityFragment");
            }
        });

        liveMorePrograms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("com.android.jsbcmasterapp.vojslive.VojsNewLiveInteractionActivityFragment");
            }
        });
    }
    /**
     * Page count of the list plus one; message 200 never moves num to maxPage or beyond.
     */
    int maxPage;

    /**
     * maxPage is the ceiling of listdata.size() / listnum plus one: six items with listnum 2 give
     * 3 + 1 = 4, five with listnum 3 give 2 + 1 = 3, and an empty list gives 1, so no tick ever
     * scrolls. The first tick follows 1.5 s later.
     */
    public void activateTimer() {
        if (listdata.size() % listnum == 0) {
            maxPage = listdata.size() / listnum;
        } else {
            maxPage = listdata.size() / listnum + 1;
        }
        maxPage = maxPage+1;
        indexList = listnum;
        isLoop = true;
        handler.removeMessages(200);
        handler.sendEmptyMessageDelayed(200, 1500);
    }

    //停止自动轮播并回到第一项
    public void finishThread() {
        // Resets num, drops any pending tick and scrolls to position 0 at once through 201;
        // nothing restarts ticking until activateTimer runs after the next list load.
        num = 0;
        isLoop = false;
        handler.removeMessages(200);
        handler.sendEmptyMessage(201);
    }

 /**
  * Wraps the fragment path in an intent to CommonActivity and starts it through
  * IntentCheckRepeatClickUtil.
  */
 private void startActivity(String path){
     Bundle bundle = new Bundle();
     Intent intent = new Intent(context, CommonActivity.class)
             .putExtras(bundle)
             .putExtra("fragment_path", path);
     IntentCheckRepeatClickUtil.startActivity(context, intent);
}
    /**
     * Loads page 1 with 20 entries. A response with a list replaces both buffers, then either
     * hands off to deduplication when a header extraId is set or pads and trims here; each path
     * ends by installing a new adapter and restarting the timer. A null result or list leaves the
     * old list and timer untouched.
     */
    private void refrashData() {
        VOJSDataBiz.getVojsNewsInteractionList(context, pageNo, pageSize, new OnHttpRequestListener<VojsNewBroadCastLive>() {
            @Override
            public void onResult(int code, String msg, VojsNewBroadCastLive result) {
                if (result != null && result.list != null){
                    listdata.clear();
                    listBackData.clear();
                    // Type 2 entries feed the displayed list and type 1 the fallback list; other
                    // types are dropped.
                    for (int i = 0; i <result.list.size(); i++) {
                        if (result.list.get(i).type==2){
                            listdata.addAll(result.list.get(i).listdata);
                        }
                        if (result.list.get(i).type==1){
                            listBackData.addAll(result.list.get(i).listdata);
                        }
                    }
                    // deduplication does its own padding, trimming and adapter setup, so this path
                    // returns early.
                    if (extraId != null &&  !extraId.isEmpty()){
                        deduplication(extraId);
                        return;
                    }
                    // Pads from the fallbacks up to six, then keeps only the first six: 4 items
                    // plus 5 fallbacks become 6, and 9 items become their first 6.
                    if (listdata.size() < 6){
                        supplementData(6);
                    }

                    if (listdata.size() > 6){
                        List<VojsLJBean> liveDate = new ArrayList<>();
                        liveDate.clear();
                        for (int i = 0; i < listdata.size(); i++) {
                            liveDate.add(listdata.get(i));
                            if (liveDate.size() == 6){
                                break;
                            }
                        }
                        if (liveDate.size() == 6 ){
                            listdata.clear();
                            listdata.addAll(liveDate);
                        }
                    }

                    // A new adapter on every load, given the current listnum before its data.
                    newsAdapter = new VojsNewsLiveHomeInteractionAdapter(context);
                    newsAdapter.listnum = listnum;
                    newsAdapter.setListBeans(listdata);
                    interactionView.setAdapter(newsAdapter);
                    activateTimer();
                }
            }
        });
    }

    /**
     * Drops every item whose channelId equals the header channel's extraId, then pads and trims to
     * six exactly as refrashData does before installing the adapter and restarting the timer.
     */
    private void  deduplication(String featuredExtraId) {
        List<VojsLJBean> v = new ArrayList<>();
        if (featuredExtraId != null && !featuredExtraId.isEmpty()) {
            for (int i = 0; i < listdata.size(); i++) {
                boolean equals = listdata.get(i).channelId.equals(featuredExtraId);
                if (!equals){
                    v.add(listdata.get(i));
                }
            }
            listdata.clear();
            listdata.addAll(v);
        }
        if (listdata.size() < 6){
            supplementData(6);
        }

        if (listdata.size() > 6){
            v.clear();
            for (int i = 0; i < listdata.size(); i++) {
                v.add(listdata.get(i));
                if (v.size() == 6){
                    break;
                }
            }
            if (v.size() == 6 ){
                listdata.clear();
                listdata.addAll(v);
            }
        }

        newsAdapter = new VojsNewsLiveHomeInteractionAdapter(context);
        newsAdapter.listnum = listnum;
        newsAdapter.setListBeans(listdata);
        interactionView.setAdapter(newsAdapter);
        activateTimer();
    }

    /**
     * Appends fallback items in order until listdata reaches size or the fallbacks run out, so the
     * result can still be shorter; callers invoke it only when listdata is below size.
     */
    private void supplementData(int size){
        for (int i = 0; i < listBackData.size(); i++) {
            listdata.add(listBackData.get(i));
            if (listdata.size() >= size){
                break;
            }
        }
    }

    /**
     * Snaps interactionView to one page and lets the idle listener find the current page.
     */
    private PagerSnapHelper snapHelper;

    /**
     * Limits the Lottie animation to frames from to to and plays it; 1 to 108 is used when
     * starting playback, 108 to 148 for the playing state.
     */
    public void playAnmation(LottieAnimationView animationView, int from, int to) {
        animationView.setMinAndMaxFrame(from, to);
        int maxFrame = (int) animationView.getMaxFrame();
        animationView.playAnimation();
    }

    /**
     * Interaction post of the current channel from getProgramPostByChannelId; null when the lookup
     * returned nothing.
     */
    private VojsLJBean interact;

    //播放/暂停
    private void upData(ChildListBean bean, int index, boolean play) {
        // Since && binds before ||, this returns early when the new index is one past the current
        // one while this holder plays, or when not asked to play and the player's play type is 1.
        // Otherwise the bean's article at index modulo size drives the labels, optional playback
        // and the interaction lookup.
        if (this.index == index - 1 && ishomeliveplay || !play && JSBCMediaPlayerManager.getInstance().getPlayType() == 1) {
            return;
        } else if (this.indexs != index) {

            // Runs only for an index other than the last loaded one, resetting the list before it
            // reloads.
            finishThread();

        }
        // The adapter receives the previous index before this.index is replaced.
        vojsHomeChannelAdapter.setIndex(this.index);
        this.index = index;
        // For example index 7 with 5 articles selects article 2.
        final int centeredItemPosition = index % bean.articles.size();
        newsListBean = bean.articles.get(centeredItemPosition);
        vojs_live_channel.setText(newsListBean.title);

        // Shows the programme now airing when the article has extra JSON, otherwise hides the
        // line.
        if (newsListBean.extraJsonBean != null) {
            vojs_live_fm.setVisibility(View.VISIBLE);
            vojs_live_fm.setText("正在播出: " + newsListBean.extraJsonBean.playing);
        } else {
            vojs_live_fm.setVisibility(View.GONE);
        }
        // Starting playback first fetches channel details; the player is fed only after the
        // response, through message 5.
        if (play) {
            HiCarBiz.getInstance().setQueueFromApp();

            playAnmation(vojs_play_animation, 1, 108);
            VojsHomBiz.getInstance().obtainAudioInfo(context, newsListBean.extraId, newsListBean.globalId, "1", new OnHttpRequestListener<ChannelDetailBean>() {
                @Override
                public void onResult(int code, String msg, ChannelDetailBean result) {
                    if (result != null) {
                        List<EPGBean> epg = result.epg.EPG;
                        long currentTime = SystemBiz.currentTimeMillis();
                        String today = TimeUtil.getTodayDate();
                        playerBeans = new ArrayList<>();
                        // Builds playerBeans from the first schedule day equal to today; the break
                        // after the inner loop stops there. Every programme of that day gets the
                        // same stream and replay URL, taken from the first play info of the first
                        // live entry.
                        for (int k = 0; k < epg.size(); k++) {
                            EPGBean bean = epg.get(k);
                            if (!bean.Date.equals(today))
                                continue;
                            List<EPGDetailBean> data = bean.Data;
                            int size = data.size();
                            for (int j = 0; j < size; j++) {
                                EPGDetailBean epgDetailBean = data.get(j);
                                PlayerBean playerBean = new PlayerBean();
                                playerBean.articleFrom = epgDetailBean.ProgramName;
                                playerBean.setPublishTime(epgDetailBean.timeStamp);
                                playerBean.setPlayTime(epgDetailBean.endTimeStamp);
                                playerBean.setSummary(newsListBean.title);
                                playerBean.setTitle(epgDetailBean.ProgramName);
                                playerBean.setGlobalId(epgDetailBean.ID);
                                playerBean.setPlayId(newsListBean.globalId);

                                // The cover is the first thumbnail when the article has any.
                                if (newsListBean != null)
                                    if (newsListBean.thumbnailsJson.size() > 0)
                                        playerBean.setCoverImage(newsListBean.thumbnailsJson.get(0));

                                playerBean.setPlayUrl(result.liveInfo.data.get(0).playInfos.get(0).url);
                                playerBean.setReplayUrl(result.liveInfo.data.get(0).playInfos.get(0).replayUrl);
                                playerBeans.add(playerBean);
                                if (playerBean.getPublishTime() < currentTime) {
                                    long playTime = playerBean.getPlayTime();

                                    int settingsType = playTime < currentTime ? -1 : playTime == currentTime ? 0 : 1;
                                }
                            }
                            break;
                        }
                        // Sets the player context and channel info and stores globalId, which
                        // refreshUi reads on a first load to reselect a channel.
                        JSBCMediaPlayerManager.getInstance().initContext(context, 1);
                        JSBCMediaPlayerManager.getInstance().setChanelInfo(result.globalId, result.channelImg, result.channelName, 0, 0, 0);
                        SPUtils.put(context, "globalId", result.globalId);
                        SPUtils.put(context, "channelName", result.channelName);
                        // Programmes reach the player 300 ms later with the holder's current index
                        // as arg1, and ishomeliveplay marks the audio as started here.
                        Message message = new Message();
                        message.what = 5;
                        message.arg1 = VojsLiveNewInteractionViewHolder.this.index;
                        handler.sendMessageDelayed(message, 300);
                        ishomeliveplay = true;
                        //记录播放行为
                        BehaviourUtil.collectBehaviour(context, newsListBean.globalId,  newsListBean.articleType,0L, null, 6, 0, 0, 0, 0, null, null);
                    }
                }
            });
        }

        // Runs whether or not playback started: loads the channel's interaction post by extraId.
        // The callback uses centeredItemPosition captured at call time, and index in its final
        // check is this method's argument.
        VOJSDataBiz.getProgramPostByChannelId(context, bean.articles.get(centeredItemPosition).extraId, new OnHttpRequestListener<VojsLJBean>() {
            @Override
            public void onResult(int code, String msg, VojsLJBean data) {
                interact = data;
                String host = "";
                if (data != null && data.postChildCommentList != null && data.postChildCommentList.size() > 0) {
                    if (data.postChildCommentList.get(0).host != null && data.postChildCommentList.get(0).host.size() > 0){
                        int size = data.postChildCommentList.get(0).host.size();
                        for (int l = 0; l < size; l++) {
                            if (size-1 != l){
                                host += data.postChildCommentList.get(0).host.get(l).name + " ";
                            } else{
                                host += data.postChildCommentList.get(0).host.get(l).name;
                            }
                        }
                    }
                    rlAvatarLa.setVisibility(View.VISIBLE);
                    // Status 1 gets the in-progress label and background; any other value gets the
                    // ended style.
                    tv_status.setText(data.postChildCommentList.get(0).liveBroadcastStatus == 1 ? R.string.in_interaction : R.string.interaction_end);
                    tv_status.setBackgroundResource(data.postChildCommentList.get(0).liveBroadcastStatus == 1 ? R.drawable.bg_in_interaction : R.drawable.bg_in_interaction_end);
                    // Two items per page with a header, three without; the value only reaches the
                    // list when refrashData next installs an adapter.
                    listnum = 2;
                    NewsHolderUtil.showCircleImage(context, iconAvatar, data.postChildCommentList.get(0).programPhoto, 50, R.mipmap.img_default);
                    // Titles longer than 5 characters are cut to 5 plus "...", so "abcdefg"
                    // becomes "abcde...".
                    String string = data.postChildCommentList.get(0).title.toString().trim();
                    if (string.length() > 5){
                        string = string.substring(0, 5)+"...";
                    }
                    itemTvTitle.setText(string);
                    itemTvTitleChnnel.setText(data.channelData.channelName);
                    // Remembered so the next list load removes this channel's item.
                    extraId = bean.articles.get(centeredItemPosition).extraId;
                } else {
                    // An empty extraId makes refrashData skip deduplication.
                    extraId = "";
                    rlAvatarLa.setVisibility(View.GONE);
                    listnum = 3;
                }

                // The list reloads only when this index differs from the last loaded one, and
                // indexs then records it.
                if (indexs != index) {
                    //列表展示更新
                    refrashData();
                    indexs = index;
                }
            }
        });
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        navChildBean = (ChildListBean) data;

        // With DevConfig.isFilter set, the play button uses the grey circle background.
        if (DevConfig.isFilter) {
            civ_tag.setBackgroundResource(R.drawable.circle_grey_shape);
        }

        if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
            upAnimationState(1);
        }
        if (isfirstload) {
            // 没有记录的频道时默认选中第一条
            String savedGlobalId = (String) SPUtils.get(context, "globalId", "");
            if (savedGlobalId.isEmpty()){
                upData(navChildBean, 0, false);
            }  else {
                // If the saved id matches no article, scrollToPosition selects nothing and the
                // header and list stay unloaded.
                scrollToPosition(savedGlobalId);
            }
            isfirstload = false;
        } else {
            // On later binds the playing animation is restored only when a saved channel was found
            // on first load and the player is playing.
            if (selectIndex != -1 && JSBCMediaPlayerManager.getInstance().isPlaying()) {
                playAnmation(vojs_play_animation, 108, 148);
            }
        }

        civ_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefinitionMsgUtil.onPlayerStopAnimal();
                // A tap while this kind of live audio plays (player type 1, play type 0, not
                // live-back) pauses it and shows the stopped icon; any other state clears
                // live-back and plays the current index.
                if (JSBCMediaPlayerManager.getInstance().getPlayerType() == 1 && JSBCMediaPlayer.getInstance().isPlaying()) {
                    if (JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && !JSBCMediaPlayerManager.getInstance().isLiveBack()) {
                        JSBCMediaPlayerManager.getInstance().pause();
                        upAnimationState(1);
                        return;
                    }
                }
                JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                upData(navChildBean, index, true);
            }
        });

        // rvLast steps forward and tvNext backward, both wrapping: with 5 articles, forward from 4
        // gives 0 and back from 0 gives 4. Each switches the channel, then stops the auto-scroll.
        rvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                if (index >= navChildBean.articles.size()) {
                    index = 0;
                }
                switchingBroadcast(index);
                finishThread();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index--;
                if (index < 0) {
                    index = navChildBean.articles.size() - 1;
                }
                switchingBroadcast(index);
                finishThread();
            }
        });

        // The carousel receives articles only when the list is non-null.
        if (navChildBean.articles != null) {
            vojsHomeChannelAdapter.setData(navChildBean.articles);
        }
    }

    /**
     * Finds the first article whose globalId equals the saved id, scrolls the carousel there and
     * loads it, playing only if the player already is; with no match selectIndex stays -1.
     */
    private void scrollToPosition(String savedGlobalId) {
        ArrayList<NewsListBean> articles = navChildBean.articles;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).globalId.equals(savedGlobalId)){
                selectIndex = i;
                vojs_recyclerview_channel.scrollToPosition(i);
                upData(navChildBean, i, JSBCMediaPlayerManager.getInstance().isPlaying());
                return;
            }
        }
    }

    /**
     * 切换频道
     */
    public void switchingBroadcast(int index) {
        // Scrolls the carousel to index and loads that channel, keeping playback going when the
        // player is playing, in which case live-back is cleared first.
        vojs_recyclerview_channel.smoothScrollToPosition(index);
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            JSBCMediaPlayerManager.getInstance().setLiveBack(false);
            upData(navChildBean, index, true);
        } else {
            upData(navChildBean, index, false);
        }
    }

    /**
     * State 1 shows frame 0 and clears ishomeliveplay; state 2 sets it and plays frames 108 to
     * 148; other values change nothing.
     */
    private void upAnimationState(int upState) {
        if (vojs_play_animation != null) {
            if (upState == 1) {
                vojs_play_animation.setMinAndMaxFrame(0, 0);
                vojs_play_animation.playAnimation();
                ishomeliveplay = false;
            } else if (upState == 2) {
                ishomeliveplay = true;
                vojs_play_animation.setMinAndMaxFrame(108, 148);
                vojs_play_animation.playAnimation();
            }
        }
    }
}
