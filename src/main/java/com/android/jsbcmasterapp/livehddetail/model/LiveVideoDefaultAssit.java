/*
 * Runs the video live-room detail screen. It binds the layout's widgets, fetches room info over
 * the network, and feeds the chosen stream line into the shared JSBCMediaPlayerManager singleton.
 * It also switches the lower content area between chat, text-and-picture live and introduction
 * fragments. onViewCreated fixes the order: register the local receiver, bind views and the player
 * controller, attach listeners, run initData (which shows a no-network panel or calls getData),
 * then create the static handler. getData's callback fills videoLiveBean, liveDetail, roomStatus
 * and Commentable, which later clicks, tab choices and playNewUrl read. Player events arrive
 * through MediaEventBus into onJSBCPlayerEvent, and onDestroy undoes the registrations.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.adapter.PerspectiveAdapter;
import com.android.jsbcmasterapp.livehddetail.fragment.GraphicFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveChatFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveDescFragment;
import com.android.jsbcmasterapp.livehddetail.view.LiveVideoReplyDialog;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.VideoViewController;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.smallUtils.FourGNetView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;
import com.android.jsbcplayer.widget.FloatingWindowService;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.TimingSetFunView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * 视频直播详情
 */
public class LiveVideoDefaultAssit extends LiveVideoAssist {


    /**
     * Static, so all instances share one handler. Message 0 pauses the controller, 1 hides the
     * title bar and 2 refreshes the input counter. updata replaces it and onDestroy sets it to
     * null, so every sender checks for null first.
     */
    public static Handler handler;
    /**
     * Copied from isComment of the fetched room. Zero hides the reply box and the chat tab, and
     * makes initTab open the text-live or intro tab instead of chat.
     */
    public int Commentable;
    /**
     * Room state from the server: 1 is preview, 2 is live and any other value is replay.
     * getPlayUrl and playNewUrl read this field rather than the bean, so it must be set before
     * playback starts.
     */
    public int roomStatus;
    /**
     * Assigned in getData's callback only when the response carries data. It stays null until
     * then, which is why share, keepPlay and the arrow handler check it.
     */
    public VideoLiveBean videoLiveBean;
    /**
     * The stream line now in use. It starts as the first entry of lineInfos and is replaced when
     * the user taps another perspective in the list.
     */
    FlowInfoBean flowInfoBean;
    private String header;
    public  String roomId; //房间号
    public  String globalId;
    private LinearLayout no_net;
    private LinearLayout ll_no_net;
    private TextView reply_edittext, tv_reload, tv_title, tv_start_time, livepeople_tv, livetype_tv, tv_circle,
            tv_live_intro, tv_chat_room, tv_textpic_live, tv_send, livepeople_small_tv, livetype_small_tv, tv_small_circle, tv_small_title,
            tv_input_count, tv_notice,tv_above_adBanner_notice;
    private ItemGifColorFilterImageView image_adBanner, bg_chat_img;
    private ImageView image_bg, iv_share, iv_arrow, image_back,iamge_share,image_small_bg,image_small_view_back,iv_audio_header;
    private LinearLayout ll_live_intro, ll_chat_room, ll_textpic_live, ll_more_perspective, bottom_layout,ll_small_bg;
    private View view_chat_room, view_live_intro, view_textpic_live;
    private RecyclerView rv_perspective;
    private TextView tv_keep_play;
    public ShareDialog shareDialog;
    public AppCompatActivity context;
    private PerspectiveAdapter perspectiveAdapter;
    private boolean isViewPrepared = true;
    public VideoViewController controller;//视频播放控制器
    public IjkVideoView live_videoview;
    private RelativeLayout top, livetitle_layout,rl_sencond_View,rl_traffic_tips,rl_top,rl_audio_play,rl_bottom_bg;//播放器容器
    private int currentPlayDuation;
    private boolean isLive = true;//是否直播
    /**
     * Backing list of the perspective adapter. getData refills it in place with clear and addAll
     * rather than reassigning it, because the adapter was constructed with this list object.
     */
    private ArrayList<FlowInfoBean> listEye = new ArrayList<>();///观看方式
    /**
     * Pages for MyFragmentAdapter; nothing shown here adds to it.
     */
    private ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
    private MyFragmentAdapter adapter;
    /**
     * Holds the same object as videoLiveBean after a response, but is assigned even when the data
     * is null. A failed request therefore leaves it null, and the comment gate treats that as
     * comments forbidden.
     */
    private VideoLiveBean liveDetail;
    private Animation pinAnimation;

