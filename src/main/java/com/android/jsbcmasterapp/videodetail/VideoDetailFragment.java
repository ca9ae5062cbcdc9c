/*
 * Shows one video's detail screen: it loads the article for globalId, gives the video to the
 * shared player manager, and fills in the title, summary, like and comment counts, recent comments
 * and a recommendation grid. onViewCreated reads the arguments and sizes the 16:9 player area. It
 * then either reattaches a player that was showing in the floating window, when isWindowClick is
 * set, or releases the old player and sets up a fresh one after the view is attached. Both paths
 * call checkVersion, which makes sure the server map is loaded before getData fetches the detail.
 * getData stores the result in newsDetailBean, which the like, comment, share and collect handlers
 * all read and which stays null until the first response arrives. Lifecycle hooks and a foreground
 * listener move playback between this screen and a floating window, and closeVideo tears
 * everything down before finishing the activity.
 */
package com.android.jsbcmasterapp.videodetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.ForegroundCallbacks;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.biz.VideoDeailBiz;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.AlbumEventBusBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppUtils;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.adapter.VideoRecommentAdapter;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.customviews.smallUtils.FourGNetView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.FloatingWindowService;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.TimingSetFunView;
import com.bumptech.glide.Glide;

import demo.android.com.devlib.NoScrollListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @ClassName VideoDetailFragment
 * @Description 視頻詳情
 */
public class VideoDetailFragment extends BaseFragment {

    /**
     * Log tag used by the collect code paths.
     */
    public static final String TAG = "videodetail";
    /**
     * Local broadcast action that updateReceiver listens for; it is registered in onViewCreated
     * and unregistered in closeVideo.
     */
    public static final String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_small_player";
    private View vojs_view_bg;
    private TextView vojs_tv_title;

    /**
     * Detail from the most recent getData response; stays null until the first response, so every
     * click handler that reads it checks for null first.
     */
    public VideoDetailBean newsDetailBean;
    /**
     * Id of the video whose detail, comments, likes and collect state are requested; starts as the
     * "id" argument and is replaced when a recommendation is clicked or the player reports "play
     * next".
     */
    private String globalId;
    private boolean isLive = true;

    public boolean is_play = true; //是否播放,默认播放

    private MyGridView gridview;
    public TextView tv_title;
    private TextView tv_summary;
    public RelativeLayout rl_summary;
    private ImageView arrow_down;
    private ImageView video_play_btn;
    /**
     * True while the summary is collapsed to two lines; the arrow click flips it and picks the
     * matching rotate animation.
     */
    private boolean dwonFlag = true; //判断箭头向上还是向下
    /**
     * Summary text kept from the loaded detail so it can be put back when the line limit changes
     * and compared with the shown text.
     */
    private String summary;
    private ReplyDialog replyDialog;
    private TextView reply_edittext;
    private TextView prisednum_tv;
    private TextView replynum_tv;
    private ImageView allreply_btn;
    private ImageView prisedbtn;
    private TextView morereply_tv;
    private CommentAdpater commentAdpater;
    private NoScrollListView list_comment;
    private LinearLayout no_net;
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    private ImageView image_back;
    private boolean isViewPrepared;
    private KeyboardWatcher keyboardWatcher;
    private LinearLayout ll_comment_title;
    private RelativeLayout ll_recomment_title;
    private View view_video_recomment;
    private View comment_topline;
    private RelativeLayout top;
    public RelativeLayout bottom;
    public ImageView image_bg;
    public View view_bg;
    public String playUrl;
    private VideoRecommentAdapter videoRecommentAdapter;
    /**
     * True when the screen was opened from the floating window; in that case the running player is
     * reattached, getData does not set a new program, and onResume does not restart playback. A
     * recommendation click resets it to false.
     */
    private boolean isWindowClick = false;
    public RelativeLayout rl_traffic_tips;
    private TextView tv_keep_play;
    private ImageView image_share;
    private ImageView icon_share;
    /**
     * Dialog from the last share() call; onItemClickListener dismisses it, and the collect result
     * updates its isFavourite field when it exists.
     */
    public ShareDialog shareDialog;
    /**
     * Set when the player reports "prepare"; statistical() treats a value of 0 as no playback
     * time.
     */
    public long start_time;
    public long end_time;
    /**
     * Finishes the host activity for any broadcast whose "change" extra is not exactly "yes",
     * including a missing extra.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String change = intent.getStringExtra("change");
            // The broadcast can arrive after the fragment is detached, when there is no activity
            // to finish.
            if (getActivity() == null) return;
            if (!"yes".equals(change))
                getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through Res at runtime.
        return inflater.inflate(Res.getLayoutID("video_detail_activity"), container, false);
    }

    /**
     * Intent from the last showSmallWindow() call.
     */
    public Intent floatService;

