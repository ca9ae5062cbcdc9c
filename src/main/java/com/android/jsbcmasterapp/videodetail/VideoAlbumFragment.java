/*
 * Shows a video album page: a player at the top sized to the screen width, the album's title and
 * cover, a strip of its channels and articles, and like, comment and share controls for the
 * current video. Album data goes from getData into the strip adapter, and from getPage into
 * videoGather, which builds the PlayerBean list handed to the shared JSBCMediaPlayerManager
 * singleton. Player events from MediaEventBus then push the current index and globalId back into
 * the strip highlight, the details and the comments. The static videoAlbumId and subscript, plus
 * the snapshot fields taken in onPause, let onResume rebuild the playlist. When Wi-Fi is not
 * active, playback goes through FourGNetView unless a flag or a stored preference allows it.
 */
package com.android.jsbcmasterapp.videodetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.biz.VideoDeailBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.AppUtils;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.videodetail.adapter.VideoAlbumAdapter;
import com.android.jsbcmasterapp.videodetail.adapter.VideoStripAdapter;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import demo.android.com.devlib.NoScrollListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registrations come in pairs across the lifecycle: the update broadcast receiver and the
 * keep-screen-on flag are set in onViewCreated and undone in onDestroy, and the MediaEventBus
 * subscription is made in onResume and dropped in onPause.
 */
public class VideoAlbumFragment extends BaseFragment {

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_brief;
    private ImageView image_icon;
    private RecyclerView my_grid;
    private TextView tv_title;

    private RelativeLayout top;
    /**
     * Layout mode passed to VideoAlbumMoreVideoDialog. morePopup stores 1 for the brief panel, 2
     * for the first strip row and 3 for later rows; the default of 2 holds until the first popup
     * opens.
     */
    private int playRow = 2;
    /**
     * This is static, so it outlives the fragment instance. It is cleared on back (in onBackPress
     * and on skin event 0). A new instance's "videoalbum_id" argument replaces it.
     */
    private static String videoAlbumId;
    /**
     * mVideoAlbumId is the album id snapshot taken in onPause. globalId is the article whose
     * details, comments, likes and favourite are shown, and it changes on strip taps, popup picks
     * and player "prepare" events.
     */
    private String mVideoAlbumId, globalId;
    /**
     * Snapshot of the static subscript taken in onPause and written back in onResume.
     */
    private int mSubscript = 0;
    /**
     * Index of the playing item within the current article list. It is static like videoAlbumId,
     * so a later instance starts from the value left here unless resetInfo zeroes it.
     */
    private static int subscript;
    /**
     * True when the page was opened from the floating small window. In that case the running
     * program is kept rather than replaced, so every setPrograms path below is skipped until a
     * strip or popup pick sets it back to false.
     */
    private boolean isWindowClick = false;
    public View view_bg;
    private NoScrollListView list_comment;
    private ImageButton allreply_btn, prisedbtn, image_share;
    private TextView replynum_tv, prisednum_tv, reply_edittext, morereply_tv;
    private VideoDetailBean newsDetailBean;
    private ReplyDialog replyDialog;
    private KeyboardWatcher keyboardWatcher;
    private LinearLayout ll_comment_title;
    private View comment_topline;
    private VideoStripAdapter stripAdapter;
    private CommentAdpater commentAdpater;
    private String channelId;

    private long lastClickTime = 0;

    /**
     * Both the strip "more" listener and the brief click listener read and update the same
     * lastClickTime. A tap at 5000 ms makes a tap on either one at 5600 ms be ignored (600 <
     * 1000), while a tap at 6100 ms goes through.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000; // 快速点击间隔

    private RelativeLayout rl_top;

    /**
     * mPlayStauts and playPosition are saved in onPause. playPosition holds the player position in
     * whatever unit getCurrentPosition returns, and the "prepare" event seeks back to it.
     */
    private int mPlayStauts;
    private int playPosition;
    private RelativeLayout rl_body;
    private XRecyclerView comment_recyclerView;
    private VideoAlbumMoreVideoDialog moreVideoDialog;
    private JSBCPlayerSkinView jsbcPlayerSkinView;
    /**
     * Position in listPlay of the program to start. It is set by matching globalIds, and the last
     * match wins.
     */
    private int playIndex;
    /**
     * Playlist handed to the player manager. videoGather rebuilds it in place, and the non-Wi-Fi
     * branches may shrink it to a single program.
     */
    private List<PlayerBean> listPlay = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here; every later read of the arguments in this class
        // makes the same assumption.
        globalId = getArguments().getString("globalId_string");
        // This fragment's own argument wins. Without one (back from the small window) the album
        // id left behind is kept.
        if (!TextUtils.isEmpty(getArguments().getString("videoalbum_id"))) {
            videoAlbumId = getArguments().getString("videoalbum_id");
        }
        isWindowClick = getArguments().getBoolean("isWindowClick");
        view_bg = view.findViewById(Res.getWidgetID("view_bg"));
        image_icon = (ImageView) view.findViewById(Res.getWidgetID("image_icon"));
        tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
        tv_time = (TextView) view.findViewById(Res.getWidgetID("tv_time"));
        tv_brief = (TextView) view.findViewById(Res.getWidgetID("tv_brief"));
        my_grid = (RecyclerView) view.findViewById(Res.getWidgetID("recycler_grid"));
        allreply_btn = (ImageButton) view.findViewById(Res.getWidgetID("allreply_btn"));
        prisedbtn = (ImageButton) view.findViewById(Res.getWidgetID("prisedbtn"));
        image_share = (ImageButton) view.findViewById(Res.getWidgetID("image_share"));
        replynum_tv = (TextView) view.findViewById(Res.getWidgetID("replynum_tv"));
        prisednum_tv = (TextView) view.findViewById(Res.getWidgetID("prisednum_tv"));
        reply_edittext = (TextView) view.findViewById(Res.getWidgetID("reply_edittext"));
        list_comment = (NoScrollListView) view.findViewById(Res.getWidgetID("list_comment"));
        ll_comment_title = (LinearLayout) view.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = view.findViewById(Res.getWidgetID("comment_topline"));
        rl_top = view.findViewById(Res.getWidgetID("rl_top"));
        top = (RelativeLayout) view.findViewById(Res.getWidgetID("top"));
        morereply_tv = (TextView) view.findViewById(Res.getWidgetID("morereply_tv"));
        rl_body = view.findViewById(Res.getWidgetID("rl_body"));
        tv_title = view.findViewById(Res.getWidgetID("tv_title"));

