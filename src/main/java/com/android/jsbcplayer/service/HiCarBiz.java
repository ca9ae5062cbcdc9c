/*
 * Connects the app's shared player and catalogue to a car unit through an
 * android.media.session.MediaSession. Once hasHiCar is set, setCallback stores the session, which
 * may first fetch the startup domain configuration. initSessionCompat then registers a callback
 * that turns the car's custom actions (queue loading per tab, play mode, favourite, dialog
 * buttons, payment check) and its transport controls into calls on the player manager and the
 * app's list services. Each list page is turned into QueueItems whose media ids take the form
 * parent + "_" + item id, and it goes back to the car as a session event with a result code, total
 * size and page index. Paging cursors and the radio lists live in fields of the single instance,
 * and several app modules are reached by reflection through their class names.
 */
package com.android.jsbcplayer.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.PlayHistoryUtils;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.imuxuan.floatingview.FloatingView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 华为车机业务类
 */
public final class HiCarBiz {
    /**
     * 每页取回多少个item数据
     */
    private static final int PAGE_SIZE = 75;
    /**
     * 分页时上报的列表总数
     */
    private static final int MAX_PAGE_SIZE = 225;

    //orderIndex偏移量(广播电台分页)
    private long radioOrderIndex;
    //orderIndex偏移量(我订阅的和我的收藏)
    private long myDataOrderIndex;
    //orderIndex偏移量(专辑音频列表)
    private long playListOrderIndex;
    //orderIndex偏移量(优悦听列表)
    private Map<String, Long> orderIndexMap = new HashMap<>();
    //优选听首页数据缓存
    private Map<String, List<NewsListBean>> enjoyListCacheMap = new HashMap<>();
    //广播列表数据(转播放器)
    private List<PlayerBean> radioPlayList = new ArrayList<>();
    //广播列表数据(不分页)
    private List<PlayerBean> radioPlayListFromApp = new ArrayList<>();
    //广播列表数据(华为专用)
    private ArrayList<MediaSession.QueueItem> radioResults = new ArrayList<>();
    //广播列表(我的收藏)
    private Map<String, ArrayList<MediaSession.QueueItem>> radioResultsListMap = new HashMap<>();
    //广播id
    private ArrayList<String> radioIds = new ArrayList<>();
    //广播列表数据(来自app)
    private ArrayList<MediaSession.QueueItem> radioResultsFromApp = new ArrayList<>();
    //频道ID
    String id;
    //tab类型标识
    String tabId;
    /**
     * Media id of the item last picked on the car, in the form parent + "_" + item id, for example
     * "tab_1_55_abc". getMediaId rewrites its last segment with the playing program's id.
     * addPlayList and setPlayButtonEnable take the part before the last "_" as the parent id they
     * report.
     */
    private String mediaId;
    //首次加载广播列表时的第一个广播，用于中控台直接播放
    NewsListBean firstRadioLiveModel;
    //判断是否有华为车机
    private boolean hasHiCar;
    //前端数据是否初始化
    private int appConfigInitState;
    /**
     * Set by the first checkAppConfigInit call and never cleared in this class, so the startup
     * configuration request and callback setup go through that method at most once per process.
     */
    private boolean hasCheckAppConfigInit;
    //播放来自历史播放的数据
    private int isFromHistory;
    //初始化类型
    private int initType;
    //是否正在添加广播列表
    private boolean isAdding;
    /**
     * Session passed in by setCallback. Once it is non-null, later setCallback calls return early,
     * so the first session stays in use for the life of the singleton.
     */
    MediaSession mSessionCompat;
    /**
     * Context saved by setCallback; hasInit reports whether it is set, and the reflective network
     * calls and the callback's loaders run with it.
     */
    Context context;
    //判断是否首次加载广播
    boolean isLanuchHiCar = true;
    //播放专辑列表时，添加映射（channelId : 栏目id）
    private Map<String, String> playListChannelIdMap = new HashMap<>();
    //当前元数据
    private MediaMetadata currentMetadata;
    //判断是否已经提示过移动网络状态
    private boolean hasShowMobileNetPrompt;
    /**
     * Titles of the three fixed rows of tab_3. A row's index is sent as its "position", and
     * loadMyDataDetail maps that index to a request: 0 and 1 to the collect list, 2 to
     * subscriptions.
     */
    private static final String[] MY_DATA = {"播放历史", "我的收藏", "我的订阅"};
    /**
     * Icon URLs paired by index with MY_DATA; loadMyData walks MY_DATA's length and reads this
     * array at the same index, so both arrays must keep the same length.
     */
    private static final String[] MY_DATA_ICONS = {"https://image.example/images/2022/06/22/202206221655461655888146362_741_b.png",
            "https://image.example/images/2022/06/22/202206221656361655888196548_106_b.png",
            "https://image.example/images/2022/07/06/202207061126321657077992263_389_b.png"};

    /**
     * Lazy holder: the JVM initialises this nested class, and so builds the single instance, only
     * on the first getInstance call, and class initialisation guarantees that concurrent first
     * calls still see one instance.
     */
    private static final class HiCarBizInstance {
        private static final HiCarBiz instance = new HiCarBiz();
    }

    public static HiCarBiz getInstance() {
        return HiCarBizInstance.instance;
    }

