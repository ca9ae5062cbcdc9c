/*
 * Shows a horizontal carousel of broadcast channels, a grid of hosts for the selected channel, and
 * a play button whose Lottie animation follows the shared media player. The channel list lives in
 * the base class's headerPics, and this class keeps its own copy for the adapter. When the
 * carousel's scroll listener reports a state, the last centred channel is loaded into the player
 * and its hosts are fetched; a tap on a carousel item opens the player detail screen instead.
 * lastScrollerChose and isClickPlay are shared by the click handlers, the network callbacks and
 * the player events; hostRequestSeq drops host responses that arrive after a newer request.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.TimeUtil;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveInteractionViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.EnjoyListenerAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.EnjoyListenerHostAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselLayoutManager;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselZoomPostLayoutListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CenterScrollListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.DefaultChildSelectionListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.OnScrollerStateCallBack;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsHost;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.service.HiCarBiz;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ren.solid.library.utils.ViewUtils;

public class EnjoyListenerView extends HeaderBannerView {
    private CarouselLayoutManager carouselLayoutManager;
    private RecyclerView rvJSBroadCasts;
    private RecyclerView rvBCHost;
    private List<NewsListBean> jsBCPrograms = new ArrayList<>();
    private EnjoyListenerAdapter broadCastAdapter;
    private EnjoyListenerHostAdapter bcHostAdapter;
    private List<VojsHost> bcHostData;
    /**
     * Channel last centred or tapped in the carousel; stays null until the first selection, so the
     * play button falls back to the first channel.
     */
    private NewsListBean lastScrollerChose;
    private RelativeLayout relative_qs_banner;
    private LottieAnimationView vojs_play_animation;
    /**
     * True once playback was started from this view; a "playing" event then animates without
     * checking which channel is playing, and a pause event clears it.
     */
    private boolean isClickPlay;

    public EnjoyListenerView(Context context) {
        super(context);
    }

    public EnjoyListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnjoyListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        // initView runs from the base class constructor, before this class's field initializers,
        // so fields set here must have no initializer or they would be overwritten afterwards.
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("banner_enjoy"), this);
        relative_qs_banner = findViewById(Res.getWidgetID("relative_qs_banner"));
        rvJSBroadCasts = (RecyclerView) findViewById(Res.getWidgetID("rv_broadcasts"));
        rvBCHost = (RecyclerView) findViewById(Res.getWidgetID("rv_bc_host"));
        vojs_play_animation = findViewById(Res.getWidgetID("vojs_play_animation"));

        carouselLayoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL, true);
        // At most 4 carousel items are laid out at once.
        carouselLayoutManager.setMaxVisibleItems(4);
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        broadCastAdapter = new EnjoyListenerAdapter(getContext());

        // Item width of 90 dp converted to pixels for the carousel layout manager.
        carouselLayoutManager.standItemWidth = ViewUtils.dp2px(getContext(),
                90
        );

        rvJSBroadCasts.setLayoutManager(carouselLayoutManager);

        rvJSBroadCasts.setHasFixedSize(true);
        rvJSBroadCasts.setAdapter(broadCastAdapter);
        carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(int adapterPosition) {
                System.out.println("****rvJSBroadCasts***adapterPosition*" + adapterPosition);
                if (headerPics != null && !headerPics.isEmpty()) {
                    // Adapter positions are mapped onto the list with a modulo, so they may run
                    // past the list size: with 5 channels, position 12 selects index 2. Only the
                    // selection is recorded here; loading waits for the scroll callback.
                    lastScrollerChose = headerPics.get(adapterPosition % headerPics.size());
                }

            }
        });
        rvJSBroadCasts.addOnScrollListener(new CenterScrollListener(new OnScrollerStateCallBack() {
            @Override
            public void onState(int state) {
                // Each scroll state report loads the centred channel into the player and refreshes
                // its hosts.
                if (lastScrollerChose != null) {
                    System.out.println("****rvJSBroadCasts***title*" + lastScrollerChose.title);
                    if (lastScrollerChose != null) {
                        queryAudioInfo(lastScrollerChose);
                    }
                    getPostInfo(lastScrollerChose.tempGlobalId);
                }
            }
        }));

        // A tap on a carousel item marks playback as user-started, signals the live interaction
        // holder with message 1 and opens the player detail screen with the whole channel list.
        DefaultChildSelectionListener.initCenterItemListener((recyclerView, carouselLayoutManager, v) -> {
            if (headerPics == null || headerPics.isEmpty()) {
                return;
            }
            isClickPlay = true;
            sendMessage(1);
            // Layout position is wrapped the same way as in the selection listener.
            int position = recyclerView.getChildLayoutPosition(v) % headerPics.size();
            lastScrollerChose = headerPics.get(position);
            DictionaryValues.startBCPlayerDetail(getContext(), headerPics.get(position).globalId, 0, headerPics);
        }, rvJSBroadCasts, carouselLayoutManager);

        bcHostAdapter = new EnjoyListenerHostAdapter(getContext());
        bcHostAdapter.setItemSize(0);
        // Seven host columns, which matches the limit of 7 applied in setHostData.
        GridLayoutManager mGridLayout = new GridLayoutManager(getContext(), 7);
        rvBCHost.setLayoutManager(mGridLayout);
        rvBCHost.setAdapter(bcHostAdapter);
        findViewById(Res.getWidgetID("civ_tag")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerPics == null || headerPics.isEmpty()) {
                    return;
                }
                NewsListBean chose = lastScrollerChose == null ? headerPics.get(0) : lastScrollerChose;
                // The button toggles: if the shared player is of type 1, is playing and is on the
                // chosen channel, it pauses; otherwise it loads the chosen channel and starts
                // playback.
                if (JSBCMediaPlayerManager.getInstance().getPlayerType() == 1
                        && JSBCMediaPlayerManager.getInstance().isPlaying()
                        && chose.globalId.equals(JSBCMediaPlayerManager.getInstance().getChanelId())) {
                    isClickPlay = false;
                    JSBCMediaPlayerManager.getInstance().pause();
                } else {
                    sendMessage(1);
                    isClickPlay = true;
                    queryAudioInfo(chose);
                }

            }
        });
        //注册播放器接口
        MediaEventBus.unRegister(this);
        // Unregistering first keeps a second registration from delivering each player event twice.
        MediaEventBus.register(this);
    }

    /**
     * Sends a message with the given what code to the holder's static handler; when that handler
     * is null nothing is sent.
     */
    private void sendMessage(int mag) {
        if (VojsLiveInteractionViewHolder.handler != null) {
            Message msg = new Message();
            msg.what = mag;
            VojsLiveInteractionViewHolder.handler.sendMessage(msg);
        }
    }

    /***
     * 更新动画状态
     * @param mag
     */
    private void upAnimationState(int mag) {
        // Maps codes to frame ranges: 1 plays frames 0 to 108 once, 101 plays 108 to 148, and 3
        // and 100 reset to frame 0 and stop. Any other code leaves the animation as it is.
        if (vojs_play_animation != null) {
            if (mag == 1) {
                //播放
                vojs_play_animation.setMinAndMaxFrame(0, 108);
                vojs_play_animation.playAnimation();
            } else if (mag == 101) {
                //循环议程
                vojs_play_animation.setMinAndMaxFrame(108, 148);
                vojs_play_animation.playAnimation();
            } else if (mag == 3) {
                //暂停
                vojs_play_animation.setMinAndMaxFrame(0, 0);
                vojs_play_animation.cancelAnimation();
            } else if (mag == 100) {
                //异常
                vojs_play_animation.setMinAndMaxFrame(0, 0);
                vojs_play_animation.cancelAnimation();
            }

        }
    }

    /***
     * 查询频道信息
     */
    private void queryAudioInfo(NewsListBean lastScrollerChose) {
        // The start animation begins before the response; if the response lacks play info the
        // method returns early and the animation is left as started.
        HiCarBiz.getInstance().setQueueFromApp();
        upAnimationState(1);
        VojsHomBiz.getInstance().obtainAudioInfo(getContext(), lastScrollerChose.extraId
                , lastScrollerChose.globalId, "1", new OnHttpRequestListener<ChannelDetailBean>() {
            @Override
            public void onResult(int code, String msg, ChannelDetailBean channelDetailBean) {
                if (channelDetailBean == null
                        || channelDetailBean == null
                        || channelDetailBean.liveInfo == null
                        || channelDetailBean.liveInfo.data == null
                        || channelDetailBean.liveInfo.data.size() <= 0
                        || channelDetailBean.liveInfo.data.get(0).playInfos == null
                        || channelDetailBean.liveInfo.data.get(0).playInfos.size() <= 0) {
                    return;
                }
                // Index of the programme airing now, or 0 if none is. For programmes 08:00–09:00
                // and 09:00–10:00 at 09:30, only the second passes both strict checks, so index
                // becomes 1; if several match, the last one wins.
                int index = 0;
                List<EPGBean> arrEpg = channelDetailBean.epg == null || channelDetailBean.epg.EPG == null
                        ? new ArrayList<>() : channelDetailBean.epg.EPG;
                long currentTimeMillis = SystemBiz.currentTimeMillis();
                String TodayDate = TimeUtil.getTodayDate();
                ArrayList<PlayerBean> playerBeans = new ArrayList<>();
                for (EPGBean epgBean : arrEpg) {
                    // Only the first EPG entry dated today is turned into a playlist; the break
                    // skips any later entries.
                    if (epgBean.Date.equals(TodayDate)) {
                        for (int i = 0; i < epgBean.Data.size(); i++) {
                            EPGDetailBean epgDetailBean = epgBean.Data.get(i);
                            PlayerBean playerBean = new PlayerBean();
                            playerBean.articleFrom = epgDetailBean.ProgramName;
                            playerBean.setPublishTime(epgDetailBean.timeStamp);
                            playerBean.setPlayTime(epgDetailBean.endTimeStamp);
                            playerBean.setSummary(lastScrollerChose.title);
                            playerBean.setTitle(epgDetailBean.ProgramName);
                            playerBean.setGlobalId(epgDetailBean.ID);
                            playerBean.setPlayId(lastScrollerChose.globalId);
                            if (lastScrollerChose.thumbnailsJson != null && lastScrollerChose.thumbnailsJson.size() > 0) {
                                playerBean.setCoverImage(lastScrollerChose.thumbnailsJson.get(0));
                            }

                            // Every programme gets the same live and replay URL from the channel's
                            // first play info.
                            playerBean.setPlayUrl(channelDetailBean.liveInfo.data.get(0).playInfos.get(0).url);
                            playerBean.setReplayUrl(channelDetailBean.liveInfo.data.get(0).playInfos.get(0).replayUrl);
                            playerBeans.add(playerBean);
                            if (playerBean.getPublishTime() < currentTimeMillis && playerBean.getPlayTime() > currentTimeMillis) {
                                index = i;
                            }
                        }
                        break;
                    }
                }
                // Player type 1 is the value the play button compares against to decide whether to
                // pause.
                JSBCMediaPlayerManager.getInstance().initContext(context, 1);
                JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                JSBCMediaPlayerManager.getInstance().setChanelInfo(lastScrollerChose.globalId,
                        lastScrollerChose.thumbnailsJson != null && lastScrollerChose.thumbnailsJson.size() > 0
                                ? lastScrollerChose.thumbnailsJson.get(0) : null,
                        channelDetailBean.channelName, 0, 0, 0);
                // A final copy of index is needed for capture by the delayed Runnable.
                int finalIndex = index;
                // After 300 ms the playlist is handed to the player at the current programme, the
                // looping animation starts and the floating view is added.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSBCMediaPlayerManager.getInstance().setPrograms(playerBeans, finalIndex);
                        upAnimationState(101);
                        FloatingView.get().add();
                    }
                }, 300);
                //上报用户行为埋点
                BehaviourUtil.collectBehaviour(getContext()
                        , lastScrollerChose.globalId, lastScrollerChose.articleType,
                        0, null, 6, 0, 0, 0, 0,
                        null, null);
            }
        });
    }

    //刷新子控件尺码
    @Override
    public void standBannerSize(int screenWidth, int screenHeight) {
        super.standBannerSize(screenWidth, screenHeight);
        // The carousel takes the full given width and height.
        rvJSBroadCasts.getLayoutParams().width = screenWidth;
        rvJSBroadCasts.getLayoutParams().height = screenHeight;
    }

    @Override
    public void standBannerSize(int screenWidth, int screenHeight, boolean isChange) {
        super.standBannerSize(screenWidth, screenHeight, isChange);
    }

    @Override
    public void initHeaderView(List<NewsListBean> headerData) {
        // The base class fills headerPics first; the same items are then copied into jsBCPrograms
        // for the adapter before the carousel is rebuilt.
        super.initHeaderView(headerData);
        jsBCPrograms.clear();
        jsBCPrograms.addAll(headerData);
        initViewPage();
    }

    @Override
    public void upDateHeaderView(List<NewsListBean> pics) {
        super.upDateHeaderView(pics);
        jsBCPrograms.clear();
        jsBCPrograms.addAll(pics);
        initViewPage();
    }

    private int standSize = 0;
    private int hostRequestSeq;

    /**
     * 刷新频道列表并滚动到首项
     */
    private void initViewPage() {
        // An empty list hides the carousel with INVISIBLE, which still keeps its space in the
        // layout.
        standSize = headerPics.size();
        rvJSBroadCasts.setVisibility(standSize > 0 ? View.VISIBLE : View.INVISIBLE);
        broadCastAdapter.setEnjoys(jsBCPrograms);

        if (headerPics == null || headerPics.isEmpty()) {
            bcHostData = null;
        }
        //设置当前选中的位置
        scrollerCenter();
    }

    /**
     * Two nested posts: the first scrolls back to position 0 after pending layout, and the second
     * fetches hosts for the first channel only after that scroll. lastScrollerChose is not changed
     * here.
     */
    private void scrollerCenter() {
        rvJSBroadCasts.post(new Runnable() {
            @Override
            public void run() {
                rvJSBroadCasts.scrollToPosition(0);
                rvJSBroadCasts.post(new Runnable() {
                    @Override
                    public void run() {
                        if (headerPics != null && !headerPics.isEmpty()) {
                            String tempGlobalId = headerPics.get(0).tempGlobalId;
                            getPostInfo(tempGlobalId);
                        }
                    }
                });
            }
        });
    }

    private void setHostData(List<NewsListBean> bcHostData) {
        // More than 7 hosts are cut to one row of 7 (for example, 10 hosts show 7); 7 or fewer use
        // -1. Passing null clears the grid.
        if (bcHostData != null && bcHostData.size() > 7) {
            bcHostAdapter.maxSize = 7;
        } else {
            bcHostAdapter.maxSize = -1;
        }
        bcHostAdapter.setEnjoys(bcHostData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on attach, again unregistering first to avoid a double registration.
        MediaEventBus.unRegister(this);
        MediaEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detached views stop receiving player events.
        MediaEventBus.unRegister(this);
    }

    public void getPostInfo(String extra_code) {
        // The grid is cleared at once, so an empty or failed response leaves it empty.
        setHostData(null);
        // Each call gets a new sequence number. If request 3 answers after request 4 was sent, 3
        // no longer equals hostRequestSeq and its result is dropped.
        final int requestSeq = ++hostRequestSeq;
        VojsHomBiz.getInstance().getNavHosts(getContext(), extra_code, 0, 20, "203", new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean navChildBean) {
                if (navChildBean == null || navChildBean.childList == null || navChildBean.childList.isEmpty()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestSeq == hostRequestSeq) {
                            // Only the articles of the first child list are shown; the check runs
                            // inside post, on the view's thread, so it compares against the latest
                            // sequence number.
                            setHostData(navChildBean.childList.get(0).articles);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept touches so horizontal swipes stay with the carousel,
        // while returning false lets children still receive the events.
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object obj) {
        try {
            // Events are read as JSON with a "type" and an integer "value"; a missing value reads
            // as 0, which matches none of the branches. Any parse or runtime exception is printed
            // and the event is ignored.
            JSONObject jsonObject = new JSONObject(obj.toString());
            String command = jsonObject.optString("type");
            int value = jsonObject.optInt("value");
            if ("state".equals(command)) {
                //播放
                if (value == 2) {
                    //设置暂停按钮及暂停按钮状态
                    if (isClickPlay) {
                        if (vojs_play_animation != null && !vojs_play_animation.isAnimating()) {
                            upAnimationState(101);
                        }
                    } else {
                        // Playback not started here only animates if the player's channel is the
                        // one last chosen in this carousel.
                        if (lastScrollerChose != null && lastScrollerChose.globalId.equals(JSBCMediaPlayerManager.getInstance().getChanelId())) {
                            upAnimationState(101);
                        }

                    }
                } else if (value == 3) {
                    if (vojs_play_animation != null) {
                        upAnimationState(3);
                    }

                } else if (value == 4) {
                    // A pause event also clears isClickPlay, so later play events require a
                    // channel match.
                    isClickPlay = false;
                    //暂停
                    if (vojs_play_animation != null) {
                        upAnimationState(3);
                    }
                } else if (value == 100) {
                    if (vojs_play_animation != null) {
                        upAnimationState(100);
                    }
                }

            } else if ("programChange".equals(command)) {
                //频道更新
                if (lastScrollerChose.globalId != null) {
                    // Switching the player to another channel stops this view's animation and its
                    // user-started mark.
                    if(!lastScrollerChose.globalId.equals(JSBCMediaPlayerManager.getInstance().getChanelId())) {
                        isClickPlay = false;
                        upAnimationState(3);
                    }
                } else {
                    //频道更新
                    isClickPlay = false;
                    upAnimationState(3);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