        // The player header and the top container both get the 16:9 size before initPlay attaches
        // the player to top. The small-window and play-type state is reset first, so initPlay
        // starts from a known mode.
        registerNetChangeReceiver();
        setTopSize(rl_top);
        setTopSize(top);
        DefinitionMsgUtil.onClearSmallWindow();
        JSBCMediaPlayerManager.getInstance().setPlayType(0);
        JSBCMediaPlayerManager.getInstance().configPath = "";

        initPlay();
        ViewTool.setListviewStyleVertical(getActivity(), my_grid);
        // 注册
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter(UPDATE_CHANNEL_ACTION));
        // Keeps the screen on while the page is alive; onDestroy clears the same flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stripAdapter = new VideoStripAdapter(getActivity());
        my_grid.setAdapter(stripAdapter);
        stripAdapter.setChangePerspectiveListener(new VideoAlbumAdapter.ChangePerspectiveListener() {
            @Override
            public void changePerspective(NewsListBean newsBean, int position) {
                isWindowClick = false;
                // An article type of 63 is handled as another album. Its globalId becomes both
                // videoAlbumId and globalId, and because the two are then equal, getData swaps
                // globalId for the new album's first article.
                if (newsBean.articleType == 63) {
                    videoAlbumId = newsBean.globalId;
                    globalId = videoAlbumId;
                    subscript = 0;
                    stripAdapter.playPosition = 0;
                    stripAdapter.onPlayVideoId = null;
                    getData();
                } else {
                    subscript = position;
                    getPage(newsBean.channelId);
                    stripAdapter.playPosition = position;
                    globalId = newsBean.globalId;
                    stripAdapter.onPlayVideoId = globalId;
                    getComment();
                    getDetail();
                    stripAdapter.notifyDataSetChanged();
                }
            }
        });
        stripAdapter.setMoreListener(new VideoStripAdapter.OnVideoStripMoreListener() {
            @Override
            public void onVideoStripMore(int position, NewsListBean newsBean) {
                //更多视频
                // 禁止快速点击
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {

                } else {
                    // The strip hands a ChildListBean here, and its navInfo must be set; its id
                    // becomes channelId for the popup.
                    ChildListBean childListBean = (ChildListBean) newsBean;
                    channelId = String.valueOf(childListBean.navInfo.id);
                    // Row position 0 opens the popup in layout 2 and later rows in layout 3, with
                    // the node name as the summary.
                    morePopup(null, position == 0 ? 2 : 3, childListBean.navInfo.nodeName);
                    // 更新点击时间
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

    }

    /**
     * Hooks share and back handling into the player skin only when the manager's skin is a
     * JSBCPlayerSkinView. Otherwise jsbcPlayerSkinView stays unset, and the favourite callbacks
     * below also write to it.
     */
    private void initPlayerView() {
        JSBCBaseSkinView baseSkinView = JSBCMediaPlayerManager.getInstance().getPlayerSkinView();
        if (baseSkinView instanceof JSBCPlayerSkinView) {
            jsbcPlayerSkinView = (JSBCPlayerSkinView) baseSkinView;
            jsbcPlayerSkinView.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                @Override
                public boolean onShareItemSelect(ShareDialog dialog, int shareItemId) {
                    // A share item id of 26 from the player skin routes to the same favourite
                    // toggle as the page's own share dialog. Returning false leaves the skin's own
                    // handling of the item in place.
                    if (shareItemId == 26) {
                        onToggleCollect();
                    }
                    return false;
                }
            });
            jsbcPlayerSkinView.setPlayerSkinViewEventListener(new JSBCBaseSkinView.OnPlayerSkinViewEventListener() {
                @Override
                public void onPlayerSkinViewEvent(int eventCode, Object object) {
                    // The skin's back button clears the album id and index, then calls
                    // BaseFragment's onBackPress directly. This class's onBackPress override,
                    // which also calls the manager's onBackPress, does not run on this path.
                    if (eventCode == JSBCBaseSkinView.PLAYERSKINVIEW_EVENT_BACK) {
                        videoAlbumId = null;
                        resetInfo();
                        VideoAlbumFragment.super.onBackPress();
                    }
                }
            }
            );
        }
    }

    /**
     * Sets the width to the screen width and the height to 9/16 of it, with the cast dropping the
     * fraction; a width of 1080 gives 1080 * 9 / 16 = 607.5, so 607.
     */
    public void setTopSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = MyApplication.width;
        layoutParams.height = (int) (MyApplication.width * 9 * 1.0 / 16);
        view.setLayoutParams(layoutParams);
    }

    /**
     * From the small window, the existing player is moved into top and toggled with playOrPause,
     * and the data load starts at once. Otherwise any floating window is cancelled through the
     * service and the player is paused, reset to speed 1.0 and released before anything loads.
     */
    private void initPlay() {
        if (isWindowClick) {
            JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
            JSBCMediaPlayerManager.getInstance().playOrPause();
            checkVersion();
            initPlayerView();
        } else {
            JSBCMediaPlayerManager.getInstance().pause();
            Intent intent = new Intent(getActivity(), FloatingWindowService.class);
            intent.putExtra(FloatingWindowService.CANCEL, "");
            getActivity().startService(intent);
            JSBCMediaPlayerManager.getInstance().setLiveBack(false);
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            // Posting defers the data load and skin hookup to the view's message queue. They run
            // after the release above and after the current setup call returns.
            view_bg.post(new Runnable() {
                @Override
                public void run() {
                    checkVersion();
                    initPlayerView();
                }
            });
        }
    }

    /**
     * Builds a one-off program from a detail bean; the share thumbnail is preferred as cover and
     * imageUrl is the fallback.
     */
    private void playNewUrl(VideoDetailBean bean) {
        PlayerBean newProgram = new PlayerBean();
        newProgram.setTitle(bean.title);
        newProgram.setPlayUrl(bean.url);
        newProgram.setGlobalId(bean.globalId);
        newProgram.setShareUrl(bean.href);
        newProgram.setSummary(bean.summary);
        newProgram.viewCount = bean.viewCount;
        newProgram.setPlayTime(bean.publishTime);
        if (!TextUtils.isEmpty(bean.shareThumbnail)) {
            newProgram.setCoverImage(bean.shareThumbnail);
        } else {
            newProgram.setCoverImage(bean.imageUrl);
        }
        // Finds where this globalId sits in listPlay. If no entry matches, playIndex keeps its
        // previous value.
        for (int i = 0; i < listPlay.size(); i++) {
            if (newProgram.getGlobalId().equals(listPlay.get(i).getGlobalId())) {
                playIndex = i;
            }
        }
        // Plays the whole list when Wi-Fi is active, when FourGNetView.show4GWifi is set, or when
        // the WEEK_KEEP_PLAY preference is true. Otherwise listPlay is cut to this one program and
        // FourGNetView is shown.
        if (!isWindowClick) {
            if (NetTools.getInstance().isWifiActive(getActivity()) || FourGNetView.show4GWifi ||
                    SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex, 2);
            } else {
                listPlay.clear();
                listPlay.add(newProgram);
                if (listPlay != null && listPlay.size() > 0) {
                    FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                }
            }
        }
    }

    /**
     * getData needs Urls.serverMap. If the map is empty the app version request runs first, and
     * getData follows whatever that request's status.
     */
    public void checkVersion() {
        if (Urls.serverMap != null && Urls.serverMap.size() != 0) {
            getData();
        } else {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int status, String msg, AppVersionBean result) {
                    getData();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A failure to load the font asset is only printed; the padding change still applies.
     */
    private void setFont(TextView tv_down_text) {
        try {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "SourceHanSerifCN-Heavy.otf");
            tv_down_text.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_down_text.setIncludeFontPadding(false);
    }

    /**
     * Fetches up to 100 articles of the channel, starting at 0, and turns them into the playlist
     * through videoGather; a null result leaves the current playlist alone.
     */
    private void getPage(String channelId) {
        VideoDeailBiz.getInstance().obtainAlbumPage(getActivity(), channelId, 0, 100, AppSettingConfig.appID, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int resultCode, String msg, VideoDetailBean result) {
                if (null != result) {
                    videoGather(result.articles);
                }
            }
        });
    }

    /**
     * Loads the album by videoAlbumId and fills the header, strip and counts. The click and
     * keyboard listeners below are attached when the request is sent, not when it returns, so each
     * of them checks newsDetailBean and shows a toast while it is still null.
     */
    private void getData() {
        VideoDeailBiz.getInstance().obtainVideoAlbum(getActivity(), videoAlbumId, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int resultCode, String msg, final VideoDetailBean bean) {
                if (null != bean) {
                    newsDetailBean = bean;
                    // Only a moduleType argument of 0 (or none) clears the saved index and strip
                    // play status before the new album is shown.
                    if ((getArguments().getInt("moduleType", 0) == 0)) {
                        resetInfo();
                    }
                    tv_time.setText(bean.subtitle);
                    Glide.with(getActivity()).load(bean.imageUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            image_icon.setImageResource(Res.getMipMapID("img_default"));
                            if (AppSettingConfig.corner != 0) {
                                ViewTool.setViewRound(image_icon, NewsHolderUtil.getRadius(getActivity()));
                            }
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            if (drawable != null) {
                                int bitmapWidth = drawable.getIntrinsicWidth();
                                int bitmapHeight = drawable.getIntrinsicHeight();
                                // The cover is capped at 53 dp high and 84 dp wide, keeping its
                                // aspect ratio. At 3 px per dp a 300x200 image gets height
                                // min(159, 200) = 159 and width min(159 * 300 / 200 = 238, 252) =
                                // 238.
                                int height = Math.min(Utils.dip2px(getActivity(), 53), bitmapHeight);
                                ViewGroup.LayoutParams layoutParams = image_icon.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = Math.min(height * bitmapWidth / bitmapHeight, Utils.dip2px(getActivity(), 84));
                                image_icon.setLayoutParams(layoutParams);
                                if (AppSettingConfig.corner != 0) {
                                    ViewTool.setViewRound(image_icon, NewsHolderUtil.getRadius(getActivity()));
                                }
                            }
                        }
                    });
                    // Loads the same URL straight into image_icon; the target above only resizes
                    // it and rounds its corners, or sets the default image on failure.
                    Glide.with(getActivity()).load(bean.imageUrl).into(image_icon);
                    setFont(tv_name);
                    tv_name.setText(bean.title);

                    // Without a first channel holding at least one article, only the title,
                    // subtitle and cover are shown, and comments, details and the playlist are not
                    // requested.
                    if (bean.childrenChannels == null || bean.childrenChannels.isEmpty()
                            || ((ChildListBean) bean.childrenChannels.get(0)).articles == null
                            || ((ChildListBean) bean.childrenChannels.get(0)).articles.isEmpty()) {
                        return;
                    }
                    NewsListBean firstBean = ((ChildListBean) bean.childrenChannels.get(0)).articles.get(0);
                    // When the page was opened with the album id as globalId, the first article
                    // takes its place. Opened with globalId "A" and videoalbum_id "A", globalId
                    // becomes the first article's id before comments and details are fetched.
                    if (!TextUtils.isEmpty(globalId) && !TextUtils.isEmpty(videoAlbumId) && globalId.equals(videoAlbumId)) {
                        globalId = firstBean.globalId;
                    }
                    getComment();
                    getDetail();
                    getPage(firstBean.channelId);
                    stripAdapter.onPlayVideoId = globalId;
                    stripAdapter.playPosition = subscript;
                    stripAdapter.setChildrenChannels(bean.childrenChannels);
                    stripAdapter.notifyDataSetChanged();
                    // The like and comment counts from the first article are shown only when
                    // non-zero; getCount later overwrites them with the detail request's values.
                    if (firstBean.likeCount != 0) {
                        prisednum_tv.setVisibility(View.VISIBLE);
                        prisednum_tv.setText("" + firstBean.likeCount);
                    }
                    if (firstBean.commentCount != 0) {
                        replynum_tv.setText("" + firstBean.commentCount);
                        replynum_tv.setVisibility(View.VISIBLE);
                    }
                    // A tap on the subtitle acts as a tap on the brief, so both share the
                    // fast-click check and open the popup in layout 1.
                    tv_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_brief.performClick();
                        }
                    });
                    tv_brief.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 禁止快速点击
                            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {

                            } else {
                                morePopup(bean, 1, "");
                                // 更新点击时间
                                lastClickTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            }
        });
        // The "all replies" and "more replies" buttons both open the comment list for the current
        // globalId, and only when details are loaded and allowComment is not 0.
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
                startActivity(new Intent(getActivity(), CommentListActivity.class).
                        putExtra("globalId", globalId));
            }
        });
        morereply_tv.setOnClickListener(new View.OnClickListener() {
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
                startActivity(new Intent(getActivity(), CommentListActivity.class).
                        putExtra("globalId", globalId));
            }
        });
        reply_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), Res.getString("video_data_empty"));
                    return;
                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("comment_prohibit"));
                    return;
                }
                // Request code 10000 goes to the login proxy; onActivityResult refreshes the
                // comments when that request returns RESULT_OK.
                if (Configs.isLoginProxy(getActivity(),
                        10000, null)) {
                    showReplyDialog();
                }
            }
        });
        prisedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), Res.getString("video_data_empty"));
                    return;
                }
                if (newsDetailBean.allowLike == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("like_prohibit"));
                    return;
                }
                // A like already recorded only shows the success toast again, so the like count
                // cannot be raised twice from this page.
                if (newsDetailBean.isLiked == 1) {
                    ToastUtils.showToast(getActivity(), Res.getString("like_success"));
                    return;
                }
                prise();
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // When the soft keyboard hides, any open reply dialog and the comment adapter's dialog are
        // dismissed.
        keyboardWatcher = KeyboardWatcher.get().
                init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
                    @Override
                    public void onKeyboardStateChange(boolean isShowKeyboard, int keyboardHeight) {
                        if (!isShowKeyboard) {
                            if (replyDialog != null) {
                                replyDialog.dismiss();
                            }
                            if (commentAdpater != null) {
                                commentAdpater.disMissDialog();
                            }
                        }
                    }
                });
    }

    //获取详情数据
    private void getDetail() {
        // Fetches details for the current globalId, stores them as newsDetailBean for the like,
        // comment, share and favourite actions, and refreshes the counts.
        VideoDeailBiz.getInstance().obtainVideoDetail(getActivity(), globalId, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int resultCode, String msg, VideoDetailBean result) {
                if (null != result) {
                    newsDetailBean = result;
                    getCount(result);
                }
            }
        });
    }

    /**
     * Rebuilds listPlay from the article list and keeps the list for onResume. The program at
     * subscript before the rebuild decides playIndex, so the same video stays selected.
     */
    private void videoGather(List<NewsListBean> list) {
        this.list = list;
        listPlay.clear();
        if (list != null && !list.isEmpty()) {
            // subscript must be a valid index into the non-empty list when this runs.
            String oldGlobalId = list.get(subscript).getGlobalId();
            for (int i = 0; i < list.size(); i++) {
                NewsListBean bean = list.get(i);
                PlayerBean newProgram = new PlayerBean();
                newProgram.setTitle(bean.title);
                newProgram.setId(videoAlbumId);
                newProgram.setGlobalId(bean.globalId);
                newProgram.setShareUrl(bean.href);
                newProgram.setSummary(bean.summary);
                newProgram.viewCount = bean.viewCount;
                newProgram.setPlayTime(bean.publishTime);
                // An article without extra JSON gets no play URL or cover, though it is still
                // added to the playlist.
                if (bean.extraJsonBean != null) {
                    newProgram.setPlayUrl(bean.extraJsonBean.url);
                    if (!TextUtils.isEmpty(bean.imageUrl)) {
                        newProgram.setCoverImage(bean.imageUrl);
                    } else {
                        newProgram.setCoverImage(bean.extraJsonBean.imageUrl);
                    }
                }
                // Example: with subscript 2 and the same article still third in the new list,
                // playIndex becomes 2.
                if (oldGlobalId.equals(newProgram.getGlobalId())) {
                    playIndex = i;
                }
                listPlay.add(newProgram);
            }
            // Same network check as playNewUrl. Here listPlay is never shortened, and FourGNetView
            // gets the full list at playIndex.
            if (!isWindowClick) {
                if (NetTools.getInstance().isWifiActive(getActivity()) || FourGNetView.show4GWifi ||
                        SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                    JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex, 2);
                } else {
                    if (listPlay != null && listPlay.size() > 0) {
                        FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Opens the "more videos" dialog with the current globalId and channelId. The summary is the
     * brief's text when a bean is given, or the node name from the strip.
     */
    private void morePopup(final NewsListBean bean, final int playRow, final String nodeName) {
        this.playRow = playRow;
        moreVideoDialog = new VideoAlbumMoreVideoDialog(getActivity(), playRow);
        moreVideoDialog.setGlobalId(globalId)
                .setChannelId(channelId).setSummary(bean != null ? bean.summary : nodeName).
                setChangePerspectiveListener(new VideoAlbumAdapter.ChangePerspectiveListener() {
                    @Override
                    public void changePerspective(NewsListBean newsBean, int position) {
                        subscript = position;
                        stripAdapter.playPosition = position;
                        isWindowClick = false;
                        globalId = newsBean.globalId;
                        stripAdapter.onPlayVideoId = globalId;
                        // The dialog's own article list becomes the playlist, so subscript must be
                        // set to the picked position before videoGather reads it.
                        videoGather(moreVideoDialog.getMlist());
                        getComment();
                        getDetail();
                        stripAdapter.notifyDataSetChanged();
                        // Posted so the strip's first row has been rebound after
                        // notifyDataSetChanged before it is asked to scroll to the picked item.
                        my_grid.post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder childViewHolder = my_grid.findViewHolderForAdapterPosition(0);
                                if (childViewHolder instanceof VideoStripAdapter.VideoStripViewHolder) {
                                    ((VideoStripAdapter.VideoStripViewHolder) (childViewHolder)).scrollListView(subscript);
                                }
                            }
                        });
                    }
                });
        moreVideoDialog.show();
    }

    @Override
    public boolean dispatchBackEvent() {
        return super.dispatchBackEvent();
    }

    /**
     * The reply dialog posts against the current globalId, and the comments are reloaded when it
     * finishes.
     */
    private void showReplyDialog() {
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    /**
     * Applies like state and counts from fresh details. commentCount is kept in both branches so
     * the broadcast receiver can increment it, and zero counts hide their labels.
     */
    private void getCount(VideoDetailBean bean) {
        if (bean.isLiked == 1) {
            prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
        } else {
            prisedbtn.setImageResource(Res.getMipMapID("icon_praise"));
        }

        if (bean.commentCount != 0) {
            commentCount = bean.commentCount;
            replynum_tv.setText("" + bean.commentCount);
            replynum_tv.setVisibility(View.VISIBLE);
        } else {
            commentCount = bean.commentCount;
            replynum_tv.setVisibility(View.GONE);
        }
        if (bean.likeCount != 0) {
            prisednum_tv.setVisibility(View.VISIBLE);
            prisednum_tv.setText("" + bean.likeCount);
        } else {
            prisednum_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page 1 of comments for globalId. A fresh adapter is built for each non-empty
     * result, and an empty or null result hides the whole comment block.
     */
    private void getComment() {
        HomBiz.getInstance().commentList(getActivity(), globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int resultCode, String msg, ArrayList<CommentBean> list) {
                if (null != list && list.size() > 0) {
                    list_comment.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                    comment_topline.setVisibility(View.VISIBLE);
                    commentAdpater = new CommentAdpater(getActivity());
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = list;
                    list_comment.setAdapter(commentAdpater);
                    // "More replies" is shown only when the result holds more than 3 comments.
                    if (list.size() > 3) {
                        morereply_tv.setVisibility(View.VISIBLE);
                    } else {
                        morereply_tv.setVisibility(View.GONE);
                    }
                    comment_topline.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                } else {
                    list_comment.setVisibility(View.GONE);
                    ll_comment_title.setVisibility(View.GONE);
                    comment_topline.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears the static album id and index so a later instance does not pick them up, then lets
     * the player manager handle back.
     */
    @Override
    public void onBackPress() {
        resetInfo();
        videoAlbumId = null;
        JSBCMediaPlayerManager.getInstance().onBackPress();
    }

    /**
     * The strip play status is static on VideoStripAdapter and is reset only once this page has
     * built its adapter.
     */
    private void resetInfo() {
        subscript = 0;
        if (null != stripAdapter) {
            VideoStripAdapter.playStauts = 0;
        }
    }

    /**
     * Switching to mobile data pauses playback and shows FourGNetView over the current list, with
     * true as the last argument where the load paths pass false.
     */
    @Override
    public void netChangeResult() {
        int type = NetTools.getInstance().getNetworkState(getActivity());
        if (NetTools.NET_MOBILE == type) {
            JSBCMediaPlayerManager.getInstance().pause();
            FourGNetView.showFourGView(getActivity(), listPlay, playIndex, true);
        }
        super.netChangeResult();
    }

    /**
     * Set to 1 by onPause and back to 0 when onResume restarts playback.
     */
    public int statePlay = 0;

    /**
     * Subscribes to player events before restoring state, so the "prepare" event that follows a
     * restart reaches onJSBCPlayerEvent.
     */
    @Override
    public void onResume() {
        MediaEventBus.register(this);
        super.onResume();
        // The saved album, index and strip status are restored only when initContext returns true
        // and onPause has run; the playlist is rebuilt from the kept article list.
        if (JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2)) {
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
            if (mVideoAlbumId != null) {
                if (stripAdapter != null) {
                    VideoStripAdapter.playStauts = mPlayStauts;
                    stripAdapter.notifyDataSetChanged();
                }
                videoAlbumId = mVideoAlbumId;
                subscript = mSubscript;
                if (list != null) {
                    videoGather(list);
                }
            }
        }
        // A page opened from the small window is not restarted here; its playback was already
        // resumed in initPlay.
        if (!isWindowClick) {
            JSBCMediaPlayerManager.getInstance().start();
            statePlay = 0;
        }
    }

    /**
     * Saves album id, index, strip status and play position for onResume and the "prepare" seek.
     */
    @Override
    public void onPause() {
        MediaEventBus.unRegister(this);
        mVideoAlbumId = videoAlbumId;
        mSubscript = subscript;
        mPlayStauts = VideoStripAdapter.playStauts;
        playPosition = JSBCMediaPlayerManager.getInstance().getCurrentPosition();
        super.onPause();
        // While the small window plays, playback continues. Otherwise the player is paused unless
        // the manager's statePlay is already 1, and statePlay becomes 1 in both branches.
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            if (JSBCMediaPlayerManager.getInstance().statePlay == 1) {
                statePlay = 1;
            } else {
                JSBCMediaPlayerManager.getInstance().pause();
                statePlay = 1;
            }
        }
    }

    /**
     * Stops the timer service, reports viewing time once, and releases the player unless it now
     * lives in the small window.
     */
    @Override
    public void onDestroy() {
        //不再走在线定时
        Intent intentTiming = new Intent(MyApplication.instance, PlayerTimerService.class);
        // A timer value of 0 and time index 0 are sent to the timer service.
        intentTiming.putExtra(PlayerTimerService.TIMER_KEY, 0).putExtra("timeIndex", 0);
        MyApplication.instance.startService(intentTiming);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // isDestory makes sure the viewing time is reported only once.
        if (!isDestory) {
            statistical();
            isDestory = true;
        }
        // Speed, timing selection and the player itself are reset only when playback has not moved
        // to the small window, so a floating window keeps playing.
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            PlaySpeedFunView.VALUE_CURRENT_SELECT_PLAY_SPEED = -1.0f;
            TimingSetFunView.mStaticSelectedTiming = 0;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    //点赞
    private void prise() {
        // Likes the current globalId; the server message is shown whatever the result.
        HomBiz.getInstance().prise(getActivity(), globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int resultCode, String msg, BaseBean result) {
                ToastUtils.showToast(getActivity(), msg);
                if (resultCode == 200) {
                    // On status 200 the label shows the cached count plus one; a like count of 4
                    // becomes "5", and isLiked is set so a second tap is blocked.
                    prisednum_tv.setText("" + (newsDetailBean.likeCount + 1));
                    prisednum_tv.setVisibility(View.VISIBLE);
                    newsDetailBean.isLiked = 1;
                    prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                }
            }
        });
    }

    /**
     * Fields of the last player event parsed in onJSBCPlayerEvent.
     */
    public String type, key, text, msg;
    public long start_time, end_time;

    /**
     * Reports whole seconds since the last "prepare"; with start_time at 10000 ms and end_time at
     * 73500 ms that is 63. A start_time of 0 (never prepared) reports 0.
     */
    private void statistical() {
        end_time = System.currentTimeMillis();
        long time = start_time == 0 ? 0 : (end_time - start_time) / 1000;
        BehaviourUtil.collectBehaviour(getActivity(), globalId, 40,
                time, "", 3, 0, 0,
                JSBCMediaPlayer.getInstance().getDuration());
    }

    public ShareDialog shareDialog;

    /**
     * Needs loaded details; the dialog's title, summary, image and link all come from
     * newsDetailBean.
     */
    public void share() {
        if (newsDetailBean == null) {
            ToastUtils.showToast(getActivity(), "获取数据为空");
            return;
        }
        // JsonUtils.checkStringIsNull picks between the share thumbnail and imageUrl for the
        // dialog image.
        shareDialog = new ShareDialog(getActivity(), false, ((VideoDetailBean) newsDetailBean).title, newsDetailBean.summary,
                JsonUtils.checkStringIsNull(newsDetailBean.shareThumbnail) ? newsDetailBean.shareThumbnail : newsDetailBean.imageUrl, newsDetailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.docFrom = newsDetailBean.articleFrom;
        shareDialog.globalId = newsDetailBean.getGlobalId();
        // 屏蔽哪些渠道请配置filterPlatform
        shareDialog.filterPlatform = new int[]{27};
        // The current favourite state is passed in, so the dialog's favourite item matches it when
        // shown.
        shareDialog.IsFavourited = ((VideoDetailBean) (newsDetailBean)).isFavourite;
        shareDialog.show();
    }

    /**
     * Dismisses the share dialog on any item, then toggles the favourite for item id 26, as the
     * player skin listener does.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int itemId) {
            if (null != shareDialog) {
                shareDialog.dismiss();
            }
            if (itemId == 26) {
                onToggleCollect();
            }

        }
    };

    public static final String TAG = "videodetail";

    /**
     * 通过反射获取用户是否登录的状态值
     */
    private boolean loginCheck(Context context) {
        // Loads the login class by name through reflection and calls its checkIsLogin. Any
        // failure, or a result that is not a Boolean, makes this method return true.
        try {
            Class cl = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase." +
                    "VojsUserBiz");
            Constructor con = cl.getDeclaredConstructor();
            con.setAccessible(true);
            Object obj = con.newInstance();
            Method method = cl.getMethod("checkIsLogin", Context.class);
            Object ret = method.invoke(obj, context);
            if (ret instanceof Boolean) {
                return (boolean) ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reused request list for deleting favourites; cancalCollect clears it so it only ever holds
     * the current globalId.
     */
    ArrayList<String> globalIds = new ArrayList<>();

    /**
     * 分享功能中的收藏逻辑，包括视频详情页分享功能和播放页的分享功能
     */
    private void onToggleCollect() {
        // Both the reflected login check and loaded details are required; otherwise the toggle is
        // only logged.
        boolean isLogin = loginCheck(getContext());
        if (!isLogin) {
            Log.i(TAG, "onToggleCollect: need login");
            return;
        }
        if (newsDetailBean == null) {
            Log.w(TAG, "shareItemClick: news detail bean is null");
            return;
        }
        boolean isCollect = newsDetailBean.isFavourite == 1;

        // For one specific package name the favourite goes through the reflected collectVideo,
        // asking for the opposite of the current state.
        if (!TextUtils.isEmpty(AppUtils.getPackageName(getActivity())) && AppUtils.getPackageName(getActivity()).equals("com.android.microradio")) {
            collectVideo(getContext(), newsDetailBean.getGlobalId(), !isCollect, new OnHttpRequestListener<BaseBean>() {
                @Override
                public void onResult(int resultCode, String msg, BaseBean result) {
                    // On status 200 the local favourite flag flips (1 becomes 0, 0 becomes 1) and
                    // the new value is pushed to the player skin and to any share dialog.
                    if (resultCode == 200) {
                        ToastUtils.showShort(getContext(), msg);
                        // 本地修改收藏状态
                        int cFav = (((VideoDetailBean) newsDetailBean).isFavourite == 1 ? 0 : 1);
                        ((VideoDetailBean) newsDetailBean).isFavourite = cFav;
                        // 修改播放器界面的收藏状态
                        jsbcPlayerSkinView.setFavourite(cFav);
                        if (shareDialog != null) {
                            shareDialog.isFavourite = cFav;
                        }
                    } else {
                        ToastUtils.showShort(getContext(), String.valueOf(msg));
                    }
                }
            });
        } else {
            // Other packages go through the login proxy, then add or remove the favourite based on
            // the cached flag.
            if (Configs.isLoginProxy(getActivity(),
                    10000, null)) {
                if (((VideoDetailBean) newsDetailBean).isFavourite == 0) {
                    collect();
                } else {
                    cancalCollect();
                }
            }
        }
    }

    //收藏
    private void collect() {
        // Adds the favourite for globalId; on status 200 the cached flag and the player skin show
        // 1.
        HomBiz.getInstance().collection(getActivity(), globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int resultCode, String msg, BaseBean result) {
                ToastUtils.toast(getActivity(), msg);
                if (resultCode == 200) {
                    ((VideoDetailBean) newsDetailBean).isFavourite = 1;
                    jsbcPlayerSkinView.setFavourite(((VideoDetailBean) newsDetailBean).isFavourite);
                }
            }
        });
    }

    //取消收藏
    private void cancalCollect() {
        // Removes the favourite through deleteRecord with record type 3; on status 200 the cached
        // flag and the player skin show 0.
        globalIds.clear();
        globalIds.add(globalId);
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int resultCode, String msg, BaseBean result) {
                ToastUtils.toast(getActivity(), msg);
                if (resultCode == 200) {
                    ((VideoDetailBean) newsDetailBean).isFavourite = 0;
                    jsbcPlayerSkinView.setFavourite(((VideoDetailBean) newsDetailBean).isFavourite);
                }
            }
        });
    }

    /**
     * 通过反射调用收藏接口
     * */
    public void collectVideo(Context context, String globalId, boolean isCollect, OnHttpRequestListener<BaseBean> onHttpRequestListener) {
        // Creates the album class by name with its no-argument constructor and calls collectMedia.
        // Failures are only printed, so the listener is never called in that case.
        try {
            Class cl = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Object obj = cl.newInstance();
            Method method = cl.getMethod("collectMedia", Context.class, String.class, boolean.class, OnHttpRequestListener.class);
            method.invoke(obj, context, globalId, isCollect, onHttpRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Action for the local broadcast that this page listens to while its view exists.
     */
    public static final String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_small_player";
    /**
     * A "change" extra of "yes" bumps commentCount by one and reloads the comments. Any other
     * value, including a missing extra, finishes the host activity.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isComment = intent.getStringExtra("change");
            if ("yes".equals(isComment)) {
                replynum_tv.setVisibility(View.VISIBLE);
                commentCount++;
                getComment();
                replynum_tv.setText(commentCount + "");
            } else {
                getActivity().finish();
            }
        }
    };
    /**
     * Comment total shown in replynum_tv; getCount sets it and the broadcast receiver increments
     * it.
     */
    private int commentCount;
    public boolean isDestory = false;

    /**
     * Called by MediaEventBus between onResume and onPause with player events whose string form is
     * JSON.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object object) {
        try {
            // Any parse error, or a null current program during "prepare", ends in the catch
            // below, and the event is dropped.
            JSONObject jsonObject = new JSONObject(object.toString());
            type = jsonObject.optString("type");
            key = jsonObject.optString("key");
            text = jsonObject.optString("text");
            if (!TextUtils.isEmpty(type) && type.equals("state")) {
                msg = jsonObject.optString("msg");
                // Completion needs no action here; moving to the next item comes as a separate
                // "play next" event.
                if (msg.equals("complete")) {
                    return;
                }
                // On "prepare", seek to the position saved in onPause, but only if it is positive.
                // It is then zeroed, so the seek happens once per pause. The player's current
                // index and program then drive subscript, globalId and the strip highlight, and
                // start_time marks the start of playback, as on the detail page.
                if (msg.equals("prepare")) {
                    start_time = System.currentTimeMillis();
                    if (playPosition > 0) {
                        JSBCMediaPlayerManager.getInstance().seekTo(playPosition);
                    }
                    playPosition = 0;
                    subscript = JSBCMediaPlayerManager.getInstance().getPlayIndex();
                    globalId = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId();
                    VideoStripAdapter.playStauts = 1;//准备播放
                    stripAdapter.onPlayVideoId = globalId;
                    stripAdapter.playPosition = subscript;
                    stripAdapter.notifyDataSetChanged();
                } else if (msg.equals("play next")) {
                    if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null) {
                        subscript = JSBCMediaPlayerManager.getInstance().getPlayIndex();
                        if (subscript == listPlay.size()) {
                            subscript = 0;
                            playNewUrl1(listPlay.get(0));
                        } else {
                            playNewUrl1(listPlay.get(subscript));
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("text")) {
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals("title")) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a RESULT_OK from request 10000, the login proxy used before replying, reloads the
     * comments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10000:
                getComment();
                break;
        }
    }

    /**
     * Last article list given to videoGather; onResume rebuilds the playlist from it.
     */
    List<NewsListBean> list;

    /**
     * Copies a program from listPlay, makes it the current globalId and reloads its details, then
     * starts it under the same network rules as playNewUrl.
     */
    private void playNewUrl1(PlayerBean bean) {
        PlayerBean newProgram = new PlayerBean();
        newProgram.setTitle(bean.getTitle());
        newProgram.setPlayUrl(bean.getPlayUrl());
        newProgram.setGlobalId(bean.getGlobalId());
        newProgram.setShareUrl(bean.getShareUrl());
        newProgram.setSummary(bean.getSummary());
        newProgram.viewCount = bean.viewCount;
        newProgram.setPlayTime(bean.getPublishTime());
        newProgram.setCoverImage(bean.getCoverImage());
        globalId = bean.getGlobalId();
        getDetail();
        for (int i = 0; i < listPlay.size(); i++) {
            if (newProgram.getGlobalId().equals(listPlay.get(i).getGlobalId())) {
                playIndex = i;
            }
        }
        if (!isWindowClick) {
            if (NetTools.getInstance().isWifiActive(getActivity()) || FourGNetView.show4GWifi ||
                    SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex, 2);
            } else {
                listPlay.clear();
                listPlay.add(newProgram);
                // The list now holds only this program, so its index is 0.
                playIndex = 0;
                if (listPlay != null && listPlay.size() > 0) {
                    FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                }
            }
        }
    }
}