    /**
     * Rebuilds mediaId from the player's current program. Live playback gives "tab_0_" + playId.
     * On-demand playback with an empty or tab_0 mediaId gives "tab_3_" + playId. Otherwise the
     * last "_" segment is replaced by playId, so with playId "xyz", "tab_1_55_abc" becomes
     * "tab_1_55_xyz". If getCurrentProgram returns null, the resulting exception is caught and ""
     * is returned.
     */
    public String getMediaId() {
        try {
            PlayerBean currentProgram = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            String playId = currentProgram.getPlayId();
            if (JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE) {
                mediaId = "tab_" + 0 + "_" + playId;
            } else if (TextUtils.isEmpty(mediaId) || mediaId.contains("tab_0_")) {
                mediaId = "tab_" + 3 + "_" + playId;
            } else {
                // A mediaId with no "_" is left unchanged in this on-demand branch.
                if (mediaId.contains("_")) {
                    mediaId = mediaId.substring(0, mediaId.lastIndexOf("_")) + "_" + playId;
                }
            }
            // Only the returned value is cut at the first "-"; the field keeps the full text. For
            // example, "tab_0_12-3" is returned as "tab_0_12".
            return mediaId.contains("-") ? mediaId.substring(0, mediaId.indexOf("-")) : mediaId;
        } catch (Exception e) {
        }
        return "";
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Values used in this class are 1 and 2 for tab_3 history and favourite rows and 3 for
     * subscription rows, as position + 1 from loadMyDataDetail. They pick the queue-id prefix in
     * addPlayList and the skip rule there.
     */
    public void setIsFromHistory(int flag) {
        this.isFromHistory = flag;
    }

    /**
     * Must be set before setCallback, which ignores the session while this is false;
     * checkAppConfigInit, addPlayList and several metadata refreshers also return at once when it
     * is false.
     */
    public void setHasHiCar(boolean hasHiCar) {
        this.hasHiCar = hasHiCar;
    }

    public boolean checkHasHiCar() {
        return hasHiCar;
    }

    /**
     * True once setCallback has got past its guards and stored the context.
     */
    public boolean hasInit() {
        return context != null;
    }

    /**
     * Looks up the home-config class by name and calls getInstance().initVojsHomeConfig(context,
     * false) on it, so this module needs no compile-time link to that class. Any lookup or
     * invocation failure is printed and startup goes on.
     */
    private void initVojsHomeConfig(Context context) {
        try {
            Class<?> baseClass = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz");
            Method method = baseClass.getMethod("getInstance");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);

            Method initConfigMethod = baseClass.getMethod("initVojsHomeConfig", Context.class, boolean.class);
            initConfigMethod.setAccessible(true);
            initConfigMethod.invoke(object, context, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the car session on the first call made while hasHiCar is true; later calls return at
     * once because mSessionCompat is already set. The tab list goes into the session extras in
     * both branches. With no network the callback is installed straight away. Otherwise
     * checkAppConfigInit runs, and it installs the callback itself, possibly only after the
     * startup request returns. initType 1 later makes initSessionCompat ask the player service to
     * refresh when a program already exists.
     */
    public void setCallback(Context context, MediaSession mSessionCompat, int initType) {
        if(!hasHiCar) return;
        if (this.mSessionCompat != null) return;
        this.context = context;
        this.mSessionCompat = mSessionCompat;
        this.initType = initType;
        // Offline the configuration fetch is skipped, so the callback is still installed and the
        // car gets a session it can control.
        if(!NetTools.getInstance().hasNet(context)){
            mSessionCompat.setExtras(HiCarData.initHiCarTabs(context));
            initSessionCompat(context, mSessionCompat);
        }else{
            mSessionCompat.setExtras(HiCarData.initHiCarTabs(context));
            checkAppConfigInit();
        }
    }

    /**
     * 域名等前端配置未初始化时，先请求启动配置再初始化
     */
    public void checkAppConfigInit() {
        // appConfigInitState goes to 1 here and back to 0 only when a startup response's domain
        // list is parsed. The home config and the request layer are initialised before the domain
        // check, because the startup request below goes through ApiRequest.
        if(!hasHiCar) return;
        if (hasCheckAppConfigInit) return;
        hasCheckAppConfigInit = true;
        appConfigInitState = 1;
        initVojsHomeConfig(context);
        ApiRequest.getInstace().init(context, Urls.SERVER);
        // With no domain table loaded, the startup configuration is requested. In that case the
        // session callback is installed once the request has finished, whether or not it succeeded.
        if(Urls.serverMap == null || Urls.serverMap.size() == 0){
            // The app's bundled configuration is parsed first, then the startup call fills the
            // domain table from the server.
            SystemBiz.getInstance().parseConfig(context);
            ApiRequest.getInstace().getCall(context, Urls.STARTUP, new ApiRequest.OnResponeListener() {
                @Override
                public void onSuccess(int statuscode, String result) {
                    try {
                        // Expects a "data" object holding "domainList", a JSON array given as a
                        // string. Each entry gives a name and a url, and the name becomes the key
                        // in Urls.serverMap.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String domainList = JsonUtils.validStringIsNull(dataObj, "domainList");
                        if (JsonUtils.checkStringIsNull(domainList)) {
                            JSONArray domainArray = new JSONArray(domainList);
                            JSONObject itemObj;
                            for (int i = 0, len = domainArray.length(); i < len; i++) {
                                itemObj = domainArray.getJSONObject(i);
                                String name = JsonUtils.validStringIsNull(itemObj, "name");
                                String url = JsonUtils.validStringIsNull(itemObj, "url");
                                if (JsonUtils.checkStringIsNull(url)) {
                                    if (url.endsWith("/")) {

                                    } else {
                                        url += "/";
                                    }
                                }
                                Urls.serverMap.put(name, url);
                            }
                            // Two named entries, when present, also overwrite the web host
                            // constants in ConstData before Urls.initUrls rebuilds the endpoints.
                            if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
                                ConstData.WEB_HOST = Urls.serverMap.get("javascript");
                            }
                            if (!TextUtils.isEmpty(Urls.serverMap.get("solveproblem"))) {
                                ConstData.SOLVEPROBLEM_HOST = Urls.serverMap.get("solveproblem");
                            }
                            //初始化url地址
                            Urls.initUrls();
                            // Set only on a complete parse; a JSON error or an empty domain list
                            // leaves the state at 1.
                            appConfigInitState = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sits after the try/catch, so the callback is installed even when the
                    // response could not be parsed.
                    initSessionCompat(context, mSessionCompat);
                }

                @Override
                public void onFailure(int statuscode, String errormsg) {
                    // A failed startup request still installs the callback, so the car can use the
                    // session with whatever domains are loaded.
                    initSessionCompat(context, mSessionCompat);
                }
            });
        } else {
            // Domains are already known, so the callback goes in at once.
            initSessionCompat(context, mSessionCompat);
        }
    }

    /**
     * Installs the car callback. Before that it reports playing or paused to match the player, and
     * after it requests the first radio page unasked, so the car has a queue as soon as it
     * connects.
     */
    private void initSessionCompat(Context context, MediaSession sessionCompat) {
        /**
         * 设置播放状态初始化
         */
        if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
            // Reports the player's state through changeHicarPlayState with the player's current
            // position.
            pauseHicarLiveRadio();
        } else {
            resumeHicarLiveRadio();
        }
        /**
         * 回调，实现播放器的各种操作，例如上一首播放，进度...
         */
        sessionCompat.setCallback(new MediaSession.Callback() {
            //网络提示确认后需要重试的操作
            String playId;
            // Extras of the last onPlayFromMediaId call; together with playId they let a confirmed
            // mobile-data dialog replay that exact call.
            Bundle mExtras;
            // Last transport call that was attempted: 1 play from id, 2 next, 3 previous, 4 play.
            // Each handler sets it before its network check, so the "left" button of dialog_one
            // can retry the call that checkNet blocked.
            int actionFrom;

            // Dispatches every custom action the car sends. Each action answers, if at all, with a
            // session event of the same action name carrying the result bundle.
            @Override
            public void onCustomAction(String action, Bundle extras) {
                // Any custom action clears initType. loadRadioLiveData sets the queue and preloads
                // the first station only while initType is 0, and addPlayList stops answering as a
                // forced load.
                initType = 0;
                super.onCustomAction(action, extras);
                // The clicked item's own extras. level stays 0 when this bundle is absent, and
                // level 0 routes to the tab handlers.
                Bundle queueBundle = extras.getBundle(
                        "hicar.media.bundle.QUEUE_EXTRA");
                // Pages are counted from 1, and page 1 is taken when the car sends no index.
                int pageNo = extras.getInt("hicar.media.bundle.QUEUE_PAGE_INDEX", 1);
                int level = 0;
                String channelId = null;
                String globalId = null;
                if(queueBundle != null){
                    channelId = queueBundle.getString("channelId");
                    level = queueBundle.getInt("level");
                    globalId = queueBundle.getString("globalId");
                    System.out.println("onCustomAction***channelId***" + channelId + "***,globalId***" + globalId);
                }
                System.out.println("onCustomAction******" + action + "*****" + extras.get("hicar.media.bundle.PARENT_ID") + ",pageIndex:" + pageNo);
                switch (action) {
                    case "hicar.media.action.LOAD_QUEUE":
                        /**
                         * 根据层级和分类做对应的接口请求
                         */
                        String parentId = extras.getString("hicar.media.bundle.PARENT_ID", "");
                        // Level 0 is a tab root. Its id is kept in tabId, which callBackPlayList
                        // reads, and the tab's first list is loaded. Any other parent id matches
                        // no case and gets no reply.
                        if(level == 0){
                            tabId = parentId;
                            switch (parentId) {
                                /**
                                 * tab_0: 广播
                                 * tab_1、tab_2: 优选听列表
                                 * tab_3：我的
                                 */
                                case "tab_0":
                                    loadRadioLiveData(context, action, parentId, pageNo);
                                    break;
                                case "tab_1":
                                    // The two tabs differ only in the list id given to
                                    // loadEnjoyList; both build album rows the same way.
                                    loadEnjoyList(context, "6417", action, parentId, pageNo);
                                    break;
                                case "tab_2":
                                    loadEnjoyList(context, "6416", action, parentId, pageNo);
                                    break;
                                case "tab_3":
                                    loadMyData(context, action, parentId);
                                    break;
                            }
                        }else if(1 == level){ //内容项的点击
                            // Level 1 is a row inside a tab. It can only be set from queueBundle,
                            // so queueBundle is non-null in this branch. Offline, a dialog is
                            // shown and no queue event is sent.
                            if(!NetTools.getInstance().hasNet(context)){
                                showDialog("请检查手机网络连接！", "dialog_nonet");
                                return;
                            }
                            // tab_3 rows are the fixed entries, identified by position. Rows in
                            // other tabs are albums and open their episode list through the row's
                            // channelId, with no autoplay.
                            if(parentId.startsWith("tab_3")){//我的数据点击
                                int position = queueBundle.getInt("position");
                                loadMyDataDetail(context, action, parentId, position, pageNo);
                            }else{
                                loadPlayList(context, action, parentId, channelId, false, pageNo);
                            }
                        }
                        break;
                    // Only page 1 of a non-tab_3 tab warns when offline, because the tab_3 root
                    // list is built locally by loadMyData and needs no network.
                    case "hicar.media.action.CLICK_TAB":
                        tabId = extras.getString("hicar.media.action.CLICK_TAB_ID");
                        if(pageNo == 1 && !"tab_3".equals(tabId) && !NetTools.getInstance().hasNet(context)){
                            showDialog("请检查手机网络连接！", "dialog_nonet");
                        }
                        break;
                    case "hicar.media.action.PLAY_MODE_CHANGE":
                        // Without an explicit mode the mode cycles from the player's: player mode
                        // m gives m + 1 - 21, and anything above 2 wraps to 0. So 21 gives 1, 22
                        // gives 2 and 23 gives 3, which wraps to 0. An explicit mode above 2 is
                        // reset to 0 too.
                        int playMode = 0;
                        if(extras.containsKey("hicar.media.bundle.PLAY_MODE")){
                            playMode = extras.getInt("hicar.media.bundle.PLAY_MODE");
                        }else{
                            int initPlayMode = JSBCMediaPlayerManager.getInstance().getPlayMode() + 1 - 21;
                            if(initPlayMode > 2){
                                initPlayMode = 0;
                            }
                            playMode = initPlayMode;
                        }
                        if(playMode > 2){
                            playMode = 0;
                        }
                        // Car modes 0 to 2 are stored in the player as 21 to 23.
                        JSBCMediaPlayerManager.getInstance().setPlayMode(playMode + 21);

                        // The request id is echoed back so the car can match the reply to its
                        // request.
                        String requestId = null;
                        if(extras.containsKey("hicar.media.bundle.REQUEST_ID")){
                            requestId = extras.getString("hicar.media.bundle.REQUEST_ID");
                        }
                        changePlayMode(context, playMode, requestId);
                        break;
                    case "hicar.media.action.FAVORITE_STATE_CHANGE":
                        /**
                         * 设置收藏状态
                         */
                        if(extras != null){
                            if(!NetTools.getInstance().hasNet(context)){
                                showDialog("请检查手机网络连接", "dialog_nonet");
                                return;
                            }
                            if(!Configs.isLogin(context)){
                                // Type 1 selects the login prompt text in showDialog(int, String).
                                showDialog(1, "dialog_login");
                                return;
                            }
                            doFav(context, action, extras);
                        }
                        break;
                    case "hicar.media.action.DIALOG":
                        /**
                         * 对话框按钮点击
                         */
                        String dialogId = extras.getString("hicar.media.bundle.DIALOG_ID", "");
                        // Only dialog_one, the mobile-data confirmation, has button handling;
                        // other dialog ids are ignored. "left" is the continue button: it marks
                        // the prompt as accepted, so checkNet passes, and it replays the blocked
                        // transport call recorded in actionFrom.
                        if("dialog_one".equals(dialogId)){
                            String clickWhat = extras.getString("hicar.media.bundle.CLICK_WHAT", "");
                            switch (clickWhat) {
                                case "left":
                                    hasShowMobileNetPrompt = true;
                                    switch (actionFrom) {
                                        case 1:
                                            onPlayFromMediaId(playId, mExtras);
                                            break;
                                        case 2:
                                            onSkipToNext();
                                            break;
                                        case 3:
                                            onSkipToPrevious();
                                            break;
                                        case 4:
                                            onPlay();
                                            break;
                                    }
                                    break;
                                case "right":
                                    // "right" is cancel; clearing the flag makes the next blocked
                                    // call prompt again.
                                    hasShowMobileNetPrompt = false;
                                    break;
                            }
                        }
                        break;
                    // Tells the car whether an item may play, replying with a CHECK_PAYMENT event
                    // that carries the car's REQUEST_ID. The item's own data comes from the
                    // "hicar.media.bundle.EXTRAS" bundle.
                    case "hicar.media.action.CHECK_PAYMENT":
                        /**
                         * 检查播放权限
                         */
                        if(!NetTools.getInstance().hasNet(context)){
                            showDialog("请检查手机网络连接！", "dialog_nonet");
                            return;
                        }
                        Bundle dataBundle = extras.getBundle("hicar.media.bundle.EXTRAS");
                        String requestID = extras.getString("hicar.media.bundle.REQUEST_ID");
                        String mediaID = extras.getString("hicar.media.bundle.MEDIA_ID");
                        int isNeedPid = extras.getInt("chargeType");
                        int articleType = dataBundle.getInt("articleType");
                        // Rows not from tab_3 (isFromHistory 0), and tab_3 rows of the four listed
                        // article types, are checked by the album module on the row's globalId.
                        // Every other tab_3 row is refused without a request.
                        if(dataBundle.getInt("isFromHistory") == 0 || 2003 == articleType || 81 == articleType ||
                                2117 == articleType || 2500 == articleType){
                            try {
                                Class<?> baseClass = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
                                Method method = baseClass.getMethod("get");
                                method.setAccessible(true);
                                Object object = method.invoke(baseClass);

                                Method in = baseClass.getMethod("checkAlbumIsCanPlay", Context.class, String.class, OnHttpRequestListener.class);
                                in.setAccessible(true);
                                in.invoke(object, context, dataBundle.getString("globalId"), new OnHttpRequestListener() {
                                    @Override
                                    public void onResult(int errcode, String errmsg, Object object) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("hicar.media.bundle.RESULT", 0);
                                        // Error code 0 means playable; any other code also raises
                                        // the pay dialog.
                                        bundle.putBoolean("hicar.media.bundle.IS_CAN_PLAY", errcode == 0 ? true : false);
                                        bundle.putString("hicar.media.bundle.REQUEST_ID", requestID);
                                        sessionCompat.sendSessionEvent("hicar.media.action.CHECK_PAYMENT", bundle);
                                        if(errcode != 0){
                                            showDialog( 0, "dialog_pay");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            // Refused rows get IS_CAN_PLAY false and the not-audio dialog.
                            Bundle bundle = new Bundle();
                            bundle.putInt("hicar.media.bundle.RESULT", 0);
                            bundle.putBoolean("hicar.media.bundle.IS_CAN_PLAY", false);
                            bundle.putString("hicar.media.bundle.REQUEST_ID", requestID);
                            sessionCompat.sendSessionEvent("hicar.media.action.CHECK_PAYMENT", bundle);
                            showDialog("当前为非音频节目，请在安全的情况下在手机端观看", "dialog_notaudio");
                        }
                        break;
                }
            }

            /**
             * 点击列表条目播放
             */
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                // Plays the row the car clicked. The id and extras are saved before the network
                // check, so a confirmed mobile-data dialog can replay this call through the "left"
                // button.
                actionFrom = 1;
                playId = mediaId;
                mExtras = extras;
                if(!checkNet(context)) return;
                try {
                    // The outer mediaId follows the pick, so getMediaId, addPlayList and
                    // setPlayButtonEnable build ids and parent ids from this row.
                    HiCarBiz.this.mediaId = mediaId;
                    String extraId = extras.getString("extraId");
                    String globalId = extras.getString("globalId");
                    String channelId = extras.getString("channelId");
                    // isLive is 1 for radio-tab rows and for type-81 favourite rows; these play as
                    // live stations.
                    int isLive = extras.getInt("isLive", 0); //电台列表
                    isFromHistory = extras.getInt("isFromHistory", 0);
                    if(1 == isLive){ //电台列表
                        // A local broadcast tells in-app listeners that the play type is changing.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_type_change_action"));
                        int position = extras.getInt("position");
                        JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                        // A station missing from the radio list came from tab_3, so its queue is
                        // the single-item list loadMyDataDetail stored under its globalId.
                        // Otherwise the full radio queue is shown.
                        if(radioIds.indexOf(globalId) == -1){
                            sessionCompat.setQueue(radioResultsListMap.get(globalId));
                        }else{
                            sessionCompat.setQueue(radioResults);
                        }
                        // The index in radioIds is -1 for tab_3 stations, which makes
                        // loadRadioLiveDetail set a single program instead of replacing an entry
                        // in the radio list.
                        loadRadioLiveDetail(context, extraId, globalId, radioIds.indexOf(globalId));
                    }else if(3 == isFromHistory){
                        // Subscription rows carry a publisherId. The album is looked up, then its
                        // list is loaded and its first item played.
                        obtainAlbumDetail(context, "hicar.media.action.LOAD_QUEUE", HiCarBiz.this.mediaId,
                                extras.getString("publisherId"), 1);
                    }else{
                        // Level-2 rows carry their NewsListBean under "model" in the "data"
                        // bundle.
                        Bundle bundle = extras.getBundle("data");
                        if(bundle != null){
                            NewsListBean albumBean = (NewsListBean) bundle.getSerializable("model");
                            // Type 2500 rows from favourites (isFromHistory 2) start fresh
                            // playback at the row position. For other 2500 rows the items are
                            // already the player's program list, so only the index and channel
                            // info change. Both paths return before super.onPlayFromMediaId.
                            if(2500 == albumBean.articleType){
                                if(2 == isFromHistory){
                                    playEnjoyListen(context, 1 != isFromHistory ? extras.getInt("position"): -1, albumBean, globalId);

                                }else{
                                    int position = extras.getInt("position");
                                    JSBCMediaPlayerManager.getInstance().setProgramIndex(position);
                                    DefinitionMsgUtil.onPlayerPlayIndex(position);
                                    PlayerBean programBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                                    JSBCMediaPlayerManager.getInstance().setChanelInfo(programBean.getGlobalId(),
                                            programBean.getCoverImage(), programBean.getSummary(),
                                            JSBCMediaPlayerManager.getInstance().getPlayType(), 0,
                                            JSBCMediaPlayerManager.getInstance().getQueryListId(), true);
                                    if(JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null &&
                                            JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE){
                                        // Live playback also records a behaviour entry for the
                                        // current program.
                                        BehaviourUtil.collectBehaviour(context, JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId(), 81,
                                                0, null, 6, 0, 0, 0, 0, null, null);
                                    }
                                }
                                return;
                            }
                            // History rows resume an episode. Without subGlobalId, the locally
                            // saved last-played id for the publisher is used, and if none is saved
                            // the album list is loaded and its first item played. With
                            // subGlobalId, that item plays.
                            if(1 == isFromHistory){
                                if(TextUtils.isEmpty(albumBean.subGlobalId)){
                                    globalId = PlayHistoryUtils.queryPlayHistory(context, albumBean.publisher.publisherId);
                                    if(TextUtils.isEmpty(globalId)){
                                        loadPlayList(context, "hicar.media.action.LOAD_QUEUE", mediaId, channelId, true, 1);
                                        return;
                                    }else{
                                        albumBean.globalId = globalId;
                                    }
                                }else{
                                    globalId = albumBean.subGlobalId;
                                    albumBean.globalId = globalId;
                                }
                            }
                            // History rows pass -1 as the target order index; all other rows pass
                            // their position.
                            playEnjoyListen(context, 1 != isFromHistory ? extras.getInt("position"): -1, albumBean, globalId);
                        }else{
                            // A row without a data bundle is an album entry, so its list is loaded
                            // with autoplay.
                            loadPlayList(context, "hicar.media.action.LOAD_QUEUE", mediaId, channelId, true, 1);
                        }
                    }
                    System.out.println("onPlayFromMediaId******" + HiCarBiz.this.mediaId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the try/catch even when an exception was caught, but not after the
                // early returns above.
                super.onPlayFromMediaId(HiCarBiz.this.mediaId, extras);
            }

            // Plays the next program, but only while the current metadata enables the next button.
            // That flag is set by setPlayButtonEnable or by the first-station metadata, so a
            // disabled button also blocks a voice or steering-wheel skip.
            @Override
            public void onSkipToNext() {
                actionFrom = 2;
                if(!hasHiCar) return;
                if(!checkNet(context)) return;
                currentMetadata = mSessionCompat.getController().getMetadata();
                if(currentMetadata != null && "true".equals(currentMetadata.getString("hicar.media.metadata.NEXT_BUTTON_ENABLE"))) {
                    // Time-shifted live programs not from the car's radio list skip only when the
                    // current program's end time has passed; loadRadioLiveDetail stores that end
                    // time as playTime. A program ending at 10:00 cannot be skipped at 09:50.
                    if(JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null &&
                            !JSBCMediaPlayerManager.getInstance().getCurrentProgram().isHicar() &&
                            JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE && JSBCMediaPlayerManager.getInstance().isLiveBack()){
                        PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                        if(playerBean.getPlayTime() < SystemBiz.currentTimeMillis()){
                            JSBCMediaPlayerManager.getInstance().playNextProgram(true);
                        }
                    }else {
                        // Other playback moves to the next program and updates the channel info;
                        // live playback also records a behaviour entry.
                        JSBCMediaPlayerManager.getInstance().playNextProgram(true);
                        PlayerBean programBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                        JSBCMediaPlayerManager.getInstance().setChanelInfo(programBean.getGlobalId(),
                                programBean.getCoverImage(), programBean.getSummary(),
                                JSBCMediaPlayerManager.getInstance().getPlayType(), 0,
                                JSBCMediaPlayerManager.getInstance().getQueryListId(), true);
                        if(JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null &&
                                JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE){
                            BehaviourUtil.collectBehaviour(context, JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId(), 81,
                                    0, null, 6, 0, 0, 0, 0, null, null);
                        }
                    }
                    // Clearing the startup station stops onPlay from restarting it after the user
                    // has moved on.
                    firstRadioLiveModel = null;
                    HiCarBiz.this.addFloatingView();
                    System.out.println("onSkipToNext******");
                }
                super.onSkipToNext();
            }

            // Unlike next, previous does not read the metadata button flag; it checks only the
            // network.
            @Override
            public void onSkipToPrevious() {
                actionFrom = 3;
                if(!checkNet(context)) return;
                // A live program not from the car's radio list switches to time-shift and steps
                // one program back in the schedule.
                if(JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null &&
                        !JSBCMediaPlayerManager.getInstance().getCurrentProgram().isHicar() &&
                        JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE){
                    JSBCMediaPlayerManager.getInstance().setLiveBack(true);
                    JSBCMediaPlayerManager.getInstance().updatePrograms(JSBCMediaPlayerManager.getInstance().getPlayIndex() - 1);
                }else{
                    // All other playback moves to the previous program and updates the channel
                    // info.
                    JSBCMediaPlayerManager.getInstance().playLastProgram(true);
                    PlayerBean programBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                    JSBCMediaPlayerManager.getInstance().setChanelInfo(programBean.getGlobalId(),
                            programBean.getCoverImage(), programBean.getSummary(),
                            JSBCMediaPlayerManager.getInstance().getPlayType(), 0,
                            JSBCMediaPlayerManager.getInstance().getQueryListId(), true);
                }
                // Clears the startup station as next does.
                firstRadioLiveModel = null;
                HiCarBiz.this.addFloatingView();
                super.onSkipToPrevious();
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
            }

            // With the startup station still pending, nothing has been played since launch, so its
            // detail is fetched and played at radio position 0. Otherwise the player resumes. A
            // false return from play() is shown as the paid-content dialog.
            @Override
            public void onPlay() {
                actionFrom = 4;
                if(!checkNet(context)) return;
                if(firstRadioLiveModel != null){
                    loadRadioLiveDetail(context, firstRadioLiveModel.extraId, firstRadioLiveModel.globalId, 0);
                }else{
                    if (JSBCMediaPlayerManager.getInstance().play()) {
                        changeHicarPlayState(PlaybackState.STATE_PLAYING,
                                JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
                    } else {
                        showDialog(0, "dialog_pay");
                    }
                }
                super.onPlay();
            }

            // The paused state is reported to the car before the player is paused.
            @Override
            public void onPause() {
                changeHicarPlayState(PlaybackState.STATE_PAUSED,
                        JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
                JSBCMediaPlayerManager.getInstance().pause();
                super.onPause();
            }

            // Stop only pauses the player; the session stays active.
            @Override
            public void onStop() {
                JSBCMediaPlayerManager.getInstance().pause();
                super.onStop();
            }
        });
        // The first radio page is requested even before the car asks, which also feeds the startup
        // station logic in loadRadioLiveData.
        loadRadioLiveData(context, "hicar.media.action.LOAD_QUEUE", "tab_0", 1);
        // initType 1 asks the player service to refresh for an existing program.
        if(1 == initType && JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null){
            JSBCMediaPlayerManager.getInstance().updatePlayerService(1);
        }
    }

    /**
     * Returns true only when a network is up and either the connection is not mobile data or the
     * user has already accepted the mobile-data prompt. Offline gives the no-network dialog, and
     * unaccepted mobile data gives the dialog_one confirmation. Both cases return false.
     */
    public boolean checkNet(Context context){
        if(!NetTools.getInstance().hasNet(context)){
            showDialog("请检查手机网络连接！", "dialog_nonet");
            return false;
        }else if(!hasShowMobileNetPrompt && NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE){
            showConfirmDialog("当前使用手机流量播放，请注意流量消耗！");
            return false;
        }
        return true;
    }

    /**
     * 专辑播放权限检查
     * @param flag : true can play
     */
    public void isCanPlay(boolean flag){
        // Reports playing when allowed; otherwise shows the paid-content dialog.
        if (flag) {
            changeHicarPlayState(PlaybackState.STATE_PLAYING,
                    JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
        } else {
            showDialog(0, "dialog_pay");
        }
    }

    /**
     * Uses dialog_one as the id, which the DIALOG action handles as the mobile-data prompt.
     */
    private void showDialog(int type){
        showDialog(type, "dialog_one");
    }

    /**
     * Type 0 selects the paid or member content text; any other type selects the login text.
     */
    private void showDialog(int type, String dialog){
        String content = "";
        if(type == 0){
            content = "当前为会员或付费内容，请在安全的情况下在手机端登入后播放";
        }else{
            content = "请在安全的情况下在手机端登入后操作";
        }
        showDialog(content, dialog);
    }

    /**
     * Sends a one-button dialog to the car as a DIALOG session event. Before setCallback has
     * stored a session, nothing happens.
     */
    private void showDialog(String content, String dialog){
        if(mSessionCompat != null){
            Bundle bundle = new Bundle();
            bundle.putString("hicar.media.bundle.DIALOG_ID", dialog);
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putString("hicar.media.bundle.DIALOG_TITLE",
                    "提醒");
            bundle.putString("hicar.media.bundle.DIALOG_CONTENT", content);
            bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT",
                    "知道了");
            mSessionCompat.sendSessionEvent("hicar.media.action.DIALOG", bundle);
        }
    }

    /**
     * Two-button form used by checkNet. The emphasised left button continues and the right button
     * cancels, and the id dialog_one routes the car's click back to the DIALOG case.
     */
    private void showConfirmDialog(String content){
        if(mSessionCompat != null){
            Bundle bundle = new Bundle();
            bundle.putString("hicar.media.bundle.DIALOG_ID", "dialog_one");
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putString("hicar.media.bundle.DIALOG_TITLE",
                    "提醒");
            bundle.putString("hicar.media.bundle.DIALOG_CONTENT", content);
            bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT",
                    "继续播放");
            bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TYPE",
                    "emphasize");
            bundle.putString("hicar.media.bundle.DIALOG_RIGHT_BUTTON_TEXT",
                    "取消");
            mSessionCompat.sendSessionEvent("hicar.media.action.DIALOG", bundle);
        }
    }

    /**
     * Hands playback to a service named by class: type 2500 items go to the news play service and
     * all others to the album play service. The intent carries the "play_from_hicar" action, the
     * target order index, the item, a page size of 100, the globalId and the channel. A behaviour
     * entry is recorded first when the item has a publisher id.
     */
    private void playEnjoyListen(Context context, int targetOrderIndex, NewsListBean item, String globalId){
        if(item.publisher != null && !TextUtils.isEmpty(item.publisher.publisherId)){
            //发起行为，收集
            BehaviourUtil.collectBehaviour(context, item.publisher.publisherId, 2003, 0,
                    null, 2, 0, 0, 0, 0, null, null);
        }
        Intent intent = new Intent();
        intent.setAction("play_from_hicar");
        if(2500 == item.articleType){
            intent.setClassName(context, "com.android.jsbcmasterapp.vojsnewsdetail.service.NewsPlayService");
        }else {
            intent.setClassName(context, "com.vojs.enjoy.listen.service.AlbumPlayService");
        }
        intent.putExtra("targetOrderIndex", targetOrderIndex);
        intent.putExtra("albumItemBean", item);
        intent.putExtra("pageSize", 100);
        intent.putExtra("globalId", globalId);
        intent.putExtra("channelId", item.channelId);
        context.startService(intent);
    }

    /**
     * Builds a second radio queue from a list the app already loaded. It runs only while that list
     * is empty and no build is running, and isAdding blocks a second start during the background
     * build. Items get ids "tab_0_" + globalId and positions 0 to n-1, matching the radio tab's
     * format.
     */
    public void setRadioPlayListFromApp(List<NewsListBean> radioList) {
        if(!isAdding && radioPlayListFromApp.isEmpty()){
            isAdding = true;
            new Thread() {
                @Override
                public void run() {
                    int position = 0;
                    for(NewsListBean item: radioList){
                        Bundle bundle = new Bundle();
                        bundle.putString("extraId", item.extraId);
                        bundle.putString("globalId", item.globalId);
                        bundle.putInt("position", position);
                        bundle.putInt("isLive", 1);
                        MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                                .setMediaId("tab_0" + "_" + item.globalId)
                                .setTitle(item.title)
                                .setIconUri(Uri.parse(item.thumbnailsJson != null && !item.thumbnailsJson.isEmpty() ? item.thumbnailsJson.get(0): "http://xxx.jpg"))
                                .setExtras(bundle);
                        MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), position);
                        position++;
                        radioResultsFromApp.add(queueItem);
                        radioPlayListFromApp.add(packageRadioPlayInfo(item));
                    }
                    isAdding = false;
                }
            }.start();
        }
    }

    /**
     * Prefers the app-built radio queue once it has items; otherwise uses the paged queue.
     */
    public void setQueueFromApp() {
        if(hasHiCar){
            mSessionCompat.setQueue(radioResultsFromApp.isEmpty() ? radioResults : radioResultsFromApp);
        }
    }

    /**
     * 分页加载广播列表（tab_0）
     */
    public void loadRadioLiveData(Context context, String action, String parentId, int pageIndex) {
        // Page 1 empties the radio queue, player list and id list before any request, so stale
        // stations are gone even if the request fails. Offline it answers with RESULT 200 and a
        // null list.
        if(1 == pageIndex){
            radioResults.clear();
            radioPlayList.clear();
            radioIds.clear();
            if(!NetTools.getInstance().isEnable(context)){
                //无网状态直接返回
                Bundle bundle = new Bundle();
                bundle.putInt("hicar.media.bundle.RESULT", 200);
                bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", null);
                bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
                mSessionCompat.sendSessionEvent(action, bundle);
                return;
            }
        }
        // Page 1 starts from order index 0; later pages continue after the last item of the
        // previous page.
        long localIndex = 1 == pageIndex ? 0 : radioOrderIndex;
        HomBiz.getInstance().obtainNavNews(context, "6418",
                localIndex, PAGE_SIZE, new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int errcode, String errmsg, NavChildBean data) {
                        ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>();
                        int size = 0;
                        if(data != null && data.childList != null && !data.childList.isEmpty()){
                            // Only the first child section's articles are used.
                            List<NewsListBean> beanList = data.childList.get(0).articles;
                            size = beanList.size();
                            NewsListBean bean;
                            /**
                             * 首次加载时记录第一个广播
                             */
                            if(isLanuchHiCar){
                                // Only the response that arrives while isLanuchHiCar is set
                                // records a startup station; the flag is cleared after that
                                // response.
                                firstRadioLiveModel = beanList.get(0);
                            }
                            // Positions restart at 0 on each page.
                            int k = 0;
                            for(int i = 0, len = size; i < len; i++){
                                bean = beanList.get(i);
                                // Overwritten for every item, so after the loop it holds the last
                                // item's order index: the cursor for the next page.
                                radioOrderIndex = bean.orderIndex;
                                Bundle bundle = new Bundle();
                                bundle.putString("extraId", bean.extraId);
                                bundle.putString("globalId", bean.globalId);
                                bundle.putInt("position", k);
                                bundle.putInt("isLive", 1);
                                MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                                        .setMediaId(parentId + "_" + bean.globalId)
                                        .setTitle(bean.title)
                                        .setIconUri(Uri.parse(bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0): "http://xxx.jpg"))
                                        .setExtras(bundle);
                                MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), k++);
                                resultList.add(queueItem);
                                radioPlayList.add(packageRadioPlayInfo(bean));
                                // Each station id is kept once, and its index here is the position
                                // onPlayFromMediaId passes to loadRadioLiveDetail.
                                if(!radioIds.contains(bean.globalId)){
                                    radioIds.add(bean.globalId);
                                }
                            }
                        }
                        if(!resultList.isEmpty()){
                            radioResults.addAll(resultList);
                        }
                        Bundle bundle = new Bundle();
                        // RESULT is 0 unless page 1 came back empty, which gives 200 when offline
                        // and -1 otherwise. TOTAL_SIZE is the real count when page 1 has fewer
                        // than 75 items (40 gives 40); otherwise it is 225, so the car may ask for
                        // pages 2 and 3 (225 / 75 = 3).
                        bundle.putInt("hicar.media.bundle.RESULT", 1 == pageIndex && size == 0 ? (!NetTools.getInstance().hasNet(context) ? 200 : -1) : 0);
                        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1 == pageIndex && size < PAGE_SIZE ? size : MAX_PAGE_SIZE);
                        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex);
                        bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
                        bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
                        mSessionCompat.sendSessionEvent(action, bundle);
                        // Runs only when the player has no program and initType is 0. The radio
                        // queue becomes the session queue. On the first launch response the player
                        // is loaded with the radio list at index 0, and metadata for the first
                        // station is published without starting playback.
                        if(initType == 0 && JSBCMediaPlayerManager.getInstance().getCurrentProgram() == null){
                            mSessionCompat.setQueue(radioResults);
                            if(isLanuchHiCar && firstRadioLiveModel != null){
                                JSBCMediaPlayerManager.getInstance().initPrograms(radioPlayList, 0);
                                // Loads the station cover as a bitmap, using the app icon resource
                                // when the station has no thumbnail.
                                Glide.with(context)
                                        .asBitmap()
                                        .load(firstRadioLiveModel.thumbnailsJson != null && !firstRadioLiveModel.thumbnailsJson.isEmpty() ? firstRadioLiveModel.thumbnailsJson.get(0) : (Object) Res.getMipMapID("app_icon"))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // A null bitmap falls back to decoding the app icon.
                                                if(resource == null){
                                                    resource = BitmapFactory.decodeStream(context.getResources().openRawResource(
                                                            Res.getMipMapID("app_icon")));
                                                }
                                                MediaMetadata.Builder builder = new MediaMetadata.Builder();
                                                // Title and album come from the station's
                                                // current-programme data and are empty when it has
                                                // none. The media id comes from getMediaId.
                                                builder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, getInstance().getMediaId())
                                                        .putString(MediaMetadata.METADATA_KEY_TITLE, firstRadioLiveModel.extraJsonBean != null ? firstRadioLiveModel.extraJsonBean.playing: "")
                                                        .putString(MediaMetadata.METADATA_KEY_ALBUM, firstRadioLiveModel.extraJsonBean != null ? firstRadioLiveModel.extraJsonBean.name: "")
                                                        .putString(MediaMetadata.METADATA_KEY_ARTIST, "")
                                                        .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, resource)
                                                        .putLong(MediaMetadata.METADATA_KEY_DURATION, JSBCMediaPlayer.getInstance().getDuration());
                                                // Like and the function button are off, previous and
                                                // next are on, progress is hidden, the parent is
                                                // tab_0 and the mode list "012" starts at mode 0.
                                                builder.putString("hicar.media.metadata.LIKE_BUTTON_ENABLE", "false")
                                                        .putString("hicar.media.metadata.PREV_BUTTON_ENABLE", "true")
                                                        .putString("hicar.media.metadata.NEXT_BUTTON_ENABLE", "true")
                                                        .putString("hicar.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE", "false")
                                                        .putString("hicar.media.metadata.PROGRESS_ENABLE", "false")
                                                        .putString("hicar.media.metadata.PARENT_ID", "tab_0")
                                                        .putString("hicar.media.metadata.FAVORITE_STATE", String.valueOf(0))
                                                        .putString("hicar.media.metadata.PLAY_MODE_LIST", "012")
                                                        .putLong("hicar.media.metadata.PLAY_MODE", 0);
                                                mSessionCompat.setMetadata(builder.build());
                                            }
                                        });
                            }
                        }
                        // Cleared after the first response, even an empty one, so later pages
                        // never replace the startup station.
                        isLanuchHiCar = false;
                    }
                });
    }

    /**
     * Maps a radio row to a player entry. The cover is the first thumbnail, or else the extra
     * icon. The title is what the station is airing and the summary is the station title. The
     * globalId serves as both global and play id, and the car flag lets the skip logic treat it as
     * a car-list station.
     */
    private PlayerBean packageRadioPlayInfo(NewsListBean bean){
        PlayerBean radioPlayList = new PlayerBean();
        radioPlayList.articleFrom = bean.articleFrom;
        radioPlayList.setPublishTime(bean.publishTime);
        if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
            radioPlayList.setCoverImage(bean.thumbnailsJson.get(0));
        }
        if (bean.extraJsonBean != null) {
            radioPlayList.setTitle(bean.extraJsonBean.playing);
            if(TextUtils.isEmpty(radioPlayList.getCoverImage()) && !TextUtils.isEmpty(bean.extraJsonBean.icon)){
                radioPlayList.setCoverImage(bean.extraJsonBean.icon);
            }
            radioPlayList.setPlayUrl(bean.extraJsonBean.url);
        }
        radioPlayList.setSummary(bean.title);
        radioPlayList.setGlobalId(bean.globalId);
        radioPlayList.setPlayId(bean.globalId);
        radioPlayList.setHicar(true);
        return radioPlayList;
    }

    /**
     * 优选听列表（tab_1、tab_2）
     * @param type : 栏目id
     */
    public void loadEnjoyList(Context context, String type, String action, String parentId, int pageIndex){
        // Only page 1 checks the network; offline it answers with RESULT 200 and a null list and
        // sends no request.
        if(pageIndex == 1 && !NetTools.getInstance().isEnable(context)){
            //无网状态直接返回
            Bundle bundle = new Bundle();
            bundle.putInt("hicar.media.bundle.RESULT", 200);
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", null);
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
            mSessionCompat.sendSessionEvent(action, bundle);
            return;
        }
        // Each tab keeps its own cursor under its parent id; page 1, or a tab with no cursor yet,
        // starts from 0.
        long localIndex = orderIndexMap.containsKey(parentId) && 1 != pageIndex ? orderIndexMap.get(parentId) : 0;
        HomBiz.getInstance().obtainNavNews(context, type, localIndex,
                PAGE_SIZE, new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int errcode, String errmsg, NavChildBean data) {
                        ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>();
                        List<NewsListBean> beanList = null;
                        // A successful page 1 is cached per tab, and an empty or failed page 1
                        // reuses that cache, so the tab still shows its last list. Later pages
                        // never use the cache.
                        if (data != null && data.articles != null && !data.articles.isEmpty()) {
                            beanList = data.articles;
                            if(pageIndex == 1){
                                enjoyListCacheMap.put(parentId, beanList);
                            }
                        }else{
                            beanList = 1 == pageIndex ? enjoyListCacheMap.get(parentId): null;
                        }
                        int size = 0;
                        if (beanList != null && !beanList.isEmpty()) {
                            size = beanList.size();
                            NewsListBean bean;
                            int k = 0;
                            long orderIndex = 0;
                            Iterator<NewsListBean> it = beanList.iterator();
                            while (it.hasNext()) {
                                bean = it.next();
                                orderIndex = bean.orderIndex;
                                // Items without a publisher are skipped, though they still count
                                // in size and still advance the cursor.
                                if(bean.publisher != null){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("extraId", bean.extraId);
                                    bundle.putString("globalId", bean.globalId);
                                    bundle.putString("channelId", String.valueOf(bean.publisher.channelId));
                                    bundle.putInt("level", 1);
                                    // Rows are albums. Their id is parent + "_" + channelId, and
                                    // level 1 sends a click back as LOAD_QUEUE at level 1, which
                                    // opens loadPlayList.
                                    MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                                            .setMediaId(parentId+ "_" +String.valueOf(bean.publisher.channelId))
                                            .setTitle(bean.title)
                                            .setIconUri(bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? Uri.parse(bean.thumbnailsJson.get(0)): null)
                                            .setExtras(bundle);
                                    MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), k++);
                                    resultList.add(queueItem);
                                }
                            }
                            // The cursor for this tab's next page is the last item's order index.
                            orderIndexMap.put(parentId, orderIndex);
                        }
                        Bundle bundle = new Bundle();
                        // Same result and total-size rules as the radio tab.
                        bundle.putInt("hicar.media.bundle.RESULT", 1 == pageIndex && size == 0 ? (!NetTools.getInstance().hasNet(context) ? 200 : -1) : 0);
                        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1 == pageIndex && size < PAGE_SIZE ? size : MAX_PAGE_SIZE);
                        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex);
                        bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
                        bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
                        mSessionCompat.sendSessionEvent(action, bundle);
                    }
                });
    }

    /**
     * 专辑音频列表（分页）
     *
     * @param channelId 频道
     * @param autoPlay true,自动播放列表第一个。
     */
    public void loadPlayList(Context context, String action, String parentId, String channelId, boolean autoPlay, int pageIndex){
        // Page 1 resets the episode cursor. That cursor is one field shared by every album, so
        // each album's paging starts again from page 1.
        if(1 == pageIndex){
            playListOrderIndex = 0;
        }
        // Channel-to-section ids are cached, so later loads of the same album skip the lookup
        // request.
        if(playListChannelIdMap.containsKey(channelId)){
            loadPlayListDetail(context, action, parentId, playListChannelIdMap.get(channelId), autoPlay, pageIndex);
        }
        else {
            HomBiz.getInstance().obtainNavNews(context, channelId,
                    playListOrderIndex, 10, new OnHttpRequestListener<NavChildBean>() {
                        @Override
                        public void onResult(int errcode, String errmsg, NavChildBean data) {
                            if (data != null && data.childList != null && !data.childList.isEmpty()) {
                                // The section id is the first child's nav id.
                                String navId = String.valueOf(data.childList.get(0).navInfo.id);
                                playListChannelIdMap.put(channelId, navId);
                                loadPlayListDetail(context, action, parentId, navId, autoPlay, pageIndex);
                            }else{
                                // A failed lookup still answers the car with a null list and size
                                // 0.
                                callBackPlayList(null, action, parentId, pageIndex, 0);
                            }
                        }
                    });
        }
    }

    /**
     * Loads one page (up to 75) of an album's episodes and answers through callBackPlayList.
     * Episodes are level 2 and carry their full bean, so a click plays them directly.
     */
    private void loadPlayListDetail(Context context, String action, String parentId, String sectionId, boolean autoPlay, int pageIndex){
        HomBiz.getInstance().obtainNavNews(context, sectionId,
                playListOrderIndex, PAGE_SIZE, new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int errcode, String errmsg, NavChildBean data) {
                        ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>();
                        String[] parents = parentId.split("_");
                        String album = null;
                        if(parents.length > 2){
                            album = parentId.substring(0, parentId.lastIndexOf("_"));
                        }
                        int size = 0;
                        if(data != null && data.articles != null && !data.articles.isEmpty()){
                            size = data.articles.size();
                            Iterator<NewsListBean> it = data.articles.iterator();
                            NewsListBean bean;
                            int k = 0;
                            while(it.hasNext()){
                                bean = it.next();
                                // Ends up as the last episode's order index: the cursor for the
                                // next page.
                                playListOrderIndex = bean.orderIndex;
                                MediaDescription.Builder mMediaDescription;
                                Bundle bundle = new Bundle();
                                bundle.putString("extraId", bean.extraId);
                                bundle.putString("globalId", bean.globalId);
                                bundle.putInt("chargeType", bean.chargeType);
                                bundle.putInt("position", k);
                                bundle.putInt("level", 2);
                                Bundle dataBundle = new Bundle();
                                dataBundle.putSerializable("model", bean);
                                bundle.putBundle("data", dataBundle);
                                ArrayList<String> tags = new ArrayList<>();
                                // Tag by charge type: 10 is paid, 20 is VIP, anything else is
                                // free. Only 10 and 20 set CHECK_PAYMENT, which makes the car ask
                                // before playing.
                                if(10 == bean.chargeType){
                                    tags.add("付费");
                                }else if(20 == bean.chargeType){
                                    tags.add("VIP");
                                }else{
                                    tags.add("免费");
                                }
                                bundle.putStringArrayList("hicar.media.bundle.TAGS", tags);
                                boolean checkPament = 10 == bean.chargeType || 20 == bean.chargeType;
                                bundle.putBoolean("hicar.media.metadata.CHECK_PAYMENT", checkPament);
                                mMediaDescription = new MediaDescription.Builder()
                                        .setMediaId(parentId + "_" + bean.globalId)
                                        .setTitle(bean.title)
                                        .setSubtitle(" ")
                                        .setIconUri(bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? Uri.parse(bean.thumbnailsJson.get(0)): (bean.publisher == null ? null : Uri.parse(bean.publisher.photo)))
                                        .setExtras(bundle);
                                MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), k++);
                                resultList.add(queueItem);
                            }
                            // With autoplay on page 1, the first episode's id is appended to
                            // mediaId, so "tab_1_55" becomes "tab_1_55_" + id, and that episode
                            // starts playing.
                            if(autoPlay && pageIndex == 1){
                                mediaId += "_" + data.articles.get(0).globalId;
                                playEnjoyListen(context, 0, data.articles.get(0), data.articles.get(0).globalId);
                            }
                        }
                        callBackPlayList(resultList, action, parentId, pageIndex, size);
                    }
                });
    }

    /**
     * Sends one episode page with RESULT always 0. In tab_3, page 1 replaces the session queue,
     * and later pages put the existing queue in front of the new items, so 75 earlier items
     * followed by 40 new ones give a queue of 115.
     */
    private void callBackPlayList(ArrayList<MediaSession.QueueItem> resultList, String action, String parentId, int pageIndex, int size){
        Bundle bundle = new Bundle();
        bundle.putInt("hicar.media.bundle.RESULT", 0);
        // Same total-size rule as the other lists: the real count for a short first page,
        // otherwise 225.
        bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1 == pageIndex && size < PAGE_SIZE ? size : MAX_PAGE_SIZE);
        bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex);
        bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
        mSessionCompat.sendSessionEvent(action, bundle);
        if("tab_3".equals(tabId)){
            if(1 == pageIndex){
                mSessionCompat.setQueue(resultList);
            }else{
                resultList.addAll(0, mSessionCompat.getController().getQueue());
                mSessionCompat.setQueue(resultList);
            }
        }
    }

    /**
     * 同步app端播放的列表
     */
    public void addPlayList(boolean isFromLoad) {
        // Mirrors the app's current program list into the car queue.
        if(!hasHiCar) return;
        // Live playback has no episode queue. A station outside the radio list clears the queue;
        // otherwise the radio queue is left as it is.
        if(JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null &&
                JSBCMediaPlayerManager.getInstance().getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_LIVE){
            String playId = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getPlayId();//电台全局ID
            if(!radioIds.contains(playId)){
                mSessionCompat.setQueue(new ArrayList<MediaSession.QueueItem>());
            }
            return;
        }
        // Subscription playback is skipped unless this is a startup with initType 1 or an explicit
        // load.
        if(3 == isFromHistory && 1 != initType && !isFromLoad){
            return;
        }
        // Built on a background thread. Each PlayerBean is turned back into a NewsListBean by a
        // converter class found by name, so a click can replay the row.
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<MediaSession.QueueItem> playList = new ArrayList<>();
                    MediaDescription.Builder mMediaDescription;
                    List<PlayerBean> programs = JSBCMediaPlayerManager.getInstance().getPrograms();
                    PlayerBean bean = null;
                    Class<?> baseClass = Class.forName("com.vojs.enjoy.listen.album.helper.PlayerBeanConverter");
                    Object object = baseClass.newInstance();
                    Method method = baseClass.getMethod("reverseConvert", PlayerBean.class);
                    method.setAccessible(true);
                    for (int i = 0; i < programs.size(); i++) {
                        bean = programs.get(i);
                        Bundle bundle = new Bundle();
                        bundle.putString("extraId", bean.extraId);
                        bundle.putString("globalId", bean.getGlobalId());
                        bundle.putInt("chargeType", bean.chargeType);
                        bundle.putInt("position", i);
                        bundle.putInt("level", 2);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putSerializable("model", (NewsListBean) method.invoke(object, bean));
                        bundle.putBundle("data", dataBundle);
                        ArrayList<String> tags = new ArrayList<>();
                        if(10 == bean.chargeType){
                            tags.add("付费");
                        }else if(20 == bean.chargeType){
                            tags.add("VIP");
                        }else{
                            tags.add("免费");
                        }
                        bundle.putStringArrayList("hicar.media.bundle.TAGS", tags);
                        boolean checkPament = 10 == bean.chargeType || 20 == bean.chargeType;
                        bundle.putBoolean("hicar.media.metadata.CHECK_PAYMENT", checkPament);
                        // Id prefix: history rows use "tab_3_0_", favourites "tab_3_1_". Otherwise
                        // the prefix is mediaId's parent, or "tab_1_" + publishId when mediaId is
                        // empty, followed by "_". With mediaId "tab_1_55_abc" and globalId "g"
                        // this gives "tab_1_55_g"; with an empty mediaId and publishId "9" it
                        // gives "tab_1_9_g".
                        mMediaDescription = new MediaDescription.Builder()
                                .setMediaId((1 == isFromHistory ? "tab_3_" + 0 + "_" : (2 == isFromHistory ? "tab_3_" + 1 + "_" : (TextUtils.isEmpty(mediaId) ? "tab_" + 1 +"_" +bean.getPublishId() : (mediaId.contains("_") ? mediaId.substring(0, mediaId.lastIndexOf("_")) : mediaId)) + "_")) +bean.getGlobalId())
                                .setTitle(bean.getTitle())
                                .setSubtitle(" ")
                                .setIconUri(Uri.parse(bean.getCoverImage()))
                                .setExtras(bundle);
                        MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), i);
                        playList.add(queueItem);
                    }
                    // Startup with initType 1, or an explicit load, also pushes the list as a
                    // LOAD_QUEUE answer whose parent is the last program's publishId.
                    if(1 == initType || isFromLoad){
                        Bundle bundle = new Bundle();
                        bundle.putInt("hicar.media.bundle.RESULT", 0);
                        bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", playList);
                        bundle.putString("hicar.media.bundle.PARENT_ID", bean.getPublishId());
                        mSessionCompat.sendSessionEvent("hicar.media.action.LOAD_QUEUE", bundle);
                    }
                    mSessionCompat.setQueue(playList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sets the session queue straight from an app album list, with ids "tab_1_" + channelId + "_"
     * + globalId. No load event is sent.
     */
    public void addPlayList(List<NewsListBean> programs, String channelId) {
        if(!hasHiCar) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<MediaSession.QueueItem> playList = new ArrayList<>();
                    MediaDescription.Builder mMediaDescription;
                    NewsListBean bean = null;
                    for (int i = 0; i < programs.size(); i++) {
                        bean = programs.get(i);
                        Bundle bundle = new Bundle();
                        bundle.putString("extraId", bean.extraId);
                        bundle.putString("globalId", bean.getGlobalId());
                        bundle.putInt("chargeType", bean.chargeType);
                        bundle.putInt("position", i);
                        bundle.putInt("level", 2);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putSerializable("model", bean);
                        bundle.putBundle("data", dataBundle);
                        ArrayList<String> tags = new ArrayList<>();
                        if(10 == bean.chargeType){
                            tags.add("付费");
                        }else if(20 == bean.chargeType){
                            tags.add("VIP");
                        }else{
                            tags.add("免费");
                        }
                        bundle.putStringArrayList("hicar.media.bundle.TAGS", tags);
                        boolean checkPament = 10 == bean.chargeType || 20 == bean.chargeType;
                        bundle.putBoolean("hicar.media.metadata.CHECK_PAYMENT", checkPament);
                        // Icon order: first thumbnail, then the publisher photo, then a fixed
                        // placeholder URL.
                        mMediaDescription = new MediaDescription.Builder()
                                .setMediaId("tab_" + 1 + "_" + channelId + "_" + bean.getGlobalId())
                                .setTitle(bean.getTitle())
                                .setSubtitle(" ")
                                .setIconUri(bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? Uri.parse(bean.thumbnailsJson.get(0)): Uri.parse(bean.publisher != null && !TextUtils.isEmpty(bean.publisher.photo) ? bean.publisher.photo : "http://xxx.jpg"))
                                .setExtras(bundle);
                        MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), i);
                        playList.add(queueItem);
                    }
                    mSessionCompat.setQueue(playList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 直播详情
     */
    public void loadRadioLiveDetail(Context context, String extraId, String globalId, int position) {
        // Fetches a station's detail by reflection and plays it as live.
        try {
            Class<?> baseClass = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz");
            Method method = baseClass.getMethod("getInstance");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);

            Method audioInfoMethod = baseClass.getMethod("obtainAudioInfo", Context.class, String.class, String.class, String.class, OnHttpRequestListener.class);
            audioInfoMethod.setAccessible(true);
            // The "1" argument is passed to obtainAudioInfo as given.
            audioInfoMethod.invoke(object, context, extraId, globalId, "1", new OnHttpRequestListener<ChannelDetailBean>() {
                @Override
                public void onResult(int errcode, String errmsg, ChannelDetailBean bean) {
                    // Acts only when the detail has at least one stream entry; otherwise nothing
                    // changes and firstRadioLiveModel stays set.
                    if (bean != null && bean != null && bean.liveInfo != null && bean.liveInfo.data != null &&
                            bean.liveInfo.data.size() > 0 && bean.liveInfo.data.get(0).playInfos != null && bean.liveInfo.data.get(0).playInfos.size() > 0) {
                        // Walks the schedule for today's date only. It builds a program entry for
                        // each slot until it reaches the one airing now (start < now < end), then
                        // stops. The loop leaves after the first matching date.
                        List<EPGBean> EPGList = bean.epg.EPG;
                        long serviceTime = SystemBiz.currentTimeMillis();
                        EPGBean epgBean = null;
                        String todayDate = PlayerSettingUtil.getTodayDate();
                        List<PlayerBean> playerProgramsList = new ArrayList<>();
                        PlayerBean playerBean = null;
                        for (int j = 0; j < EPGList.size(); j++) {
                            epgBean = EPGList.get(j);
                            if (!epgBean.Date.equals(todayDate)) {
                                continue;
                            }
                            List<EPGDetailBean> detailList = epgBean.Data;
                            for (int i = 0; i < detailList.size(); i++) {
                                EPGDetailBean itemBean = detailList.get(i);
                                playerBean = new PlayerBean();
                                playerBean.articleFrom = itemBean.ProgramName;
                                playerBean.setPublishTime(itemBean.timeStamp);
                                // playTime holds the slot's end time, which the next-skip rule in
                                // onSkipToNext compares with the current time.
                                playerBean.setPlayTime(itemBean.endTimeStamp);
                                playerBean.setSummary(bean.channelName);
                                playerBean.setTitle(itemBean.ProgramName);
                                playerBean.setGlobalId(itemBean.ID);
                                playerBean.setPlayId(globalId);
                                playerBean.setCoverImage(bean.channelImg);
                                // Every slot uses the station's first stream and replay URLs; the
                                // slot itself differs only in times and title.
                                playerBean.setPlayUrl(bean.liveInfo.data.get(0).playInfos.get(0).url);
                                playerBean.setReplayUrl(bean.liveInfo.data.get(0).playInfos.get(0).replayUrl);
                                playerBean.setHicar(true);
                                playerProgramsList.add(playerBean);
                                //找到当前正在播出的节目
                                if (playerBean.getPublishTime() < serviceTime && playerBean.getPlayTime() > serviceTime){
                                    // With slots 08:00–09:00 and 09:00–10:00 and the time 09:30,
                                    // the loop stops at the second slot, which becomes the program
                                    // to play. If no slot matches, the last of today's slots is
                                    // used.
                                    break;
                                }
                            }
                            break;
                        }
                        //发起行为，收集
                        BehaviourUtil.collectBehaviour(context, globalId, 81, 0,
                                null, 6, 0, 0, 0, 0, null, null);
                        // Live playback starts outside time-shift, and the channel info is set to
                        // the station.
                        JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                        JSBCMediaPlayerManager.getInstance().setChanelInfo(globalId,
                                bean.channelImg,
                                bean.channelName,
                                0, 0, 0, true);
                        if (playerBean != null) {
                            // Position -1 (a station from tab_3) sets that single program.
                            // Otherwise the radio list entry at that index is replaced and the
                            // whole list goes to the player, so next and previous move between
                            // stations.
                            if(-1 == position){
                                JSBCMediaPlayerManager.getInstance().setProgram(playerBean);
                            }else{
                                radioPlayList.set(position, playerBean);
                                JSBCMediaPlayerManager.getInstance().setPrograms(radioPlayList, position, 3);
                            }
                            HiCarBiz.this.addFloatingView();
                        }
                        /**
                         * 取消第一个播放标识
                         */
                        firstRadioLiveModel = null;
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //我的tab列表（播放历史、我的收藏、我的订阅）
    private void loadMyData(Context context, String action, String parentId) {
        // The three rows are built locally, without a request, with ids parent + "_" + index and
        // level 1, so a click comes back as a level-1 load with this position. The play button is
        // hidden because the rows are folders.
        ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>(2);
        for(int i = 0, len = MY_DATA.length; i < len; i++){
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putInt("level", 1);
            bundle.putBoolean("hicar.media.metadata.SHOW_PLAY_BUTTON", false); //不显示播放按钮
            MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                    .setMediaId(parentId + "_" + i)
                    .setTitle(MY_DATA[i])
                    .setIconUri(Uri.parse(MY_DATA_ICONS[i]))
                    .setExtras(bundle);
            MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), i);
            resultList.add(queueItem);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("hicar.media.bundle.RESULT", 0);
        bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
        bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
        mSessionCompat.sendSessionEvent(action, bundle);
    }

    public void loadMyDataDetail(Context context, String action, String parentId, int position, int pageIndex) {
        // Offline or logged out, a dialog is shown and the car still gets a RESULT 0 answer with a
        // null list, which ends its loading state.
        if(!NetTools.getInstance().hasNet(context)){
            showDialog("请检查手机网络连接", "dialog_nonet");
            Bundle bundle = new Bundle();
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", null);
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
            mSessionCompat.sendSessionEvent(action, bundle);
            return;
        }
        if(!Configs.isLogin(context)){
            showDialog(1, "dialog_login");
            Bundle bundle = new Bundle();
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", null);
            bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
            mSessionCompat.sendSessionEvent(action, bundle);
            return;
        }
        try {
            Class<?> baseClass = Class.forName("com.vojs.personal.center.biz.PersonalBiz");
            Method method = baseClass.getMethod("get");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);
            // Positions 0 and 1 read the collect list, with types 2 and 0 passed as given;
            // position 2 reads subscriptions. All three share one cursor, and page 1 starts it at
            // 0.
            if(position < 2){
                int type = 0 == position ? 2 : 0;
                Method collectListMethod = baseClass.getMethod("obtainCollectList", Context.class, int.class, long.class, int.class,
                        OnHttpRequestListener.class);
                collectListMethod.setAccessible(true);
                collectListMethod.invoke(object, context, type, 1 == pageIndex ? 0 : myDataOrderIndex, PAGE_SIZE,
                        new OnHttpRequestListener<ArrayList<NewsListBean>>() {
                            @Override
                            public void onResult(int errcode, String errmsg, ArrayList<NewsListBean> data) {
                                ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>();
                                int size = 0;
                                if(data != null && !data.isEmpty()){
                                    size = data.size();
                                    int k = 0;
                                    NewsListBean bean;
                                    int articleType;
                                    Iterator<NewsListBean> iterator = data.iterator();
                                    while (iterator.hasNext()){
                                        bean = iterator.next();
                                        // The publisher's type takes the place of the article type
                                        // when a publisher is present, and that value drives
                                        // isLive and CHECK_PAYMENT.
                                        if(bean.publisher != null){
                                            articleType = bean.publisher.publisherType;
                                        }else{
                                            articleType = bean.articleType;
                                        }
                                        myDataOrderIndex = bean.orderIndex;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("extraId", bean.extraId);
                                        bundle.putString("globalId", bean.globalId);
                                        bundle.putString("channelId", bean.publisher == null ? null: String.valueOf(bean.publisher.channelId));
                                        bundle.putInt("position", k);
                                        bundle.putInt("level", 2);
                                        bundle.putInt("articleType", articleType);
                                        // position + 1 is 1 for history and 2 for favourites, and
                                        // onPlayFromMediaId uses it to choose how to resume.
                                        bundle.putInt("isFromHistory", position + 1);
                                        bundle.putInt("isLive", 81 == articleType ? 1 : 0);
                                        Bundle dataBundle = new Bundle();
                                        dataBundle.putSerializable("model", bean);
                                        bundle.putBundle("data", dataBundle);
                                        // The four listed types skip the payment check; all others
                                        // ask first.
                                        boolean checkPament = !(2003 == articleType || 81 == articleType || 2117 == articleType || 2500 == articleType);
                                        bundle.putBoolean("hicar.media.metadata.CHECK_PAYMENT", checkPament);
                                        MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                                                .setMediaId(parentId+ "_" +bean.globalId)
                                                .setTitle(bean.title)
                                                .setIconUri(bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? Uri.parse(bean.thumbnailsJson.get(0)): (bean.publisher != null && !TextUtils.isEmpty(bean.publisher.photo) ? Uri.parse(bean.publisher.photo) : Uri.parse("http://xxx.jpg")))
                                                .setExtras(bundle);
                                        MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), k++);
                                        resultList.add(queueItem);
                                        // Live items, judged by the bean's own article type, are
                                        // saved as a one-item queue under their globalId for use
                                        // when the station is played.
                                        if(81 == bean.articleType){ //直播条目
                                            ArrayList<MediaSession.QueueItem> queueItems = new ArrayList<>();
                                            queueItems.add(queueItem);
                                            radioResultsListMap.put(bean.globalId, queueItems);
                                        }
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("hicar.media.bundle.RESULT", 0);
                                bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1 == pageIndex && size < PAGE_SIZE ? size : MAX_PAGE_SIZE);
                                bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex);
                                bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
                                bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
                                mSessionCompat.sendSessionEvent(action, bundle);
                            }
                        });
            }else{
                Method subscribeListMethod = baseClass.getMethod("querySubscribeList", Context.class, long.class, int.class,
                        OnHttpRequestListener.class);
                subscribeListMethod.setAccessible(true);
                subscribeListMethod.invoke(object, context, 1 == pageIndex ? 0 : myDataOrderIndex, PAGE_SIZE,
                        new OnHttpRequestListener<ArrayList<PubLishBean>>() {
                            @Override
                            public void onResult(int errcode, String errmsg, ArrayList<PubLishBean> data) {
                                ArrayList<MediaSession.QueueItem> resultList = new ArrayList<>();
                                int size = 0;
                                if(data != null && !data.isEmpty()){
                                    size = data.size();
                                    int k = 0;
                                    PubLishBean bean;
                                    Iterator<PubLishBean> iterator = data.iterator();
                                    while (iterator.hasNext()){
                                        bean = iterator.next();
                                        myDataOrderIndex = bean.orderIndex;
                                        Bundle bundle = new Bundle();
                                        // Subscription rows carry only a publisherId and get
                                        // isFromHistory 3, so a click loads the album through
                                        // obtainAlbumDetail.
                                        bundle.putString("publisherId", bean.publisherId);
                                        bundle.putInt("position", k);
                                        bundle.putInt("level", 2);
                                        bundle.putInt("isFromHistory", position + 1);
                                        MediaDescription.Builder mMediaDescription = new MediaDescription.Builder()
                                                .setMediaId(parentId+ "_" + bean.publisherId)
                                                .setTitle(bean.title)
                                                .setIconUri(TextUtils.isEmpty(bean.photo) ? Uri.parse("http://xxx.jpg") : Uri.parse(bean.photo))
                                                .setExtras(bundle);
                                        MediaSession.QueueItem queueItem = new MediaSession.QueueItem(mMediaDescription.build(), k++);
                                        resultList.add(queueItem);
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("hicar.media.bundle.RESULT", 0);
                                bundle.putInt("hicar.media.bundle.QUEUE_TOTAL_SIZE", 1 == pageIndex && size < PAGE_SIZE ? size : MAX_PAGE_SIZE);
                                bundle.putInt("hicar.media.bundle.QUEUE_PAGE_INDEX", pageIndex);
                                bundle.putParcelableArrayList("hicar.media.bundle.QUEUE_RESULT", resultList);
                                bundle.putString("hicar.media.bundle.PARENT_ID", parentId);
                                mSessionCompat.sendSessionEvent(action, bundle);
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up an album by id through the album module, then loads its episode list with autoplay.
     * A null result sends nothing to the car.
     */
    public void obtainAlbumDetail(Context context, String action, String parentId, String albumId, int pageIndex) {
        try {
            Class<?> baseClass = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Method method = baseClass.getMethod("get");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);

            Method albumDetailMethod = baseClass.getMethod("obtainAlbumDetail", Context.class, String.class, int.class, OnHttpRequestListener.class);
            albumDetailMethod.setAccessible(true);
            albumDetailMethod.invoke(object, context, albumId, 0, new OnHttpRequestListener<NewsListBean>() {
                @Override
                public void onResult(int errcode, String errmsg, NewsListBean data) {
                    if (data != null) {
                        loadPlayList(context, action, parentId, data.channelId, true, pageIndex);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 收藏，取消收藏
     */
    private void doFav(Context context, String action, Bundle extras) {
        // Toggles the favourite of the player's current program, not of the item named by the
        // car's media id, which is used only for its parent part. Favourite 0 asks the album
        // module to collect, and any other value to remove.
        String requestId = extras.getString("hicar.media.bundle.REQUEST_ID");
        String mdeiaId = extras.getString("hicar.media.bundle.MEDIA_ID");
        if(TextUtils.isEmpty(mdeiaId)) return;
        // The parent part of the car's media id, up to and including the last "_". It is empty
        // when the id has no "_".
        String journey = mdeiaId.contains("_") ? mdeiaId.substring(0, mdeiaId.lastIndexOf("_") + 1) : "";
        String globalId = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId();
        try {
            Class<?> baseClass = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Method method = baseClass.getMethod("get");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);

            int fav = JSBCMediaPlayerManager.getInstance().getCurrentProgram().isFavourite();
            Method collectMethod = baseClass.getMethod("collectMedia", Context.class, String.class, boolean.class, OnHttpRequestListener.class);
            collectMethod.setAccessible(true);
            collectMethod.invoke(object, context, globalId, fav == 0 ? true: false, new OnHttpRequestListener<BaseBean>() {
                @Override
                public void onResult(int errcode, String errmsg, BaseBean object) {
                    // Only error code 200 counts as success. The app UI, the program, the session
                    // metadata and the car's reply then all take the new value. Other codes send
                    // no reply.
                    if(200 == errcode){
                        Bundle bundle = new Bundle();
                        int newFav = fav == 0? 1: 0;
                        //赋值
                        DefinitionMsgUtil.onFav(newFav);
                        JSBCMediaPlayerManager.getInstance().getCurrentProgram().setIsFavourite(newFav);
                        refreshFav(newFav);
                        bundle.putInt("hicar.media.bundle.RESULT", 0);
                        bundle.putString("hicar.media.bundle.REQUEST_ID", requestId);
                        // The reply id is the car's parent plus the current program id, so
                        // "tab_1_55_abc" with current "xyz" becomes "tab_1_55_xyz".
                        bundle.putString("hicar.media.bundle.MEDIA_ID", journey + globalId);
                        bundle.putString("hicar.media.bundle.FAVORITE_STATE", String.valueOf(newFav));
                        mSessionCompat.sendSessionEvent(action, bundle);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the session's current metadata and replaces only the favourite state with "0" or "1".
     */
    public void refreshFav(int fav) {
        if(!hasHiCar) return;
        currentMetadata = mSessionCompat.getController().getMetadata();
        mSessionCompat.setMetadata(new MediaMetadata.Builder(currentMetadata).
                putString("hicar.media.metadata.FAVORITE_STATE", String.valueOf(fav)).build());
    }

    /**
     * Every state update offers the same five transport actions; nothing is sent before a session
     * exists.
     */
    public void changeHicarPlayState(int state, int currentPosition, int speed) {
        if(mSessionCompat != null){
            // 设置播放状态
            PlaybackState.Builder mPlaybackBuilder = new PlaybackState.Builder();
            mPlaybackBuilder.setState(state, currentPosition, speed)
                    .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_STOP|
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS|
                            PlaybackState.ACTION_PAUSE|
                            PlaybackState.ACTION_SKIP_TO_NEXT);
            mSessionCompat.setPlaybackState(mPlaybackBuilder.build());
        }
    }

    public void pauseHicarLiveRadio(){
        changeHicarPlayState(PlaybackState.STATE_PAUSED,
                JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
    }

    public void resumeHicarLiveRadio(){
        changeHicarPlayState(PlaybackState.STATE_PLAYING,
                JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
    }

    /**
     * Reports stopped, then releases the session; the field still refers to the released session
     * afterwards.
     */
    public void stopHicarLiveRadio(){
        if(mSessionCompat != null){
            // The stopped state is set before the session is released.
            changeHicarPlayState(PlaybackState.STATE_STOPPED,
                    JSBCMediaPlayerManager.getInstance().getCurrentPosition(), 1);
            mSessionCompat.release();
        }
    }

    /**
     * A seek is reported as playing at the new position.
     */
    public void seekTo(int position) {
        changeHicarPlayState(PlaybackState.STATE_PLAYING, position, 1);
    }

    /**
     * Acts only once metadata exists. It replies to the car's request, stores the mode in the
     * metadata, and sends a local broadcast so app screens follow the change.
     */
    public void changePlayMode(Context context, int playMode, String requestId) {
        if(!hasHiCar) return;
        currentMetadata = mSessionCompat.getController().getMetadata();
        if(currentMetadata != null){
            Bundle bundle = new Bundle();
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putString("hicar.media.bundle.REQUEST_ID", requestId);
            bundle.putInt("hicar.media.bundle.PLAY_MODE", playMode);
            mSessionCompat.sendSessionEvent("hicar.media.action.PLAY_MODE_CHANGE", bundle);
            mSessionCompat.setMetadata(new MediaMetadata.Builder(currentMetadata).
                    putLong("hicar.media.metadata.PLAY_MODE", playMode).build());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("play_mode_change_action"));
        }
    }

    /**
     * Copies the metadata with the player's current duration, used once a new item reports its
     * length.
     */
    public void refreshPlayInfo() {
        if(!hasHiCar || mSessionCompat == null) return;
        currentMetadata = mSessionCompat.getController().getMetadata();
        if(currentMetadata != null){
            mSessionCompat.setMetadata(new MediaMetadata.Builder(currentMetadata).
                    putLong(MediaMetadata.METADATA_KEY_DURATION, JSBCMediaPlayer.getInstance().getDuration()).build());
        }
    }

    /**
     * The rate is sent as text, so 1.5f becomes "1.5".
     */
    public void changePlaySpeed(float rate) {
        if(mSessionCompat != null){
            Bundle bundle = new Bundle();
            bundle.putInt("hicar.media.bundle.RESULT", 0);
            bundle.putString("hicar.media.bundle.RATE_KEY", String.valueOf(rate));
            mSessionCompat.sendSessionEvent("hicar.media.action.PLAY_RATE_CHANGE", bundle);
        }
    }

    /**
     * Fills the button and state keys of a builder the caller is preparing. It also clears the
     * startup station, so onPlay plays what is now loaded.
     */
    public void setPlayButtonEnable(MediaMetadata.Builder builder) {
        if(!hasHiCar) return;
        firstRadioLiveModel = null;
        int playType = JSBCMediaPlayerManager.getInstance().getPlayType();
        // On-demand playback fetches the favourite state for the channel; getAudioDetail skips the
        // request when the id has not changed.
        if(playType == JSBCMediaPlayerManager.PLAY_TYPE_DEMAND){
            getAudioDetail(JSBCMediaPlayerManager.getInstance().getChanelId(), false);
        }
        PlayerBean programBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        boolean isRadioItem = false;
        if(playType == JSBCMediaPlayerManager.PLAY_TYPE_LIVE && programBean != null && radioIds.contains(programBean.getPlayId())){
            isRadioItem = true;
        }
        // Like and the function button are on only for on-demand programs that are not type 2500.
        String likeButtonEnable = String.valueOf(!(programBean == null || 2500 == programBean.articleType || playType == JSBCMediaPlayerManager.PLAY_TYPE_LIVE));
        int fav = programBean == null ? 0: JSBCMediaPlayerManager.getInstance().getCurrentProgram().isFavourite();
        // Next is allowed for car-list stations, for non-live playback, or in time-shift once the
        // program's end has passed; the last clause groups as isLiveBack && ended.
        boolean nextButtonEnable = programBean == null || programBean.isHicar() || playType != JSBCMediaPlayerManager.PLAY_TYPE_LIVE
                || JSBCMediaPlayerManager.getInstance().isLiveBack() && programBean.getPlayTime() < SystemBiz.currentTimeMillis();
        boolean prevButtonEnable = true;
        // Live playback not from the car's radio list turns both skip buttons off.
        if(playType == JSBCMediaPlayerManager.PLAY_TYPE_LIVE && !isRadioItem){
            prevButtonEnable = false;
            nextButtonEnable = false;
        }
        // Previous and next also need more than one program. With a radio-list station and 5
        // programs both are "true"; with 1 program both are "false".
        int size = JSBCMediaPlayerManager.getInstance().getPrograms().size();
        builder.putString("hicar.media.metadata.LIKE_BUTTON_ENABLE", likeButtonEnable)
                .putString("hicar.media.metadata.PREV_BUTTON_ENABLE", String.valueOf(prevButtonEnable && size > 1))
                .putString("hicar.media.metadata.NEXT_BUTTON_ENABLE", size > 1 ? String.valueOf(nextButtonEnable): "false")
                .putString("hicar.media.metadata.PLAY_FUNCTION_BUTTON_ENABLE", likeButtonEnable)
                .putString("hicar.media.metadata.PROGRESS_ENABLE", String.valueOf(playType != JSBCMediaPlayerManager.PLAY_TYPE_LIVE || JSBCMediaPlayerManager.getInstance().isLiveBack()))
                .putString("hicar.media.metadata.PARENT_ID", TextUtils.isEmpty(mediaId) ? "": (mediaId.contains("_") ? mediaId.substring(0, mediaId.lastIndexOf("_")) : mediaId))
                .putString("hicar.media.metadata.FAVORITE_STATE", String.valueOf(fav))
                .putString("hicar.media.metadata.PLAY_MODE_LIST", programBean == null || 2500 != programBean.articleType ? "0123": "")
                .putLong("hicar.media.metadata.PLAY_MODE", 0)
                .putString("hicar.media.metadata.ENABLE_EXTRA_PLAY_RATE", String.valueOf(playType == JSBCMediaPlayerManager.PLAY_TYPE_DEMAND));
        // While playing, the app's floating view is shown.
        if(JSBCMediaPlayerManager.getInstance().isPlaying()){
            HiCarBiz.this.addFloatingView();
        }
    }

    /**
     * 查询播放信息更新收藏状态
     * @param newestId 可能与id一致
     */
    public void checkRefreshFav(String newestId) {
        // Needs an id already recorded by getAudioDetail. A non-empty newestId that differs from
        // it is ignored, and a matching or empty one forces a reload.
        if(!hasHiCar || mSessionCompat == null || TextUtils.isEmpty(id)) return;
        if(!TextUtils.isEmpty(newestId) && !newestId.equals(id)) return;
        getAudioDetail(TextUtils.isEmpty(newestId) ? id : newestId, true);
    }

    /**
     * 重新获取收藏标识
     * @param newestId
     * @param force 强制刷新，id未变化时只有强制才会刷新
     */
    public void getAudioDetail(String newestId, boolean force) {
        // An unchanged id is skipped unless forced. The id is stored before the request, so a
        // failed request is not retried by a later call with the same id unless that call is
        // forced.
        if(newestId.equals(id) && !force) return;
        this.id = newestId;//记录本次id
        try {
            Class<?> baseClass = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Method method = baseClass.getMethod("get");
            method.setAccessible(true);
            Object object = method.invoke(baseClass);

            Method playDetailMethod = baseClass.getMethod("getAlbumPlayDetail", Context.class, String.class, OnHttpRequestListener.class);
            playDetailMethod.setAccessible(true);
            playDetailMethod.invoke(object, context, newestId, new OnHttpRequestListener<NewsListBean>() {
                @Override
                public void onResult(int errcode, String errmsg, NewsListBean object) {
                    if(object != null && JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null){
                        // The answer is applied only if the player is still on that item, so a
                        // late reply cannot mark a newer program.
                        if(JSBCMediaPlayerManager.getInstance().getChanelId().equals(object.globalId)){
                            JSBCMediaPlayerManager.getInstance().getCurrentProgram().setIsFavourite(object.isFavourite);//赋值
                            currentMetadata = mSessionCompat.getController().getMetadata();
                            if(currentMetadata != null){
                                mSessionCompat.setMetadata(new MediaMetadata.Builder(currentMetadata).
                                        putString("hicar.media.metadata.FAVORITE_STATE", String.valueOf(object.isFavourite)).build());
                            }
                        }
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while Utils.isActive is false.
     */
    private void addFloatingView(){
        if(!Utils.isActive){
            return;
        }
        //启动悬浮窗
        FloatingView.get().add();
    }
}