    public LiveVideoDefaultAssit(AppCompatActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * roomId and globalId must be set here, before onViewCreated, because getData and every
     * fragment this class creates copy them.
     */
    public LiveVideoDefaultAssit(AppCompatActivity context, String globalId, String roomId) {
        super(context);
        this.context = context;
        this.globalId = globalId;
        this.roomId  = roomId;

    }

    @Override
    public void onViewCreated(View view) {
        // Listens for both local broadcast actions. localReceiver reads only the int extra named
        // action, and the same receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action");
        filter.addAction("com.android.jsbcmasterapp.livehddetail.graphiclive_video_play_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, filter);
        // initView must run first, because initListener and initData dereference the views and the
        // controller it assigns.
        initView(view);
        initListener();
        initData();
        updata();
    }

    private void updata() {
        // A fresh Handler on each call, tied to the looper of the calling thread. Any messages
        // posted to an earlier instance are not carried over.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (controller != null) {
                            controller.changePlayImage(true);
                            controller.pause();
                        }
                        break;
                    case 1:
                        if (livetitle_layout != null) {
                            livetitle_layout.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // Shows the typed length against a 30-character limit; for example, 12
                        // characters give "12/30". The send button is then recoloured to match.
                        tv_input_count.setText(reply_edittext.getText().length() + "/30");
                        changeSendBtnStyle();
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Grey send text for an empty input, red as soon as one character exists.
     */
    private void changeSendBtnStyle() {
        if (reply_edittext.getText().length() == 0) {
            tv_send.setTextColor(Color.parseColor("#C7C6C6"));
        } else {
            tv_send.setTextColor(Color.parseColor("#EF3939"));
        }
    }

    /**
     * Hold the parts of the last player event parsed by onJSBCPlayerEvent. Each event overwrites
     * them, and optString stores an empty string for a missing key.
     */
    public String key;
    public String type;
    public String msg;
    public String text;

    /**
     * Invoked by MediaEventBus after initView registers this object. The event's toString is
     * parsed as JSON; a parse error or a null view is caught and only printed, so one bad event
     * cannot stop later ones.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            JSONObject json = new JSONObject(event.toString());
            type = json.optString("type");
            key = json.optString("key");
            text = json.optString("text");
            // Events without a type are ignored.
            if (TextUtils.isEmpty(type)) return;
            switch (type) {
                case "state":
                    msg = json.optString("msg");
                    // On "complete" the small-view back button is hidden. On "prepare" it is shown
                    // only while the perspective panel is collapsed, and the adapter is marked as
                    // playing and redrawn.
                    if(msg.equals("complete")){
                        image_small_view_back.setVisibility(View.GONE);
                    }else if(msg.equals("prepare")){
                        if(ll_more_perspective.getVisibility()==View.GONE){
                            image_small_view_back.setVisibility(View.VISIBLE);
                        }
                        perspectiveAdapter.playStauts = 1;
                        perspectiveAdapter.notifyDataSetChanged();
                    }
                    break;
                case "text":
                    if (!TextUtils.isEmpty(key)) {
                        switch (key) {
                            case "title":

                                break;
                        }
                    }
                    break;
                // The player asks to continue playback; this takes the same path as the tap on a
                // perspective when no traffic tip is needed.
                case "keep_play":
                    keepPlay();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getContentView() {
        return Res.getLayoutID("activity_live_video");
    }

    private void initView(View view) {
        rl_audio_play = view.findViewById(Res.getWidgetID("rl_audio_play"));
        iv_audio_header = view.findViewById(Res.getWidgetID("iv_audio_header"));
        tv_above_adBanner_notice = view.findViewById(Res.getWidgetID("tv_above_adBanner_notice"));
        image_small_view_back = view.findViewById(Res.getWidgetID("image_small_view_back"));
        tv_small_title = view.findViewById(Res.getWidgetID("tv_small_title"));
        rl_top = view.findViewById(Res.getWidgetID("rl_top"));
        ll_small_bg = view.findViewById(Res.getWidgetID("ll_small_bg"));
        image_small_bg = view.findViewById(Res.getWidgetID("image_small_bg"));
        image_adBanner = view.findViewById(Res.getWidgetID("image_adBanner"));
        tv_notice = view.findViewById(Res.getWidgetID("tv_notice"));
        rl_bottom_bg = view.findViewById(Res.getWidgetID("rl_bottom_bg"));
        tv_start_time = view.findViewById(Res.getWidgetID("tv_start_time"));
        tv_small_circle = view.findViewById(Res.getWidgetID("tv_small_circle"));
        tv_circle = view.findViewById(Res.getWidgetID("tv_circle"));
        tv_title = view.findViewById(Res.getWidgetID("tv_title"));
        tv_input_count = view.findViewById(Res.getWidgetID("tv_input_count"));
        rl_sencond_View = view.findViewById(Res.getWidgetID("rl_sencond_View"));
        image_bg = view.findViewById(Res.getWidgetID("image_bg"));
        no_net = view.findViewById(Res.getWidgetID("no_net"));
        image_back = view.findViewById(Res.getWidgetID("image_back"));
        tv_keep_play = view.findViewById(Res.getWidgetID("tv_keep_play"));
        rl_traffic_tips = view.findViewById(Res.getWidgetID("rl_traffic_tips"));
        iamge_share = view.findViewById(Res.getWidgetID("iamge_share"));
        livepeople_small_tv = view.findViewById(Res.getWidgetID("livepeople_small_tv"));
        livepeople_tv = view.findViewById(Res.getWidgetID("livepeople_tv"));
        livetype_small_tv = view.findViewById(Res.getWidgetID("livetype_small_tv"));
        livetype_tv = view.findViewById(Res.getWidgetID("livetype_tv"));
        iv_share = view.findViewById(Res.getWidgetID("iv_share"));
        tv_send = view.findViewById(Res.getWidgetID("tv_send"));
        tv_live_intro = view.findViewById(Res.getWidgetID("tv_live_intro"));
        tv_textpic_live = view.findViewById(Res.getWidgetID("tv_textpic_live"));
        tv_chat_room = view.findViewById(Res.getWidgetID("tv_chat_room"));
        reply_edittext = view.findViewById(Res.getWidgetID("reply_edittext"));
        bottom_layout = view.findViewById(Res.getWidgetID("bottom_layout"));
        ll_live_intro = view.findViewById(Res.getWidgetID("ll_live_intro"));
        ll_chat_room = view.findViewById(Res.getWidgetID("ll_chat_room"));
        ll_textpic_live = view.findViewById(Res.getWidgetID("ll_textpic_live"));
        bg_chat_img = view.findViewById(Res.getWidgetID("bg_chat_img"));
        view_live_intro = view.findViewById(Res.getWidgetID("view_live_intro"));
        view_chat_room = view.findViewById(Res.getWidgetID("view_chat_room"));
        view_textpic_live = view.findViewById(Res.getWidgetID("view_textpic_live"));
        iv_arrow = view.findViewById(Res.getWidgetID("iv_arrow"));
        ll_more_perspective = view.findViewById(Res.getWidgetID("ll_more_perspective"));
        rv_perspective = view.findViewById(Res.getWidgetID("rv_perspective"));
        live_videoview = view.findViewById(Res.getWidgetID("live_videoview"));
        top = view.findViewById(Res.getWidgetID("top"));
        livetitle_layout = view.findViewById(Res.getWidgetID("livetitle_layout"));
        // The controller is created in code and laid over the video view inside top. isLiveVideo
        // is set before it is attached, and the parent and surface are handed over before the
        // screen size is read.
        controller = new VideoViewController(context);
        controller.isLiveVideo = true;
        top.addView(controller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setParentView(rl_sencond_View);
        controller.setSurface_view(top,live_videoview);
        controller.getScreenSize();
        //布局管理器
        ViewTool.setListviewStyleHorizontal(context, rv_perspective);
        // The status dot's background must be a GradientDrawable, or the cast throws. It starts
        // green, and getState recolours it once the room status is known.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_circle.getBackground();
        //设置背景颜色
        gradientDrawable.setColor(Color.GREEN);
        //设置边框宽度颜色
        gradientDrawable.setStroke(1, Color.GREEN);
        // Enables onJSBCPlayerEvent; paired with unRegister in onDestroy.
        MediaEventBus.register(this);
    }


    /**
     * Points the shared player at the live configuration and maps roomStatus 1 to play type 2,
     * passing other statuses through unchanged (2 stays 2, 3 stays 3). With isWindowClick set, it
     * reattaches the running player under top and calls playOrPause. Otherwise it asks
     * FloatingWindowService to cancel, resets speed to 1.0, releases the player and initialises it
     * again under top.
     */
    private void initPlay() {
        DefinitionMsgUtil.onClearSmallWindow();
        JSBCMediaPlayerManager.getInstance().configPath = SmallestViewKeys.PLAYER_LIVE_CONFIGURATION;
        if (videoLiveBean != null)
            JSBCMediaPlayerManager.getInstance().setPlayType(videoLiveBean.roomStatus==1?2:videoLiveBean.roomStatus);

        if (isWindowClick) {
            JSBCMediaPlayerManager.getInstance().initContext(context, 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
            JSBCMediaPlayerManager.getInstance().playOrPause();
        } else {
            Intent intent = new Intent(context, FloatingWindowService.class);
            intent.putExtra(FloatingWindowService.CANCEL, "");
            context.startService(intent);
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            JSBCMediaPlayerManager.getInstance().initContext(context, 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
        }
    }

    /**
     * Updates the small-view status label and dot: 1 gives preview in green, 2 gives live in red,
     * and any other value gives replay in orange.
     */
    private void setRoomState(int roomState) {
        if (roomState == 1) { //直播间状态
            livetype_small_tv.setText("预告");
            setRoommStateColor(tv_small_circle, "#16BC4E");
        } else if (roomState == 2) {
            livetype_small_tv.setText("直播中");
            setRoommStateColor(tv_small_circle, "#FE1111");

        } else {
            livetype_small_tv.setText("回看");
            setRoommStateColor(tv_small_circle, "#F48825");

        }
    }

    /**
     * Fills and outlines the view's GradientDrawable background with one parsed colour. A
     * background of another drawable type throws ClassCastException, and a malformed colour string
     * throws IllegalArgumentException.
     */
    public void setRoommStateColor(TextView view, String color) {
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        //设置背景颜色
        gradientDrawable.setColor(Color.parseColor(color));
        //设置边框宽度颜色
        gradientDrawable.setStroke(1, Color.parseColor(color));
    }

    /**
     * Restarts a 5-second countdown to hiding the title bar. Removing any pending message 1 first
     * means repeated show/hide events push the hide back, instead of queuing several hides.
     */
    private void hideProgress() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    private void initListener() {
		iniKeyboardWatcher();
        image_small_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The reply box opens a dialog only when the room has loaded and its isComment is not
        // zero. A null liveDetail, whether not yet loaded or failed, is treated the same as
        // comments being forbidden.
        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveDetail!=null) {
                    if (liveDetail.isComment == 0) {
                        ToastUtils.showShort(context, "禁止评论");
                        return;
                    }
                }else{
                    ToastUtils.showShort(context, "禁止评论");
                    return;
                }
                replyDialog = new LiveVideoReplyDialog(context, new LiveVideoReplyDialog.OnSendListener() {
                    @Override
                    public void onSend(EditText editText) {
                        // Clears the new-message flag while sending; the dismiss listener below
                        // shows the button again from whatever the chat fragment sets it to. The
                        // current time in milliseconds serves as the temporary message id.
                        liveChatFragment.needShowNewMsgBtn = false;
                        String tempId = String.valueOf(System.currentTimeMillis());
                        sendMsg(editText, tempId);
                    }
                });

                replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        liveChatFragment.showNewMsgBtn(liveChatFragment.needShowNewMsgBtn);
                    }
                });
                replyDialog.show();
            }
        });
        controller.onVideoClickListener = new VideoViewController.OnVideoClickListener() {
            @Override
            public void onVideClick(boolean fullScreen, boolean isLock) {
            }
        };
        controller.showHideListnener = new VideoViewController.ShowHideListnener() {
            @Override
            public void showhide() {
                hideProgress();
            }
        };
        controller.onLockClickListener = new VideoViewController.OnLockClickListener() {
            @Override
            public void onLockClick(boolean showTitle) {
                // showTitle true hides the title bar, false shows it.
                livetitle_layout.setVisibility(showTitle ? View.GONE : View.VISIBLE);

            }
        };
        controller.screenChangeListener = new VideoViewController.OnScreenChangeListener() {
            @Override
            public void onScreenChange(boolean changeFullScreen) {
                if (changeFullScreen) {
                    // Full screen hides the comment and share bar; leaving full screen brings it
                    // back.
                    bottom_layout.setVisibility(View.GONE);
                } else {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
            }
        };
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Toggles the perspective panel, and the arrow turns 180 degrees on each tap. Collapsing
        // shrinks the player to half width and 100dp, hides the panel, bottom bar and title, and
        // can show an audio cover or a still image. Expanding restores full width and 200dp, hides
        // those covers, and may show the mobile-data prompt again.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_arrow.animate().rotationBy(180);
                if (ll_more_perspective.getVisibility() == View.VISIBLE) {
                    // The spinning audio cover appears only for skin video type 35. header keeps
                    // the last non-empty cover URL from the current program, so an earlier cover
                    // is reused when the program has none.
                    if(JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getmVideoType()!= 33){
                        if(JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getmVideoType()== 35){
                            rl_audio_play.setVisibility(View.VISIBLE);
                            if(JSBCMediaPlayerManager.getInstance().getCurrentProgram()!=null&&!TextUtils.isEmpty(JSBCMediaPlayerManager.getInstance().getCurrentProgram().getCoverImage())){
                                header = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getCoverImage();
                            }
                            if(iv_audio_header!=null&&!TextUtils.isEmpty(header)){
                                try {
                                    Glide.with(context).load(header).placeholder(R.mipmap.person_default).into(iv_audio_header);
                                    setPinAnimation(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Worked example on a 1080-pixel-wide screen: rl_top becomes 1080 wide and top
                    // 540 wide, both 100dp high.
                    setPlayViewSize(rl_top, MyApplication.width, Utils.dip2px(context, 100));
                    setPlayViewSize(top,MyApplication.width/2,Utils.dip2px(context, 100));
                    ll_more_perspective.setVisibility(View.GONE);
                    rl_bottom_bg.setVisibility(View.GONE);
                    livetitle_layout.setVisibility(View.GONE);
                    JSBCMediaPlayerManager.getInstance().setSmallPlayViewHideController(1);
                    // Nothing extra is drawn while playing or for a preview room. Otherwise the
                    // still cover is shown only when Wi-Fi is off and neither show4GWifi nor the
                    // saved WEEK_KEEP_PLAY flag is set.
                    if(JSBCMediaPlayer.getInstance().isPlaying()||(liveDetail!=null&&liveDetail.roomStatus==1)){
                        image_small_view_back.setVisibility(View.VISIBLE);
                    }else {
                        if(!NetTools.getInstance().isWifiActive(context)&&!FourGNetView.show4GWifi&&!SpUtil.getInstance(context).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                            ll_small_bg.setVisibility(View.VISIBLE);
                            image_small_bg.setVisibility(View.VISIBLE);
                            setPlayViewSize(image_small_bg, MyApplication.width/2, Utils.dip2px(context, 100));
                            if(videoLiveBean!=null)
                            ImageLoader.getInstance().displayImage(videoLiveBean.imageUrl,image_small_bg);
                            image_small_view_back.setVisibility(View.VISIBLE);
							DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
                        }
                    }
                } else {
                    rl_audio_play.setVisibility(View.GONE);
                    image_small_bg.setVisibility(View.GONE);
                    ll_small_bg.setVisibility(View.GONE);

                    // Under the same network condition, the mobile-data prompt is shown again for
                    // listPlay, and only if playNewUrl has already put a bean into it.
                    if(!NetTools.getInstance().isWifiActive(context)&&!FourGNetView.show4GWifi&&!SpUtil.getInstance(context).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)){
                        if(listPlay!=null&&listPlay.size()>0){
                            FourGNetView.showFourGView(context,listPlay,playIndex,false);
                        }
                    }
                    setPlayViewSize(rl_top, MyApplication.width, Utils.dip2px(context, 200));
                    setPlayViewSize(top,MyApplication.width, Utils.dip2px(context, 200));
                    ll_more_perspective.setVisibility(View.VISIBLE);
                    tv_notice.requestFocus();
                    JSBCMediaPlayerManager.getInstance().setSmallPlayViewHideController(0);
                    image_small_view_back.setVisibility(View.GONE);
                    // Before room info arrives the title bar stays as it is; only a preview room
                    // also gets the bottom background back.
                    if(videoLiveBean!=null){
                        if(videoLiveBean.roomStatus==1){
                            rl_bottom_bg.setVisibility(View.VISIBLE);
                        }
                        livetitle_layout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        ll_live_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_chat_img.setVisibility(View.INVISIBLE);
                liveIntro();
            }
        });

        ll_chat_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_chat_img.setVisibility(View.VISIBLE);
                chatRoom();
            }
        });

        // Reuses one GraphicFragment, refreshing its description and ids on each tap. The content
        // switch is skipped while no fragment is shown yet.
        ll_textpic_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_chat_img.setVisibility(View.INVISIBLE);
                if (textLiveFragment == null) {
                    textLiveFragment = new GraphicFragment();

                }

                if (liveDetail != null) {
                    textLiveFragment.textLiveDesc = liveDetail.textLiveDesc;
                }
                textLiveFragment.roomId = roomId;
                textLiveFragment.globalId=globalId;
                bottom_layout.setVisibility(View.GONE);
                changeTitle(Res.getWidgetID("tv_textpic_live"));
				if (liveVideoDetailFragment != null && liveVideoDetailFragment.fragment != null) {
					liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, textLiveFragment);
				}
            }
        });
        iamge_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Setting automaticallPlay to 1 makes later perspective taps skip the traffic tip.
        // Playback restarts through the controller on the selected line's URL for the current
        // roomStatus.
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.automaticallPlay = 1;
                if (flowInfoBean != null) {
                    playUrl(getPlayUrl(roomStatus, flowInfoBean));
                }
                controller.setVisibility(View.VISIBLE);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the animation once and reuses it: a linear rotation that repeats without end,
     * restarting from the beginning each cycle. Clearing the old animation first restarts it,
     * rather than stacking a second one.
     */
    private void setPinAnimation(int time) {
        iv_audio_header.clearAnimation();
        if (pinAnimation == null) {
            pinAnimation = AnimationUtils.loadAnimation(context, Res.getAnimID("anim_audio_header"));
            LinearInterpolator lin = new LinearInterpolator();
            pinAnimation.setInterpolator(lin);
            pinAnimation.setRepeatCount(Animation.INFINITE);//设置动画重复次数
            pinAnimation.setRepeatMode(Animation.RESTART);
            pinAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        iv_audio_header.startAnimation(pinAnimation);
    }

    @Override
    public void keyboardStateChange(boolean keyboardShow, int editTextBottom) {
        if (keyboardShow) {
            tv_send.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.GONE);
        } else {
            tv_send.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置播放器尺寸
     *
     * @param view
     * @param width
     * @param height
     */
    public void setPlayViewSize(View view, int width, int height) {
        // Changes the view's existing layout params in place and reapplies them. The view must
        // already have params, or the first assignment throws.
        ViewGroup.LayoutParams videoViewLayoutParams = view.getLayoutParams();
        // 控制视频尺寸
        videoViewLayoutParams.width = width;
        videoViewLayoutParams.height = height;
        // 更新控制视频播放尺寸的布局
        view.setLayoutParams(videoViewLayoutParams);
    }

    /**
     * 聊天室
     */
    private void chatRoom() {
        // Stops the text-live video first. The chat fragment is created once, and its ids and
        // background are copied only then. If a fragment is already shown it switches away from
        // it; otherwise the chat fragment is placed into content1 and recorded.
        // liveVideoDetailFragment must be set before this runs.
        closeGraphicVideo();
        if (liveChatFragment == null) {
            liveChatFragment = new LiveChatFragment();
            liveChatFragment.roomId = roomId;
            liveChatFragment.globalId = globalId;
            if (videoLiveBean != null && videoLiveBean.chatBgImage != null)
                liveChatFragment.chatBgImage = videoLiveBean.chatBgImage;
        }

        bottom_layout.setVisibility(View.VISIBLE);
        if (Commentable != 0) {
            reply_edittext.setVisibility(View.VISIBLE);
        } else {
            reply_edittext.setVisibility(View.INVISIBLE);
        }
        changeTitle(Res.getWidgetID("tv_chat_room"));
        if (liveVideoDetailFragment.fragment != null) {
            liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, liveChatFragment);
        } else {
            liveVideoDetailFragment.fragment = liveChatFragment;
            liveVideoDetailFragment.changeContent(liveVideoDetailFragment.fragment, Res.getWidgetID("content1"));
        }
    }

    /**
     * 直播简介
     */
    private void liveIntro() {
        // Same flow as chatRoom, but it hides the bottom bar and reply box. Summary takes
        // inroduction when JsonUtils.checkStringIsNull accepts it, and shareSubTitle otherwise; it
        // is set only when the fragment is first created.
        closeGraphicVideo();
        if (liveDescFragment == null) {
            liveDescFragment = new LiveDescFragment();
            if (videoLiveBean != null) {
                liveDescFragment.Summary = JsonUtils.checkStringIsNull(videoLiveBean.inroduction) ? videoLiveBean.inroduction : videoLiveBean.shareSubTitle;
            }
        }
        changeTitle(Res.getWidgetID("tv_live_intro"));
        bottom_layout.setVisibility(View.GONE);
        reply_edittext.setVisibility(View.INVISIBLE);
        if (liveVideoDetailFragment.fragment != null) {
            liveVideoDetailFragment.switchContent(liveVideoDetailFragment.fragment, liveDescFragment);
        } else {
            liveVideoDetailFragment.fragment = liveDescFragment;
            liveVideoDetailFragment.changeContent(liveVideoDetailFragment.fragment, Res.getWidgetID("content1"));
        }
    }

    public void closeGraphicVideo() {
        //关闭图文直播播放器
        Message message = new Message();
        // GraphicFragment treats what 0 as the close request; nothing is sent while its static
        // handler is null.
        message.what = 0;
        if (GraphicFragment.handler != null) {
            GraphicFragment.handler.sendMessage(message);
        }
    }

    private void share() {
        // Does nothing before room info arrives. The dialog is built once from the first
        // videoLiveBean; later calls only reset the platform filter and globalId before showing
        // it.
        if (videoLiveBean == null) return;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context, false, videoLiveBean.shareTitle,
                    videoLiveBean.shareSubTitle, videoLiveBean.shareImg,
                    videoLiveBean.shareHref);
        }
        shareDialog.filterPlatform = new int[]{4, 26, 27};
        shareDialog.globalId = globalId;
        shareDialog.show();
    }

    /**
     * flag is a widget ID, and the tab whose ID matches is emphasised. When appFont is 0 it is
     * bold and the others normal; otherwise it is #232323 against #626262. In both cases only its
     * underline view stays visible.
     */
    private void changeTitle(int flag) {
        if(AppSettingConfig.appFont==0){
            tv_textpic_live.setTypeface(Typeface.defaultFromStyle(Res.getWidgetID("tv_textpic_live") == flag ? Typeface.BOLD : Typeface.NORMAL));
            tv_chat_room.setTypeface(Typeface.defaultFromStyle(Res.getWidgetID("tv_chat_room") == flag ? Typeface.BOLD : Typeface.NORMAL));
            tv_live_intro.setTypeface(Typeface.defaultFromStyle(Res.getWidgetID("tv_live_intro") == flag ? Typeface.BOLD : Typeface.NORMAL));
        }else{
            tv_chat_room.setTextColor(Res.getWidgetID("tv_chat_room") == flag ?Color.parseColor("#232323"):Color.parseColor("#626262"));
            tv_textpic_live.setTextColor(Res.getWidgetID("tv_textpic_live") == flag ? Color.parseColor("#232323"):Color.parseColor("#626262"));
            tv_live_intro.setTextColor(Res.getWidgetID("tv_live_intro") == flag ? Color.parseColor("#232323"):Color.parseColor("#626262"));

        }
        view_textpic_live.setVisibility(Res.getWidgetID("tv_textpic_live") == flag ? View.VISIBLE : View.INVISIBLE);
        view_chat_room.setVisibility(Res.getWidgetID("tv_chat_room") == flag ? View.VISIBLE : View.INVISIBLE);
        view_live_intro.setVisibility(Res.getWidgetID("tv_live_intro") == flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void receiveTextMsg(String response, String msgType, boolean isKeyFrame) {
        if(liveChatFragment!=null){
            liveChatFragment.addNewMsg(response,isKeyFrame,isKeyboardShow);
        }
    }

    @Override
    protected void receiveGraphicMsg(String response, String msgType) {
       // Graphic messages reach the text-live fragment only once it has been created.
       if(textLiveFragment!=null){
           textLiveFragment.addNewMsg(response);
       }
    }

	@Override
	public void sendFinish() {
		// After the superclass finishes sending, the reply dialog, if one was opened, is closed.
		super.sendFinish();
		if(replyDialog!=null)
		{
			replyDialog.dismiss();
		}
	}

	@Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isWindowClick) {
            if(statePlay!=1) {
                JSBCMediaPlayerManager.getInstance().start();
                statePlay = 0;
            }
        }
    }

    /**
     * Copy of the manager's statePlay taken in onPause: 1 means the player was left alone there,
     * so onResume must not start it.
     */
    public int statePlay = 0;

    @Override
    public void onPause() {
        super.onPause();
        if(!JSBCMediaPlayer.getInstance().isSmallPlay) {
            if (JSBCMediaPlayerManager.getInstance().statePlay == 1) {
                statePlay = 1;
            } else {
                statePlay = 0;
                JSBCMediaPlayerManager.getInstance().pause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (textLiveFragment != null && textLiveFragment.isPlaying && textLiveFragment.list_fullscreen) {
            textLiveFragment.changeScreen();
        } else if (controller != null && controller.isFullScreen) {
            controller.changeScreen();
        } else {
            quit();
        }
    }
    /**
     * Pauses the shared player only for action 116; other values, including the default 0 for a
     * missing extra, are ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 116:
                    JSBCMediaPlayerManager.getInstance().pause();
                    break;
            }

        }
    };

	/**
	 * Stops the video view before finishing the activity through ActivityRedirectUtils.
	 */
	public void quit()
	{
		if(live_videoview!=null) {
			live_videoview.stopPlayback();
		}
		ActivityRedirectUtils.finishLtr(context);
		super.onBackPressed();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

		FourGNetView.islivevideo = 0;
        Intent intent = new Intent(MyApplication.instance, PlayerTimerService.class);
        intent.putExtra(PlayerTimerService.TIMER_KEY, 0L)
                .putExtra("timeIndex", 0);
        MyApplication.instance.startService(intent);
        MediaEventBus.unRegister(this);
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(!JSBCMediaPlayer.getInstance().isSmallPlay) {
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            JSBCMediaPlayerManager.getInstance().setLiveBack(false);
            SmallestUnitInteractiveManager.cacheValue.clear();
            PlaySpeedFunView.VALUE_CURRENT_SELECT_PLAY_SPEED = -1.0f;
            TimingSetFunView.mStaticSelectedTiming = 0;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        if (handler != null) {
            // Null removes every pending message, including a delayed title hide. Setting the
            // static field to null keeps later senders from posting to it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Wires the perspective adapter and item spacing. If there is no network at start, it shows a
     * back button and a reload panel, and getData waits until a reload tap finds a network.
     */
    private void initData() {
        perspectiveAdapter = new PerspectiveAdapter(context, listEye);
        perspectiveAdapter.chooseListener(new PerspectiveAdapter.ChangePerspectiveListener() {
            @Override
            public void changePerspective(FlowInfoBean flowInfoBean, int position) {
                LiveVideoDefaultAssit.this.flowInfoBean = flowInfoBean;
                perspectiveAdapter.selectedPosition = position;
                perspectiveAdapter.notifyDataSetChanged();

                // On mobile data with automaticallPlay still 0, the traffic tip is shown and the
                // controller hidden; playback waits for tv_keep_play.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
                    rl_traffic_tips.setVisibility(View.VISIBLE);
                    controller.setVisibility(View.INVISIBLE);
                } else {
                    keepPlay();
                }
            }
        });
        rv_perspective.setAdapter(perspectiveAdapter);
        rv_perspective.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10dp gap to the left of every perspective item.
                outRect.left = Utils.dip2px(context, 10);

            }
        });
        int setworkState = NetTools.getInstance().getNetworkState(context);
        if (setworkState == NetTools.NET_NONE) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setImageResource(Res.getMipMapID("back"));
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The no-network view is inflated without a parent and then added to no_net, so its
            // own layout params are not applied.
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
            tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
            no_net.addView(view);
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reload tap while still offline only shows a toast; once online, the panel
                    // is hidden and the room is fetched.
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) { //无网络
                        ToastUtils.showToast(context, "无网络");
                    } else {
                        image_back.setVisibility(View.GONE);
                        ll_no_net.setVisibility(View.GONE);
                        no_net.setVisibility(View.GONE);
                        getData();
                    }
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    /**
     * Plays videoLiveBean through playNewUrl when it exists, and records consent to play on mobile
     * data by setting automaticallPlay to 1.
     */
    private void keepPlay() {
        if (videoLiveBean != null) {
            playNewUrl(videoLiveBean);
        }
        rl_traffic_tips.setVisibility(View.GONE);
        MyApplication.automaticallPlay = 1;
        controller.setVisibility(View.VISIBLE);
    }

    /**
     * The callback may receive null data, and then only liveDetail is cleared. Inside, the fields
     * are set before initTab, which reads Commentable and videoLiveBean, and before playNewUrl,
     * which reads roomStatus and flowInfoBean.
     */
    private void getData() {
        LiveHddetailBiz.getInstance().getRoomInfo(context, roomId,globalId, new OnHttpRequestListener<VideoLiveBean>() {
            @Override
            public void onResult(int lResult, String lResultDesc, VideoLiveBean data) {
                liveDetail = data;
                if (data != null) {
                    if (!TextUtils.isEmpty(data.chatBgImage)) {
                        NewsHolderUtil.showBannerImage(context, bg_chat_img, data.chatBgImage, false, false, "");
                    }
                    roomStatus = data.roomStatus;
                    Commentable = data.isComment;
                    videoLiveBean = data;

                    tv_small_title.setText(data.title);
                    // Example: viewCount 25 in a preview room shows "25人次关注", and in any other
                    // status "25人次观看".
                    livepeople_tv.setText(data.viewCount + (liveDetail != null && 1 == liveDetail.roomStatus ? "人次关注" : "人次观看"));
                    livepeople_small_tv.setText(data.viewCount + (liveDetail != null && 1 == liveDetail.roomStatus ? "人次关注" : "人次观看"));

                    setRoomState(data.roomStatus);
                    if (!TextUtils.isEmpty(data.adBanner)) {
                        image_adBanner.setVisibility(View.VISIBLE);
                        NewsHolderUtil.showListSmallImage(context, image_adBanner, data.adBanner, false, false);
                        image_adBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(data.adUrl)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", data.adUrl);
                                    intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.WebJSActivity");
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        image_adBanner.setVisibility(View.GONE);
                    }
                    // liveType 2 hides the text-and-picture tab; initTab uses the same test when
                    // choosing the first tab.
                    ll_textpic_live.setVisibility(data.liveType == 2 ? View.GONE : View.VISIBLE);
                    initTab();
                    // The chat room is joined with a live flag that is true only for roomStatus 2.
                    enterChatRoom(roomId, globalId, 2 == data.roomStatus);
                    roomStatus = data.roomStatus;
                    getState(data.roomStatus);
                    // The player is set up only when a first line exists and gives a non-empty URL
                    // for this status. Otherwise the poster layout below is shown.
                    if (data.lineInfos != null && data.lineInfos.size() > 0
                            && !TextUtils.isEmpty(getPlayUrl(data.roomStatus, data.lineInfos.get(0)))) { //显示播放器
                        flowInfoBean = data.lineInfos.get(0);
                        // A preview room keeps the cover, title and start time and hides the
                        // controller, but the player below is still prepared.
                        if(data.roomStatus == 1){
                            tv_title.setText(data.title);
                            tv_start_time.setText("开播时间：" + data.startTime);
                            image_bg.setVisibility(View.VISIBLE);
                            NewsHolderUtil.showCircleImage(context, image_bg, data.imageUrl, Utils.dip2px(context, 0));
                            controller.setVisibility(View.GONE);
                            rv_perspective.setVisibility(View.GONE);
                            livetitle_layout.setVisibility(View.VISIBLE);
                            if(videoLiveBean!=null&&videoLiveBean.roomStatus==1){
                                rl_bottom_bg.setVisibility(View.VISIBLE);
                            }
                            showAboveAdBannerNotice(tv_above_adBanner_notice);
                        }

                        initPlay();
                        playNewUrl(data);

                        //显示底部人数信息
                        if (0 != liveDetail.viewCount) {
                            String count = String.valueOf(liveDetail.viewCount);
                            receivePeopleNum(count);
                        }

                        // With more than one line, the perspective list is shown and the notice
                        // moves to tv_notice above it. With exactly one, the notice sits in
                        // tv_above_adBanner_notice.
                        if (data.lineInfos.size() > 1) { //存在多个视角，显示视角列表
                            listEye.clear();
                            listEye.addAll(data.lineInfos);
                            perspectiveAdapter.notifyDataSetChanged();
                            rv_perspective.setVisibility(View.VISIBLE);
                            showAboveAdBannerNotice(tv_notice);

                        } else {
                            showAboveAdBannerNotice(tv_above_adBanner_notice);
                            rv_perspective.setVisibility(View.GONE);
                        }
                    } else {  //不显示播放器

                        tv_title.setText(data.title);
                        tv_start_time.setText("开播时间：" + data.startTime);
                        image_bg.setVisibility(View.VISIBLE);
                        NewsHolderUtil.showCircleImage(context, image_bg, data.imageUrl, Utils.dip2px(context, 0));
                        controller.setVisibility(View.GONE);
                        rv_perspective.setVisibility(View.GONE);
                        showAboveAdBannerNotice(tv_above_adBanner_notice);
                        livetitle_layout.setVisibility(View.VISIBLE);
                        if(videoLiveBean!=null&&videoLiveBean.roomStatus==1){
                            rl_bottom_bg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs liveDetail to be non-null. An empty message hides the given view. Otherwise it is
     * shown and focused, and a tap opens messageUrl in WebJSActivity, but only when that URL is
     * not empty.
     */
    private void showAboveAdBannerNotice(TextView tv_above_adBanner_notice) {
        if (!TextUtils.isEmpty(liveDetail.message)) {
            tv_above_adBanner_notice.setText(liveDetail.message);
            tv_above_adBanner_notice.setVisibility(View.VISIBLE);
            tv_above_adBanner_notice.requestFocus();
            tv_above_adBanner_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(liveDetail.messageUrl)){
                        Intent intent = new Intent();
                        intent.putExtra("url", liveDetail.messageUrl);
                        intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.WebJSActivity");
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            tv_above_adBanner_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Holds at most one PlayerBean, handed to FourGNetView for the mobile-data prompt. playIndex
     * is never assigned in this class, so it stays 0.
     */
    private List<PlayerBean> listPlay = new ArrayList<>();
    private int playIndex;
    /**
     * Builds a PlayerBean from data, but takes the URL from the roomStatus and flowInfoBean
     * fields, so those must be set first. The cover falls back to shareImg when imageUrl is empty.
     * Nothing reaches the player when isWindowClick is set, because initPlay has reattached it.
     */
    private void playNewUrl(VideoLiveBean data) {
        //播放内容
        PlayerBean playerBean = new PlayerBean();
        playerBean.setTitle(data.title);
        playerBean.setPlayUrl(getPlayUrl(roomStatus, flowInfoBean));
        playerBean.setGlobalId(globalId);
        playerBean.setShareUrl(data.shareHref);
        playerBean.setSummary(data.shareSubTitle);
        if (liveDetail != null) {
            playerBean.setShareTitle(liveDetail.shareTitle);
            playerBean.setShareImg(liveDetail.shareImg);
        }
        playerBean.setPlayTime(data.publishTime);
        playerBean.roomStatus = data.roomStatus;
        playerBean.viewCount = data.viewCount;
        playerBean.roomId = roomId;
        if (!TextUtils.isEmpty(data.imageUrl)) {
            playerBean.setCoverImage(data.imageUrl);
        } else {
            playerBean.setCoverImage(data.shareImg);
        }
		if(!isWindowClick) {
			// Without Wi-Fi and without either keep-play flag, the bean goes to the mobile-data
			// prompt instead of the player. Otherwise preview and live rooms turn live-back on,
			// and the bean is set as the program.
			if (!NetTools.getInstance().isWifiActive(context) && !FourGNetView.show4GWifi && !SpUtil.getInstance(context).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
				listPlay.clear();
				listPlay.add(playerBean);
				if (listPlay != null && listPlay.size() > 0) {
					// Marks a live video for the prompt; onDestroy sets it back to 0.
					FourGNetView.islivevideo = 1;
					FourGNetView.showFourGView(context, listPlay, playIndex, false);
				}
			} else {
				if(videoLiveBean!=null&&(videoLiveBean.roomStatus==1||videoLiveBean.roomStatus==2)){
					JSBCMediaPlayerManager.getInstance().setLiveBack(true);
				}
				JSBCMediaPlayerManager.getInstance().setProgram(playerBean, 1);
			}
		}
    }

    @Override
    protected void receivePeopleNum(String pein) {
        //显示底部人数信息

        livepeople_tv.setText(pein + (liveDetail != null && 1 == liveDetail.roomStatus ? "人次关注" : "人次观看"));
        livepeople_small_tv.setText(pein + (liveDetail != null && 1 == liveDetail.roomStatus ? "人次关注" : "人次观看"));
        if(liveDetail!=null)
        JSBCMediaPlayerManager.getInstance().setLiveCount(pein+"人次关注",liveDetail.roomStatus);
    }

    /**
     * Picks the first tab: chat when comments are allowed, else text-live when liveType is not 2,
     * else the introduction. The text-live branch needs videoLiveBean, liveDetail and
     * liveVideoDetailFragment to be non-null. The GraphicFragment is created once, but it is
     * placed into content1 on every call.
     */
    private void initTab() {
        if (Commentable != 0) {
            reply_edittext.setVisibility(View.VISIBLE);
        } else {
            reply_edittext.setVisibility(View.INVISIBLE);
        }
        //聊天室     0 -> 关
        ll_chat_room.setVisibility(Commentable != 0 ? View.VISIBLE : View.GONE);
        bottom_layout.setVisibility(View.GONE);
        if (Commentable != 0) {
            chatRoom();
        } else if(Commentable==0&&videoLiveBean.liveType!=2){
            if (textLiveFragment==null) {
                textLiveFragment = new GraphicFragment();
                liveVideoDetailFragment.fragment = textLiveFragment;
                textLiveFragment.roomId = roomId;
                textLiveFragment.globalId=globalId;
                textLiveFragment.textLiveDesc = liveDetail.textLiveDesc;
                changeTitle(Res.getWidgetID("tv_textpic_live"));
            }
            liveVideoDetailFragment.changeContent(liveVideoDetailFragment.fragment, Res.getWidgetID("content1"));
        }else{
            liveIntro();
        }
    }

    /**
     * 获取直播的状态
     *
     * @param roomStatus 直播间状态（1.预告 2.直播中 其他.回看）
     */
    private void getState(int roomStatus) {
        if (roomStatus == 1) { //直播间状态
            livetype_tv.setText("预告");
            setRoommStateColor(tv_circle, "#16BC4E");
            controller.isLivePlay(false);
        } else if (roomStatus == 2) {
            livetype_tv.setText("直播中");
            setRoommStateColor(tv_circle, "#FE1111");
            controller.isLivePlay(true);
        } else {
            controller.isLivePlay(false);
            setRoommStateColor(tv_circle, "#F48825");
            livetype_tv.setText("回看");
        }
    }
    /**
     * 播放指定地址
     *
     * @param url
     */
    private void playUrl(String url) {
        // Reads the screen size and resets the controller before playing, so a new line replaces
        // the old stream instead of playing alongside it.
        controller.getScreenSize();
        controller.resetPlayer();
        controller.play(url);
    }

    /**
     * Pages over list. Returning POSITION_NONE makes the pager drop and rebuild every page on
     * notifyDataSetChanged, and every page title is empty.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

}
