/*
 * Holds fully qualified class names as strings so that screens, fragments and holders can be
 * created or launched by name, for example through Intent.setClassName in Configs. It also tells
 * which app build is running by comparing the package name. getLoginPath picks the login screen in
 * this order: an entry registered in LOGIN_PATH_MAP, then a package-specific default, then
 * LOGIN_PATH. LOGIN_PATH_MAP and LOGIN_PATH are static and mutable, so they are shared by every
 * caller in the process, and a path registered with addLoginPath only takes effect for
 * getLoginPath calls made after it.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ClassPathUtils {
    /**
     * These are class names, not file paths. The compiler does not check strings, so renaming or
     * moving a target class needs the matching constant updated here, or the lookup by name fails
     * at runtime.
     */
    public static final String PLAYERSERVICE_PATH = "com.android.jsbcplayer.service.PlayerService";
    public static final String MAIN_ACTIVITY_PATH = "com.android.jsbcmasterapp.MainActivity";//主页
    public static final String MESSAGE_BEAN = "com.android.jsbcmasterapp.user.MessageBean";
    public static final String USER_ACTIVITY_PATH = "com.android.jsbcmasterapp.user.UserActivity";
    public static final String MESSAGE_ACTIVITY_PATH = "com.android.jsbcmasterapp.user.activity.MyMessageActivity";
    public static final String COMMON_TAB_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.CommonTabFragment";//主页fragment
    public static final String NODES_FRAGMENT_PATH = "com.android.jsbcmasterapp.navitems.NodesFragment";//接入节点fragment
    public static final String NOT_FOUND_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.NotFoundFragment";
    public static final String X5FRAGMENT_PATH = "com.android.jsbcmasterapp.activity.fragment.X5WebFragment";
    public static final String SPECIAL_COUMNF_PATH = "com.android.jsbcmasterapp.activity.fragment.SpecialColumnFragment";
    public static final String WELCOME_ACTIVITY_PATH = "com.android.jsbcmasterapp.Welcome";
    public static final String COMMON_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.CommonDetailActivity";
    public static final String COMMON_PATH = "com.android.jsbcmasterapp.activity.common.CommonActivity";
    public static final String WEB_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.WebJSActivity";
    public static final String SEATCH_PATH = "com.android.jsbcmasterapp.activity.search.SearchActivity";
    public static final String SAFE_APP_PAGE = "com.android.jsbcmasterapp.activity.SafeAppActivity";
    public static final String LOCAL_MATRIX_DETAIL_ACTIVITY_PATH = "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity";
    public static final String ITEM_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.ItemActivity";
    public static final String ITEM_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.ItemFragment";
    public static final String RADIO_PLAYER_ACTIVITY_PATH = "com.android.jsbcmasterapp.audio.RadioPlayerActivity";
    public static final String RADIO_PLAYER_FRAGMENT_PATH = "com.android.jsbcmasterapp.audio.RadioPlayerFragment";
    public static final String RADIO_DETAIL_ACTIVITY_PATH = "com.android.jsbcmasterapp.audio.RadioDetailActivity";
    public static final String VERTICALVIDEO_FRAGMENT_PATH = "com.android.jsbcmasterapp.portraitshortvideo.PortraitShortVideoFragment";//竖屏短视频分享地址
    /**
     * Several constants, such as this one, name classes in com.vojs packages rather than under
     * com.android.jsbcmasterapp.
     */
    public static final String VERTICALVIDEO_ACTIVITYNUMBER_PATH = "com.vojs.host.VojsAllHostFragment";//栏目主播占位符
    public static final String JSBCNodeTypeSuggest_ACTIVITYNUMBER_PATH = "com.android.jsbcmasterapp.litchinewshome.LitchiRecommendFragment";//智能推荐
    public static final String JSBCNodeTypeHistoryListener_ACTIVITYNUMBER_PATH = "com.vojs.personal.center.LichiHistoryListenFragment";//历史收听
    public static final String LitchiNews_PortraitShortVideoPlayFragment = "com.android.jsbcmasterapp.portraitshortvideo.LitchiNewsPortraitShortVideoPlayFragment";//临智旧版短视频播放配置
    public static final String VERTICALVIDEO_NEW_LIVEInteraction_PATH = "com.android.jsbcmasterapp.vojslive.VojsNewLiveInteractionFragment";//看边民直播页面
    public static final String VERTICALVIDEO_LISTENRADIO_PATH = "com.vojs.broadcast.interaction.fragments.BroadCastFragment";//听广播页面
    public static final String VERTICALVIDEO_LIVEInteraction_PATH = "com.vojs.broadcast.interaction.fragments.LiveInteractionFragment";//看互动页面
    public static final String VERTICALVIDEO_ANCHORNUMBER_PATH = "com.vojs.broadcast.interaction.fragments.AnchorNumberFragment";//主播主页
    public static final String DLJ_BROADCAST_PLAYER_FRAGMENT = "com.vojs.broadcast.interaction.fragments.BCPlayerDetailFragment";//点亮即互动播放页面
    public static final String DEV_MODE_FRAGMENT = "com.android.jsbcmasterapp.modules.user.fragment.DevModeFragment";//开发者模式页面

    public static final String live_tv_detail_path = "com.android.jsbcmasterapp.lichinewslivehddetail.LiveVideoActivity";//临智电视详情页面

    public static final String wathch_tv_detail_path = "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity";//临智电视详情页面


    public static final String ASK_POLITICS_FRAGMENT_PATH = "com.android.jsbcmasterapp.policy.AskPoliticsFragment";//问政fragment
    public static final String ASK_POLITICS_DETAIL_FRAGMENT_PATH = "com.android.jsbcmasterapp.policy.AskPoliticsDetailFragment";//问政详情页fragment
    public static final String WO_SU_VIDEO_BANNER_HOLDER = "com.android.jsbcmasterapp.wosuseenheard.adapter.holder.ListenerJSHeadHolder";//我听视频页头holder页面
    public static final String WO_SU_LIVE_BANNER_HOLDER = "com.android.jsbcmasterapp.wosuseenheard.adapter.holder.LookAtJSHeadHolder";//我看直播页头holder页面
    // 登录映射
    public static final Map<String, String> LOGIN_PATH_MAP = new HashMap<>();
    /**
     * This field is not final, so it can be reassigned at runtime. Configs.login and
     * smoll_program_Login read it directly, which skips the package-specific choices that
     * getLoginPath makes.
     */
    public static String LOGIN_PATH = "com.android.jsbcmasterapp.user.activity.LoginActivity";

    /**
     * Each isXxx check is an exact match on the package name. Only isAiLZ guards against a null
     * context; the others call getPackageName on it straight away and throw NullPointerException
     * for null.
     */
    public static boolean isDLJ(Context context) {
        return "com.android.microradio".equals(context.getPackageName());
    }

    public static boolean isLZ(Context context) {
        return "com.torvenia.lznews".equals(context.getPackageName());
    }

    public static boolean isWS(Context context) {
        return "com.torvenia.ourjiangsu".equals(context.getPackageName());
    }

    public static boolean isAiLZ(Context context) {
        if (context != null)
            return "com.torvenia.ailitchi".equals(context.getPackageName());
        else {
            return false;
        }
    }

    /**
     * This is an instance method even though it writes the static map, so a caller needs a
     * ClassPathUtils object. A second call with the same loginID replaces the earlier path.
     */
    public void addLoginPath(String loginID, String loginPath) {
        LOGIN_PATH_MAP.put(loginID, loginPath);
    }

    public static String getLoginPath(Context context) {
        String loginPath = LOGIN_PATH_MAP.get(context.getPackageName());
        // TextUtils.isEmpty treats both a missing entry and a registered empty string as absent,
        // so both fall through to the defaults below.
        if (!TextUtils.isEmpty(loginPath)) {
            return loginPath;
        }
        // Example: in the "com.android.microradio" build, with nothing registered in the map, this
        // returns the vojs login activity.
        if (isDLJ(context)) {
            return "com.vojs.personal.center.login.LoginActivity";
        }
        if (isLZ(context)) {
            // In this case the result names a fragment class rather than an activity.
            return "com.android.jsbcmasterapp.litchinewsuser.LitchiLoginFragment";
        }
        // The isWS and isAiLZ builds have no special case here and receive LOGIN_PATH.
        return LOGIN_PATH;
    }
}