    /**
     * Registered in initListener and removed in onDestroy; both branches do nothing unless the
     * "videoautomaticallplay" preference, which defaults to true, is set and float permission is
     * granted.
     */
    ForegroundCallbacks.Listener listener = new ForegroundCallbacks.Listener() {
        @Override
        public void onBecameForeground() {
            Log.d("ggggggg", "应用进入前台");
            // Coming back to the foreground closes the floating window and resumes playback here
            // if it was paused.
            if (Utils.obtainBooleanData(getActivity(), "videoautomaticallplay", true)) {
                if (com.android.jsbcplayer.widget.Utils.checkFloatPermission(getActivity())) {
                    Intent service = new Intent(getActivity(), FloatingWindowService.class);
                    service.putExtra(FloatingWindowService.CANCEL, "");
                    getActivity().startService(service);
                    JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
                    if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
                        JSBCMediaPlayerManager.getInstance().playOrPause();
                    }
                }
            }

        }

        @Override
        public void onBecameBackground() {
            // The first time the app goes to the background, "showSmallWindowDialogHite" is set so
            // that onResume can prompt once for float permission; clearing
            // "fristShowSmallWindowDialog" stops this from happening again.
            if (Utils.obtainBooleanData(getActivity(), "fristShowSmallWindowDialog", true)) {
                Utils.saveBooleanData(getActivity(), "showSmallWindowDialogHite", true);
                Utils.saveBooleanData(getActivity(), "fristShowSmallWindowDialog", false);
            }
            // Without float permission, playback is left as it is rather than moved to a floating
            // window.
            if (Utils.obtainBooleanData(getActivity(), "videoautomaticallplay", true)) {
                if (com.android.jsbcplayer.widget.Utils.checkFloatPermission(getActivity()))
                    showSmallWindow();
            }
            Log.d("ggggggg", "应用进入后台");

        }
    };

    /**
     * Receives player events as text, parses it as JSON, and stores type, key, text and msg in the
     * public fields below. A payload that is not JSON, or a missing activity, ends handling in the
     * catch block with no effect.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            JSONObject jsonObject = new JSONObject(event.toString());
            type = jsonObject.optString("type");
            key = jsonObject.optString("key");
            text = jsonObject.optString("text");
            if (!TextUtils.isEmpty(type) && type.equals("state")) {
                msg = jsonObject.optString("msg");
                // Playback finished, so the screen may sleep again; "prepare" marks the start time
                // that statistical() later measures from.
                if (msg.equals("complete")) {
                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (msg.equals("prepare")) {
                    start_time = System.currentTimeMillis();
                } else if ("play next".equals(msg)) {
                    // On "play next" the player has already moved to its next program, so the
                    // screen takes that program's globalId and reloads the detail through
                    // checkVersion.
                    if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null) {
                        globalId = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId();
                        checkVersion();
                    }
                }

            } else if (!TextUtils.isEmpty(type) && type.equals("text")) {
                // Only a non-empty "title" text event replaces the shown title.
                if (!TextUtils.isEmpty(key) && key.equals("title") && !TextUtils.isEmpty(text)) {
                    tv_title.setText(text);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here: the views must be looked up before the player is attached to top and
     * before initListener wires click handlers, and getArguments() must hold a Bundle or the first
     * read fails.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        registerNetChangeReceiver();
        globalId = getArguments().getString("id");
        isWindowClick = getArguments().getBoolean("isWindowClick");
        view_bg = rootView.findViewById(Res.getWidgetID("view_bg"));
        no_net = rootView.findViewById(Res.getWidgetID("no_net"));
        tv_reload = rootView.findViewById(Res.getWidgetID("tv_reload"));
        image_back = rootView.findViewById(Res.getWidgetID("image_back"));
        ll_no_net = rootView.findViewById(Res.getWidgetID("ll_no_net"));
        video_play_btn = rootView.findViewById(Res.getWidgetID("video_play_btn"));
        rl_traffic_tips = rootView.findViewById(Res.getWidgetID("rl_traffic_tips"));
        tv_keep_play = rootView.findViewById(Res.getWidgetID("tv_keep_play"));
        image_bg = rootView.findViewById(Res.getWidgetID("image_bg"));
        icon_share = rootView.findViewById(Res.getWidgetID("icon_share"));
        image_share = rootView.findViewById(Res.getWidgetID("image_share"));
        prisedbtn = rootView.findViewById(Res.getWidgetID("prisedbtn"));
        prisednum_tv = rootView.findViewById(Res.getWidgetID("prisednum_tv"));
        replynum_tv = rootView.findViewById(Res.getWidgetID("replynum_tv"));
        allreply_btn = rootView.findViewById(Res.getWidgetID("allreply_btn"));
        reply_edittext = rootView.findViewById(Res.getWidgetID("reply_edittext"));
        morereply_tv = rootView.findViewById(Res.getWidgetID("morereply_tv"));
        list_comment = rootView.findViewById(Res.getWidgetID("list_comment"));
        ll_comment_title = rootView.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = rootView.findViewById(Res.getWidgetID("comment_topline"));
        view_video_recomment = rootView.findViewById(Res.getWidgetID("view_video_recomment"));
        ll_recomment_title = rootView.findViewById(Res.getWidgetID("ll_recomment_title"));
        gridview = rootView.findViewById(Res.getWidgetID("gridview"));
        tv_summary = rootView.findViewById(Res.getWidgetID("tv_summary"));
        rl_summary = rootView.findViewById(Res.getWidgetID("rl_summary"));
        arrow_down = rootView.findViewById(Res.getWidgetID("arrow_down"));
        tv_title = rootView.findViewById(Res.getWidgetID("tv_title"));
        bottom = rootView.findViewById(Res.getWidgetID("bottom"));
        top = rootView.findViewById(Res.getWidgetID("top"));
        vojs_view_bg = rootView.findViewById(Res.getWidgetID("vojs_view_bg"));
        vojs_tv_title = rootView.findViewById(Res.getWidgetID("vojs_tv_title"));
        // Gives vojs_view_bg the width that Utils.getSize reports for vojs_tv_title.
        ViewGroup.LayoutParams vojs_view_bgLayoutParams = vojs_view_bg.getLayoutParams();
        vojs_view_bgLayoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(vojs_view_bgLayoutParams);
        // Subscribes onJSBCPlayerEvent to player events; closeVideo unsubscribes it.
        MediaEventBus.register(this);
        registerNetChangeReceiver();
        // Player area is full screen width at a 16:9 ratio; for example, a width of 1080 gives
        // 1080 * 9 / 16 = 607.5, cast down to 607.
        ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
        layoutParams.width = MyApplication.width;
        layoutParams.height = (int) (MyApplication.width * 9 * 1.0 / 16);
        top.setLayoutParams(layoutParams);
        // Clears the small-window state and resets play type and configPath before either branch
        // sets up the player.
        DefinitionMsgUtil.onClearSmallWindow();
        JSBCMediaPlayerManager.getInstance().setPlayType(0);
        JSBCMediaPlayerManager.getInstance().configPath = "";
        // Reattach path: the player that was in the floating window is moved into top, taken out
        // of small mode, and brought out of full screen if it was full screen.
        if (isWindowClick) {
            JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
            if (JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getStateFullScreen()) {
                JSBCMediaPlayerManager.getInstance().changeScreenState();
            }
            // Toggles play state on the reattached player, then loads this screen's detail.
            JSBCMediaPlayerManager.getInstance().playOrPause();
            checkVersion();
            initPlayerView();
        } else {
            // Fresh-open path: closes any floating window, resets live-back and speed to 1.0, and
            // releases the previous player before a new one is set up.
            Intent service = new Intent(getActivity(), FloatingWindowService.class);
            service.putExtra(FloatingWindowService.CANCEL, "");
            getActivity().startService(service);
            JSBCMediaPlayerManager.getInstance().setLiveBack(false);
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            // Posting to view_bg defers the player setup until the view is attached and this
            // method has returned, so top is in place when it becomes the player's parent.
            view_bg.post(new Runnable() {
                @Override
                public void run() {
                    JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2);
                    JSBCMediaPlayerManager.getInstance().setViewParent(top);
                    checkVersion();
                    initPlayerView();
                }
            });
        }
        initListener();
        // Registered here and unregistered in closeVideo, so the two must stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(UPDATE_CHANNEL_ACTION));
        // Keeps the screen on during playback; the "complete" event and closeVideo clear the flag.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Routes the skin's back event to closeVideo. For the full player skin, it keeps a reference
     * used to update the favourite icon and sends share item 26 to onToggleCollect.
     */
    private void initPlayerView() {
        JSBCBaseSkinView jsbcBaseSkinView = JSBCMediaPlayerManager.getInstance().getPlayerSkinView();
        jsbcBaseSkinView.setPlayerSkinViewEventListener(new JSBCBaseSkinView.OnPlayerSkinViewEventListener() {

            @Override
            public void onPlayerSkinViewEvent(int playerSkinViewEvent, Object msg) {
                if (playerSkinViewEvent == JSBCBaseSkinView.PLAYERSKINVIEW_EVENT_BACK) { // close
                    closeVideo();
                }
            }
        });
        // jsbcPlayerSkinView stays null for other skin types; getData checks for that before
        // setting the favourite icon.
        if (jsbcBaseSkinView instanceof JSBCPlayerSkinView) {
            jsbcPlayerSkinView = (JSBCPlayerSkinView) jsbcBaseSkinView;

            jsbcPlayerSkinView.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                @Override
                public boolean onShareItemSelect(ShareDialog dialog, int which) {
                    if (which == 26) {
                        onToggleCollect();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    protected void initListener() {
        // Pauses radio playback so it does not play over the video.
        RadioPlayManager.getInstance().pausePlay();
        ForegroundCallbacks.get(MyApplication.getApp()).addListener(listener);
        // Only hides the cover overlay; starting playback is left to the player.
        video_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_play_btn.setVisibility(View.GONE);
                image_bg.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);


            }
        });

        arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsed state: rotate the arrow up and lift the line limit; otherwise rotate
                // down and cap at two lines.
                if (dwonFlag) {
                    //执行动画
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), Res.getAnimID("video_rotate_up"));
                    operatingAnim.setFillAfter(true);
                    arrow_down.setAnimation(operatingAnim);
                    arrow_down.startAnimation(operatingAnim);
                    dwonFlag = false;
                    // Integer.MAX_VALUE removes the line cap, and the text is set again so the new
                    // limit takes effect.
                    tv_summary.setMaxLines(Integer.MAX_VALUE);
                    tv_summary.setText(summary);
                } else {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), Res.getAnimID("video_rotate_down"));
                    operatingAnim.setFillAfter(true);
                    arrow_down.setAnimation(operatingAnim);
                    arrow_down.startAnimation(operatingAnim);
                    dwonFlag = true;
                    tv_summary.setMaxLines(2);
                    tv_summary.setText(summary);
                }
            }
        });
        // Checks run in order: detail loaded, allowComment non-zero, then Configs.isLoginProxy
        // must return true before the reply dialog opens.
        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;

                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                if (Configs.isLoginProxy(getActivity(), 10000, null))
                    showReplyDialog();
            }
        });

        // When the keyboard hides, any open reply dialog and the comment adapter's dialog are
        // closed with it.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean shown, int height) {
                if (!shown) {
                    if (replyDialog != null)
                        replyDialog.dismiss();
                    if (commentAdpater != null)
                        commentAdpater.disMissDialog();
                }
            }
        });
        // Opens the full comment list for the current globalId, with the same loaded and
        // allowComment checks as the reply box.
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;

                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }
        });
        // Only a loaded detail with allowLike non-zero and isLiked not 1 reaches prise(); each
        // failed check shows its own toast.
        prisedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;

                }
                if (newsDetailBean.allowLike == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen1"));
                    return;
                }
                if (newsDetailBean.isLiked == 1) {
                    ToastUtils.showToast(getActivity(), Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        // Opens the comment list without the detail checks the other comment buttons make.
        morereply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The automaticallPlay flag is set before the null check, so it changes even when
                // the detail has not loaded.
                MyApplication.automaticallPlay = 1;
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds a new share dialog from the loaded detail each time it is called; nothing happens
     * except a toast until getData has filled newsDetailBean.
     */
    public void share() {
        if (newsDetailBean == null) {
            ToastUtils.showToast(getActivity(), "获取数据为空");
            return;
        }
        // Uses shareThumbnail when JsonUtils.checkStringIsNull returns true for it, and imageUrl
        // otherwise.
        shareDialog = new ShareDialog(getActivity(), false, newsDetailBean.title, newsDetailBean.summary,
                (JsonUtils.checkStringIsNull(newsDetailBean.shareThumbnail)) ? newsDetailBean.shareThumbnail : newsDetailBean.imageUrl, newsDetailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.docFrom = newsDetailBean.articleFrom;
        shareDialog.globalId = newsDetailBean.getGlobalId();
        shareDialog.filterPlatform = new int[]{27};
        shareDialog.IsFavourited = newsDetailBean.isFavourite;
        shareDialog.show();
    }

    private JSBCPlayerSkinView jsbcPlayerSkinView;
    /**
     * Dismisses the share dialog first, then toggles collect when item 26 is chosen.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int which) {
            if (shareDialog != null)
                shareDialog.dismiss();
            if (which == 26) {
                onToggleCollect();
            }
        }
    };

    /**
     * Looks up checkIsLogin by reflection and returns its Boolean result. If the class,
     * constructor or method is missing, or the result is not a Boolean, the result stays true, so
     * collecting goes on to its later checks.
     */
    private boolean loginCheck(Context context) {
        boolean result = true;
        try {
            Class vojsUserBizClz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz");
            Constructor constructor = vojsUserBizClz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object objHandler = constructor.newInstance();
            Method checkIsLoginMethod = vojsUserBizClz.getMethod("checkIsLogin", Context.class);
            Object obj = checkIsLoginMethod.invoke(objHandler, context);
            if (obj instanceof Boolean)
                result = (boolean) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Flow: login check, then detail loaded, then one of two collect paths chosen by the host
     * package name.
     */
    private void onToggleCollect() {
        if (!loginCheck(getContext())) {
            Log.i(TAG, "onToggleCollect: need login");
            return;
        }
        if (newsDetailBean == null) {
            Log.w(TAG, "shareItemClick: news detail bean is null");
            return;
        }
        boolean isCollect = (newsDetailBean.isFavourite == 1);
        // For the package name checked here, collecting goes through collectVideo with the
        // inverted state; for example, isFavourite 1 gives isCollect true, so value false is sent.
        if (!TextUtils.isEmpty(AppUtils.getPackageName(getActivity()))
                && AppUtils.getPackageName(getActivity()).equals("com.android.microradio")) {
            collectVideo(getContext(), newsDetailBean.getGlobalId(), !isCollect, new OnHttpRequestListener<BaseBean>() {
                @Override
                public void onResult(int code, String msg, BaseBean result) {
                    if (code == 200) {
                        ToastUtils.showShort(getContext(), msg);
                        // On code 200 the local state flips, 0 to 1 or 1 to 0, and is pushed to
                        // the skin and any share dialog.
                        int isFavourite = newsDetailBean.isFavourite == 1 ? 0 : 1;
                        newsDetailBean.isFavourite = isFavourite;
                        jsbcPlayerSkinView.setFavourite(isFavourite);
                        if (shareDialog != null)
                            shareDialog.isFavourite = isFavourite;

                    } else {
                        ToastUtils.showShort(getContext(), String.valueOf(msg));
                    }
                }
            });
            return;
        }
        // Other hosts need Configs.isLoginProxy to pass, then collect when isFavourite is 0 and
        // cancel for any other value.
        if (!Configs.isLoginProxy(getActivity(), 10000, null))
            return;
        if (newsDetailBean.isFavourite == 0) {
            collect();
        } else {
            cancalCollect();
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        // The server message is always shown; only code 200 marks the detail as favourited and
        // updates the skin icon.
        HomBiz.getInstance().collection(getActivity(), globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean obj) {
                ToastUtils.toast(getActivity(), msg);
                if (code == 200) { //收藏成功
                    newsDetailBean.isFavourite = 1;
                    jsbcPlayerSkinView.setFavourite(newsDetailBean.isFavourite);
                }
            }
        });
    }

    private void cancalCollect() {
        // globalIds is a shared scratch list, cleared so that only the current id is sent to
        // deleteRecord.
        globalIds.clear();
        globalIds.add(globalId);
        // Like collect(), shows the message for every result and sets isFavourite to 0 only on
        // code 200.
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean obj) {
                ToastUtils.toast(getActivity(), msg);
                if (code == 200) {
                    newsDetailBean.isFavourite = 0;
                    jsbcPlayerSkinView.setFavourite(newsDetailBean.isFavourite);
                }
            }
        });
    }

    /**
     * Sends a like for globalId; only the click handler calls this, after it has checked that the
     * detail is loaded and not yet liked.
     */
    private void prise() {
        HomBiz.getInstance().prise(getActivity(), globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean obj) {
                // The server message is shown whatever the result code.
                ToastUtils.showToast(getActivity(), msg);

                if (code == 200) {  //点赞成功
                    // The displayed count is derived from the loaded likeCount. For example, 12
                    // shows 13. The bean's own count is not changed here; isLiked becomes 1.
                    prisednum_tv.setText(newsDetailBean.likeCount + 1 + "");
                    prisednum_tv.setVisibility(View.VISIBLE);
                    // The icon and isLiked change only if the detail still shows not liked, so a
                    // repeated success does not apply twice.
                    if (newsDetailBean != null)
                        if (newsDetailBean.isLiked == 0) {

                            prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                            newsDetailBean.isLiked = 1;
                        }
                }
            }
        });
    }

    /**
     * 發送評論dialog
     */
    private void showReplyDialog() {
        // A new dialog is created on every call; its finish hook does nothing, and globalId must
        // be set before show() so the reply goes to the current video.
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    /**
     * Lets the player manager handle back first, for example leaving full screen, and then closes
     * the screen.
     */
    @Override
    public void onBackPress() {
        JSBCMediaPlayerManager.getInstance().onBackPress();
        closeVideo();
    }

    /**
     * Shows the float-permission prompt at most once per set flag, because the flag is cleared
     * right after it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean showSmallWindowDialogHite = Utils.obtainBooleanData(getActivity(), "showSmallWindowDialogHite", false);
        if (!com.android.jsbcplayer.widget.Utils.checkFloatPermission(getActivity()) && showSmallWindowDialogHite) {
            showHiteDialog();
            Utils.saveBooleanData(getActivity(), "showSmallWindowDialogHite", false);
        }
        // Restarts playback unless the screen came from the floating window or onPause recorded
        // statePlay 1, then posts AlbumEventBusBean(200, true).
        if (!isWindowClick && statePlay != 1) {
            JSBCMediaPlayerManager.getInstance().start();
            statePlay = 0;
            EventBus.getDefault().post(new AlbumEventBusBean(200, true));
        }
    }

    /**
     * The prompt cannot be dismissed by tapping outside; confirming starts the floating window
     * service.
     */
    private void showHiteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(Res.getStringID("notice")).setMessage(Res.getStringID("open_suspension_window"))
                .setPositiveButton(Res.getStringID("confirm_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showSmallWindow();
                    }
                })
                .setNegativeButton(Res.getStringID("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showSmallWindow() {
        floatService = new Intent(getActivity(), FloatingWindowService.class);
        // Starts FloatingWindowService with "isHome" set to true, unlike the CANCEL intents used
        // elsewhere.
        floatService.putExtra("isHome", true);
        getActivity().startService(floatService);
    }


    /**
     * Set to 1 in onPause when playback should stay stopped on return, so onResume does not
     * restart it; 0 otherwise.
     */
    public int statePlay = 0;
    /**
     * Reused by cancalCollect to pass the id list that deleteRecord expects.
     */
    ArrayList<String> globalIds = new ArrayList<>();

    /**
     * Records whether playback should stay stopped on return. For example, if the manager's
     * statePlay is 1 or nothing is playing, statePlay becomes 1 and onResume skips start().
     */
    @Override
    public void onPause() {
        super.onPause();
        statePlay = 0;
        // While the player is in small-window mode, pausing this screen leaves playback alone.
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            if (JSBCMediaPlayerManager.getInstance().statePlay == 1) {
                statePlay = 1;
            } else {
                if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
                    statePlay = 1;
                }
                // With float permission the video keeps playing, so it can move to the floating
                // window; without it, playback is paused.
                if (!com.android.jsbcplayer.widget.Utils.checkFloatPermission(getActivity()))
                    JSBCMediaPlayerManager.getInstance().pause();
            }
        }
    }

    public void checkVersion() {
        // The detail request needs the server map; when it is empty, the app version is fetched
        // first and getData runs afterwards whatever the result code.
        if (Urls.serverMap != null && Urls.serverMap.size() != 0)
            getData();
        else {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int code, String msg, AppVersionBean obj) {
                    getData();
                }
            });
        }
    }

    private void getData() {
        // With no network, the back button and the retry view are shown and nothing is requested;
        // tapping reload checks the network again before hiding them and retrying through
        // checkVersion.
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPress();
                }
            });
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
                        ToastUtils.showToast(getActivity(), "无网络");
                        return;

                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    checkVersion();
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
            return;

        }
        VideoDeailBiz.getInstance().obtainVideoDetail(getActivity(), globalId, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int code, String msg, VideoDetailBean newsDetailBean) {
                // A null response returns early, leaving the screen and any earlier detail
                // unchanged.
                if (newsDetailBean == null)
                    return;
                // Comments are requested as soon as a detail arrives, in parallel with building
                // the player item.
                getComment();
                // Player item for this video; the cover falls back to imageUrl when extraImage is
                // empty.
                PlayerBean playerBean = new PlayerBean();
                playerBean.setTitle(newsDetailBean.title);
                playerBean.setPlayUrl(newsDetailBean.url);
                playerBean.setGlobalId(globalId);
                playerBean.setShareUrl(newsDetailBean.href);
                playerBean.setSummary(newsDetailBean.summary);
                playerBean.setPlayTime(newsDetailBean.publishTime);
                // 当用户没有选择封面图片时，把imageUrl作为封面图展示
                if (!TextUtils.isEmpty(newsDetailBean.extraImage))
                    playerBean.setCoverImage(newsDetailBean.extraImage);
                else
                    playerBean.setCoverImage(newsDetailBean.imageUrl);
                // Album items get a playlist built from their channel in getSelection; other items
                // play as a one-item list at index 0.
                if (newsDetailBean.isAlbum == 1) {
                    getSelection(newsDetailBean.channelId, playerBean);
                } else {
                    listPlay.clear();
                    listPlay.add(playerBean);
                    playIndex = 0;
                    if (!isWindowClick) {
                        // On a non-Wi-Fi network, unless FourGNetView.show4GWifi or the
                        // WEEK_KEEP_PLAY preference allows it, the mobile-data view is shown
                        // instead of starting playback.
                        if (!NetTools.getInstance().isWifiActive(getActivity()) && !FourGNetView.show4GWifi && (!SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY))) {
                            listPlay.clear();
                            listPlay.add(playerBean);
                            if (listPlay != null && listPlay.size() > 0)
                                FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                        } else {
                            JSBCMediaPlayerManager.getInstance().setProgram(playerBean);
                        }
                    }
                }

                // Stored only after the player item is handled; the click handlers start working
                // from this point.
                VideoDetailFragment.this.newsDetailBean = newsDetailBean;
                if (jsbcPlayerSkinView != null)
                    jsbcPlayerSkinView.setFavourite(newsDetailBean.isFavourite);
                //设置默认TopBANNER
                if (!TextUtils.isEmpty(newsDetailBean.imageUrl)) {
                    Glide.with(getActivity()).load(newsDetailBean.imageUrl).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(image_bg);
                }
                // The traffic tips layout is hidden whenever a detail has loaded.
                rl_traffic_tips.setVisibility(View.GONE);
                if (newsDetailBean.isLiked == 1) {

                    prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                } else {

                    prisedbtn.setImageResource(Res.getMipMapID("icon_praise"));
                }
                summary = newsDetailBean.summary;
                tv_title.setText(newsDetailBean.title);
                tv_summary.setText(newsDetailBean.summary);
                // Counts of zero leave the count views as they were, so a view shown for an
                // earlier video stays visible.
                if (newsDetailBean.commentCount != 0) {
                    replynum_tv.setText(newsDetailBean.commentCount + "");
                    replynum_tv.setVisibility(View.VISIBLE);
                }
                if (newsDetailBean.likeCount != 0) {
                    prisednum_tv.setVisibility(View.VISIBLE);
                    prisednum_tv.setText(newsDetailBean.likeCount + "");
                }
                if (!TextUtils.isEmpty(newsDetailBean.summary)) {
                    // The expand arrow shows only when the shown text equals the stored summary;
                    // an empty summary hides the whole summary block.
                    if (summary.equals(tv_summary.getText().toString())) {
                        arrow_down.setVisibility(View.VISIBLE);
                    } else {
                        arrow_down.setVisibility(View.GONE);
                    }
                } else {
                    rl_summary.setVisibility(View.GONE);
                }
                // A non-empty recommendation list gets a new adapter on each load; otherwise only
                // the recommendation title is hidden.
                if (newsDetailBean.recommendArticles != null && newsDetailBean.recommendArticles.size() > 0) {
                    view_video_recomment.setVisibility(View.VISIBLE);
                    ll_recomment_title.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);
                    videoRecommentAdapter = new VideoRecommentAdapter(getActivity());
                    videoRecommentAdapter.list = newsDetailBean.recommendArticles;
                    videoRecommentAdapter.onCLickListener = cLickListener;
                    gridview.setAdapter(videoRecommentAdapter);
                } else {
                    ll_recomment_title.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Playlist handed to the player and to FourGNetView; netChangeResult reuses it with playIndex.
     */
    private List<PlayerBean> listPlay = new ArrayList<>();

    /**
     * Clears the playlist at once, then refills it from the channel's articles.
     */
    private void getSelection(String channelId, final PlayerBean playerBean) {
        listPlay.clear();
        // Requests up to 100 articles from the channel starting at 0L.
        HomBiz.getInstance().obtainNavNews(getActivity(), channelId, 0L, 100,
                new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int code, String msg, NavChildBean navChildBean) {
                        // An empty or failed response leaves listPlay empty and starts nothing.
                        if (navChildBean != null && navChildBean.articles != null && navChildBean.articles.size() > 0) {
                            for (int i = 0; i < navChildBean.articles.size(); i++) {
                                NewsListBean newsListBean = navChildBean.articles.get(i);
                                // Only articles of type 40 become playlist items.
                                if (newsListBean.articleType == 40) {
                                    PlayerBean playerBeanSelection1;
                                    playerBeanSelection1 = new PlayerBean();
                                    playerBeanSelection1.setTitle(newsListBean.title);
                                    playerBeanSelection1.setPlayTime(newsListBean.publishTime);
                                    playerBeanSelection1.setGlobalId(newsListBean.globalId);
                                    playerBeanSelection1.setShareUrl(newsListBean.href);
                                    playerBeanSelection1.setSummary(newsListBean.summary);
                                    // Items without extraJsonBean get no play URL or cover image.
                                    if (newsListBean.extraJsonBean != null) {
                                        playerBeanSelection1.setPlayUrl(newsListBean.extraJsonBean.url);
                                        //如果当前是有封面图的，那么用当前的；如果没有，则用extraJsonBean里面的
                                        if (!TextUtils.isEmpty(newsListBean.imageUrl))
                                            playerBeanSelection1.setCoverImage(newsListBean.imageUrl);
                                        else
                                            playerBeanSelection1.setCoverImage(newsListBean.extraJsonBean.imageUrl);
                                    }
                                    listPlay.add(playerBeanSelection1);
                                }
                            }
                            // playIndex becomes the position of the current globalId, and the last
                            // match wins. For example, ids [a, b, c] with current b give 1. With
                            // no match, playIndex keeps its earlier value.
                            for (int i = 0; i < listPlay.size(); i++) {
                                if (playerBean.getGlobalId().equals(listPlay.get(i).getGlobalId())) {
                                    playIndex = i;
                                }
                            }
                            // The same mobile-data check as in getData decides between the
                            // mobile-data view and handing the whole playlist to the player.
                            if (!isWindowClick) {
                                if (!NetTools.getInstance().isWifiActive(getActivity()) && !FourGNetView.show4GWifi && (!SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY))) {
                                    if (listPlay != null && listPlay.size() > 0)
                                        FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                                } else {
                                    JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex, 3);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Position of the current video in listPlay, set in getData and getSelection.
     */
    private int playIndex;

    private void getComment() {
        // Fetches comments for the current globalId and fills the list and comment header.
        HomBiz.getInstance().commentList(getActivity(), globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> list) {
                // The response can arrive after the activity has finished; no views are touched
                // then.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // An empty or null list returns here, so the comment section keeps whatever it
                // showed before.
                if (list == null || list.size() <= 0) {
                    return;
                } else {
                    list_comment.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                    comment_topline.setVisibility(View.VISIBLE);
                    // The adapter is created once and later given new lists through setList, along
                    // with the current globalId.
                    if (commentAdpater == null) {
                        commentAdpater = new CommentAdpater(getActivity());
                        commentAdpater.globalId = globalId;
                        commentAdpater.list = list;
                        list_comment.setAdapter(commentAdpater);
                    } else {
                        commentAdpater.globalId = globalId;
                        commentAdpater.setList(list);
                    }
                }


                // The reply count shows the response message text.
                replynum_tv.setText(msg);
                // More than three comments shows the "more" link; for example, 5 comments show it
                // and 3 hide it.
                if (list.size() > 3) {
                    morereply_tv.setVisibility(View.VISIBLE);
                } else {
                    morereply_tv.setVisibility(View.GONE);
                }
                comment_topline.setVisibility(View.VISIBLE);
                ll_comment_title.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Switches to a recommended video within this screen: clears the text, hides the per-video
     * sections, takes the new globalId and reloads.
     */
    VideoRecommentAdapter.onCLickListener cLickListener = new VideoRecommentAdapter.onCLickListener() {
        @Override
        public void click(NewsListBean newsListBean) {
            tv_title.setText("");
            tv_summary.setText("");
            view_bg.setVisibility(View.GONE);
            video_play_btn.setVisibility(View.GONE);
            ll_recomment_title.setVisibility(View.GONE);
            view_video_recomment.setVisibility(View.GONE);
            list_comment.setVisibility(View.GONE);
            comment_topline.setVisibility(View.GONE);
            morereply_tv.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            globalId = newsListBean.globalId + "";
            image_bg.setVisibility(View.GONE);
            // Cleared so that getData hands the new video to the player instead of treating it as
            // reattached.
            isWindowClick = false;
            checkVersion();
        }
    };

    /**
     * Set after the first statistical() call, so closeVideo reports viewing behaviour only once.
     */
    public boolean isDestory = false;

    /**
     * Pairs with addListener in initListener, so the foreground listener does not outlive this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.get(MyApplication.getApp()).removeListener(listener);
    }

    private void closeVideo() {
        // Resets the timer service with TIMER_KEY 0 and timeIndex 0.
        Intent intent = new Intent(MyApplication.instance, PlayerTimerService.class);
        intent.putExtra(PlayerTimerService.TIMER_KEY, 0).putExtra("timeIndex", 0);
        MyApplication.instance.startService(intent);

        // Order of teardown: unsubscribe player events, clear keep-screen-on, report behaviour
        // once, release the player unless it is in small mode, unregister the receiver, and finish
        // the activity.
        MediaEventBus.unRegister(this);
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!isDestory) {
            statistical();
            isDestory = true;
        }
        // A player in small mode keeps running in the floating window, so it and its static speed
        // and timing choices are left as they are.
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1f);
            JSBCMediaPlayerManager.getInstance().release();
            PlaySpeedFunView.VALUE_CURRENT_SELECT_PLAY_SPEED = -1f;
            TimingSetFunView.mStaticSelectedTiming = 0x00;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        ActivityRedirectUtils.finishLtr(getActivity());
    }

    /**
     * 用户行为采集
     */
    private void statistical() {
        // Viewing time in whole seconds: start 1000 ms and end 46500 ms give 45500 / 1000 = 45.
        // When no "prepare" event set start_time, 0 is sent.
        end_time = System.currentTimeMillis();
        long it = start_time == 0 ? 0 : (end_time - start_time) / 1000;
        BehaviourUtil.collectBehaviour(getActivity(), globalId, 40, it, "", 3, 0, 0, JSBCMediaPlayer.getInstance().getDuration());
    }

    @Override
    public void netChangeResult() {
        // Switching to mobile data pauses playback and shows the mobile-data view for the current
        // playlist before the base class handles the change.
        if (NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(getActivity())) {
            JSBCMediaPlayerManager.getInstance().pause();
            FourGNetView.showFourGView(getActivity(), listPlay, playIndex, true);
        }
        super.netChangeResult();
    }
    /**
     * Last fields parsed from a player event in onJSBCPlayerEvent.
     */
    public String type;
    public String key;
    public String msg;
    public String text;
    private int currentPlayDuation;

    /**
     * 视界视频详情收藏
     *
     * @param mContext
     * @param globalId
     * @param value
     * @param listener
     */
    public void collectVideo(Context mContext, String globalId, boolean value, OnHttpRequestListener<BaseBean> listener) {
        // Loads the collectMedia method by reflection and calls it with the inverted favourite
        // state; if the class or method is missing, the exception is printed and the listener is
        // never called, so no toast appears.
        try {
            Class albumBiz = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Object albumBizObj = albumBiz.newInstance();
            Method albumVersionCheck = albumBiz.getMethod("collectMedia", Context.class, String.class, boolean.class, OnHttpRequestListener.class);
            albumVersionCheck.invoke(albumBizObj, mContext, globalId, value, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
