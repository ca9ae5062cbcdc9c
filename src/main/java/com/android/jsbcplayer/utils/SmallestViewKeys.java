/*
 * Holds string keys for player configuration file names, control keys, control view types and
 * Lottie asset paths, plus a static factory that turns a SmallestUnitBean into a control view. The
 * factory picks a text, image or Lottie view by the bean's viewType and builds it with the Context
 * stored by initUnitContext. It then passes the bean to the view and sets the view's starting
 * visibility from defaultShow. initUnitContext has to run first; until then the shared context is
 * null.
 */
package com.android.jsbcplayer.utils;

import android.content.Context;

import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestImageView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestLottieView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestTextView;

public class SmallestViewKeys {

    /**
     * All of these are public static fields and are not final, so any caller can reassign them.
     */
    public static String LICHIPLAYER_LIVE_CONFIGURATION = "lichiplayerConfig.json"; //列驰直播横屏播放配置文件
    public static String LICHIPLAYER_LIVE_VIDEODETAIL_CONFIGURATION = "lichiLiveVideoPlayerConfig.json"; //列驰视频横屏播放配置文件
    public static String LICHIPLAYER_TV_HOME_LIVE_CONFIGURATION = "lichiTvHomePlayerConfig.json"; //列驰小电视页播放配置文件
    public static String LICHIPLAYER_VIDEODETAIL_CONFIGURATION = "lichiVideoPlayerConfig.json"; //列驰视频横屏播放配置文件
    public static String PLAYER_DEFAULT_CONFIGURATION = "playerConfig.json"; //默认配置文件
    public static String PLAYER_LIVE_CONFIGURATION = "playerLiveConfig.json"; //直播横屏播放配置文件



    //默认控件，以及特殊控件集合
    public static String LOCK = "lock"; //锁屏
    public static String SPEED = "speed"; //倍速
    public static String DEFINITION = "definition"; //清晰度
    public static String PROGRAM = "program"; //回看单集选择
    public static String PROGRESS = "progress"; //进度
    public static String SEEK_BAR = "seekBar"; //进度条
    public static String TIMER = "timer"; //计时
    public static String TITLE = "title"; //标题
    public static String VOLUME = "volume"; //音量
    public static String BACK = "back"; //退出
    public static String MORE = "more"; //更多
    public static String FULL_SCREEN = "fullScreen"; //全屏
    public static String VIDEO_OR_AUDIO = "videoOrAudio"; //直播声音视频按钮
    public static String PLAY_SMALL = "playSmall"; //缩小canSmallPlay
    public static String NEXT_PROGRAM = "nextProgram"; //下一个
    public static String VALUE_LOADING = "loading"; //loading
    public static String STATE = "state"; //状态
    public static String LIGHT = "light"; //光亮
    public static String PLAY_OR_PAUSE = "playOrPause"; //播放暂停
    public static String SEEK_BAR_LABEL = "seekBarLabel"; //进度条标签
    public static String TV_PROJECT = "tvProject"; //直播小电视投屏按钮
    public static String VALUE_SHOW_VIDEO = "show_video"; //直播视频selectedType change

    //控件类型
    public static String VIEW_TYPE_IMAGE = "image";
    public static String VIEW_TYPE_TEXT = "text";
    public static String VIEW_TYPE_LOTTIE = "lottie";
    /**
     * getSmallestView has no branch for this type, so a bean whose viewType is "seekBar" gets null
     * back from the factory.
     */
    public static String VIEW_TYPE_SEEK_BAR = "seekBar";


    //支持Lottie动画集合
    public static String LOTTIE_LIGHT_FOLDER = "lottie/light/images"; //光亮
    public static String LOTTIE_LIGHT = "lottie/light/light.json"; //光亮
    public static String LOTTIE_PLAY_OR_PAUSE_FOLDER = "lottie/"; //播放暂停
    public static String LOTTIE_PLAY_OR_PAUSE = "lottie/pauseorplay.json"; //播放暂停
    public static String LOTTIE_LOADING_FOLDER = "lottie/loading/images"; //加载
    public static String LOTTIE_LOADING = "lottie/loading/loading.json"; //加载
    public static String LOTTIE_VOLUME_FOLDER = "lottie/volume/images"; //声音
    public static String LOTTIE_VOLUME = "lottie/volume/volume.json"; //声音

    /**
     * One context is shared by every view the factory builds. A later call to initUnitContext
     * replaces it for views built after that call.
     */
    private static Context mContext;

    public static void initUnitContext(Context context){
        mContext = context;
    }

    /**
     * Calls equals on the bean's viewType, so a null viewType throws. A type with no matching
     * branch, such as "seekBar", skips the data and visibility steps and returns null, so callers
     * must handle null.
     */
    public static BaseSmallestUnitView getSmallestView(SmallestUnitBean smallestUnitBean){
        BaseSmallestUnitView baseSmallestUnitView = null;
        //view type区分
        if(smallestUnitBean.viewType.equals(VIEW_TYPE_TEXT)){
            baseSmallestUnitView = new ControllerSmallestTextView(mContext);
        }else if(smallestUnitBean.viewType.equals(VIEW_TYPE_IMAGE)){
            baseSmallestUnitView = new ControllerSmallestImageView(mContext);
        }else if(smallestUnitBean.viewType.equals(VIEW_TYPE_LOTTIE)){
            baseSmallestUnitView = new ControllerSmallestLottieView(mContext);
        }

        // The data is set before showSelf, so the view already holds its bean when its visibility
        // is applied.
        if(baseSmallestUnitView != null) {
            //数据设置
            baseSmallestUnitView.setUnitData(smallestUnitBean);

            //显示
            baseSmallestUnitView.showSelf(defaultShow(smallestUnitBean.key, smallestUnitBean.viewType));
        }

        return baseSmallestUnitView;
    }

    /**
     * The key checks run before the view-type check. For example, key "speed" with type "image"
     * gives false, key "lock" with type "image" gives true, and any key with type "text" gives
     * false. A null key throws before viewType is read.
     */
    private static boolean defaultShow(String key, String viewType) {
        boolean isShow;
        if(key.equals(NEXT_PROGRAM)){ //下一个
            isShow = false;
        }else if(key.equals(DEFINITION)){ //清晰
            isShow = false;
        }else if(key.equals(SPEED)){ //倍速
            isShow = false;
        }else if(key.equals(PROGRAM)){ //回看单集选择
            isShow = false;
        }else if(viewType.equals(VIEW_TYPE_TEXT)){ //所有Text
            isShow = false;
        }else{
            isShow = true;
        }
        return isShow;
    }
}
