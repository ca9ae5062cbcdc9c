/*
 * Drives one shared media player for audio, audio-with-text and video playback. It keeps the
 * program list and the current program, and it pushes the current program's URL either to the skin
 * view or straight to JSBCMediaPlayer. For audio and audio-text it mirrors start, pause, seek and
 * mode changes to PlayerService through intents. Player events arrive as JSON through the
 * MediaEventBus subscription in onJSBCPlayerEvent, which branches on the "type" field to track
 * progress, fill five-slot listening buckets, run timers, seek and route UI actions. initContext,
 * called first by the constructor, must bind a context before the skin and service calls can work,
 * and release undoes it.
 */
package com.android.jsbcplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.beans.Definition;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.service.HiCarBiz;
import com.android.jsbcplayer.service.PlayerService;
import com.android.jsbcplayer.utils.ActualTimer;
import com.android.jsbcplayer.utils.PlayHistoryUtils;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.ScreenBrightnessUtil;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;
import com.android.jsbcplayer.widget.FloatingWindowService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class JSBCMediaPlayerManager {
    /**
     * Player-type codes held in playerType; audio and audio-text send their state to
     * PlayerService, video does not.
     */
    public static final int PLAYER_TYPE_AUDIO = 1;
    public static final int PLAYER_TYPE_VIDEO = 2;
    public static final int PLAYER_TYPE_AUDIOTEXT = 3;

    /**
     * Values for playType; demand (1) turns on resume seeking and listening-bucket tracking in
     * onJSBCPlayerEvent.
     */
    public static final int PLAY_TYPE_LIVE = 0;
    public static final int PLAY_TYPE_DEMAND = 1;
    /**
     * Static headers filled by the static initializer; setHeaders does not use this map, it stores
     * and applies the instance field headers instead.
     */
    public static final Map<String,String> HEADERS = new HashMap<>();

    /**
     * Handed to JSBCPlayerSkinView.initSkinView only when getPlayerSkinView builds a new skin, so
     * a change takes effect only after the skin is released and rebuilt.
     */
    public String configPath   = "";

    private Context mContext;
    /**
     * Guards a single registration; receiverContext keeps the exact context used to register so
     * release can unregister from it after mContext has changed.
     */
    private boolean isRegisterNetChangeReceiver;
    private Context receiverContext;
    private static JSBCMediaPlayerManager mediaPlayerManager;
    private int playerType = PLAYER_TYPE_AUDIO;
    public String publisherId;
    public int articleType;
    private PlayerBean currentProgram;
    private final List<PlayerBean> programs = new ArrayList<>();

    private boolean fullScreen = false;
    private boolean portrait = true;
    public boolean forcedHorizontal = false;
    /**
     * Amount fastBackForward adds to or takes from the player position, in the same units the
     * player reports; setFastForwardStep changes it.
     */
    private int fastForwardStep = 15;
    /**
     * True while a "singleStart" event has paused playback that was running, so that a later -1
     * event knows to resume it.
     */
    private boolean singleStartState = false;
    /**
     * When nonzero, playNextProgram only records the next index in playIndex and does not switch
     * the program.
     */
    public int autoPLayIndex = 0;
    /**
     * Shared bean returned by getCurrentProgram(int) for indexes past the end, so that call never
     * returns null for them.
     */
    private final PlayerBean emptyPlayerBean = new PlayerBean();
    /**
     * Mode 23 makes next and previous pick a random index; setChanelInfo pushes 21 to the skin
     * when switching to live, or when the channel changes while the mode is 22.
     */
    public int playMode = 21;
    /**
     * Applied to the player only when getPlayerSkinView creates a skin, so it must be set before
     * the first skin is built.
     */
    private boolean pauseWhenSurfaceTextureDestroyed = true;
    /**
     * Set to 1 when playOrPause pauses and to 0 when playOrPause or play starts playback.
     */
    public int statePlay = 0;
    final Random random = new Random();
    /**
     * initContext resets this to false for every player type except audio-text.
     */
    public boolean singlePlay;
    // 0：直播， 1：点播
    private int playType;
    public int moduleType;
    /**
     * Cleared by stop, and by setChanelInfo whenever the query list id is positive.
     */
    private boolean isLiveBack;

    // 电台的默认值
    private String chanelId;
    private String chanelLogo;
    private String chanelName;
    private int chanelType;
    private long queryListId;

    /**
     * Written by initSkinViewProgram; next and previous fall back to it only while currentProgram
     * is null.
     */
    private int playIndex;

    /**
     * Remembered so that setPlayerSkinView can attach a replacement skin to the same container.
     */
    private ViewGroup halfScreenParent;
    private JSBCBaseSkinView playerSkinView;

    /**
     * On a connectivity broadcast it pauses only if something is playing and the network check
     * fails; one phone model is checked with hasNet and every other model with isEnable.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (isPlaying()) {
                if ("hma-al00".equals(MyApplication.phoneModel)) {
                    if (!NetTools.getInstance().hasNet(mContext)) {
                        pause();
                    }
                } else {
                    if (!NetTools.getInstance().isEnable(mContext)) {
                        pause();
                    }
                }
            }
        }


    };

    /**
     * Intent last used by playSmallScreen to start FloatingWindowService.
     */
    private Intent floatService;

    /**
     * Headers given to the player by setHeaders, and again by initSkinViewProgram whenever it sets
     * a path directly without a skin view.
     */
    private Map<String,String> headers;

    /**
     * Registering with the event bus is what routes player events to onJSBCPlayerEvent; mContext
     * is always null in a new instance, so the application context is always bound here with the
     * default audio type.
     */
    private JSBCMediaPlayerManager(){
        MediaEventBus.register(this);
        if(mContext==null){
            initContext(MyApplication.instance,playerType);
        }
    }


    /**
     * Lazily builds the one manager; since the method is static synchronized it already holds the
     * class lock, and the inner block re-enters that same monitor.
     */
    public static synchronized JSBCMediaPlayerManager getInstance(){
        if (mediaPlayerManager == null) {
            synchronized (JSBCMediaPlayerManager.class) {
                if (mediaPlayerManager == null) {
                    mediaPlayerManager = new JSBCMediaPlayerManager();
                }
            }
        }
        return mediaPlayerManager;
    }

    static {
        HEADERS.put("referer","*.jstv.com");
    }


    /**
     * The player type is stored even when the context is unchanged; in that case the method
     * returns false and skips all setup. A new context caches the localized texts, resets
     * full-screen state and the autoplay index, sets up the skin, player and brightness helper,
     * and registers the network receiver. registerPlayerReceiver registers only once, so after the
     * first call a new context does not get its own receiver until release clears the flag.
     */
    public boolean initContext(Context context,int playerType){
        this.playerType = playerType;
        if (mContext ==  context) {
            return false;
        }
        this.mContext = context;
        // Has to run after mContext is assigned, because the texts are saved through mContext.
        changePlayerText();
        fullScreen = false;
        autoPLayIndex = 0;
        if (PLAYER_TYPE_AUDIOTEXT != playerType) {
            singlePlay = false;
        }
        // If no skin exists yet, getPlayerSkinView builds it here with the context just stored.
        getPlayerSkinView().setContext(mContext);
        getPlayerSkinView().initContext();
        SmallestViewKeys.initUnitContext(context);
        JSBCMediaPlayer.initJSBCMediaPlayer(mContext);
        ScreenBrightnessUtil.getInstance().initContext(mContext);
        registerPlayerReceiver();
        return true;
    }


    public List<PlayerBean> getPrograms() {
        return programs;
    }

    /**
     * Only a live session with programs already loaded returns false.
     */
    public boolean isNeedInitPlayer() {
        return programs==null||programs.isEmpty()|| PLAY_TYPE_LIVE!=playType;
    }

    public PlayerBean getCurrentProgram() {
        return currentProgram;
    }

    /**
     * The index must not be negative, since only the upper bound is checked; indexes at or past
     * the end return the shared empty bean.
     */
    public PlayerBean getCurrentProgram(int index) {
        if (programs != null && index < programs.size()) {
            return programs.get(index);
        }
        return emptyPlayerBean;
    }

    /**
     * With preAll, listeners are told a next-play is being prepared before the publisher id
     * changes.
     */
    public JSBCMediaPlayerManager setPublisherId(String publisherId,boolean preAll){
        if(preAll){
            DefinitionMsgUtil.onPlayerPlayNextPrepare();
        }
        this.publisherId = publisherId;
        return this;
    }
    public JSBCMediaPlayerManager setArticleType(int articleType){
        this.articleType = articleType;
        return this;
    }
    public void setAutoPLay(int autoPlay){
        this.autoPLayIndex = autoPlay;
    }

    /**
     * Treated as a non-history call, so the HiCar history flag is reset to 0.
     */
    public void setChanelInfo(String chanelId, String chanelLogo, String chanelName, int playType,int chanelType,long queryListId) {
        setChanelInfo(chanelId,chanelLogo,chanelName,playType,chanelType,queryListId,false);
    }

    /**
     * playerType is set to audio before releaseVideoView runs, so from here releaseVideoView only
     * sends the floating-window cancel intent.
     */
    public void setChanelInfo(String chanelId, String chanelLogo, String chanelName, int playType,int chanelType,long queryListId,boolean isHistory) {
        playerType = PLAYER_TYPE_AUDIO;
        // 切换当前播放器播放类型时，关掉小屏信息
        releaseVideoView();
        // A switch between live and demand resets the speed to 1 and sends -2 to the timer
        // listeners.
        if(getPlayType()!=playType){
            JSBCMediaPlayer.getInstance().setPlaySpeed(1);
            DefinitionMsgUtil.onPlayerTimer(-2L);
        }

        this.chanelLogo = chanelLogo;
        this.chanelName = chanelName;

        this.playType = playType;
        this.chanelType = chanelType;
        this.queryListId = queryListId;
        if(queryListId >0){
            getInstance().setLiveBack(false);
        }

        // Live always resets the mode display to 21 and HiCar to 0. Demand does this only when the
        // new id is empty or differs from the stored one while mode is 22, and that comparison
        // needs the previous chanelId.
        if (playType==PLAY_TYPE_LIVE){
            getPlayerSkinView().setPlayType(21);
            HiCarBiz.getInstance().changePlayMode(mContext, 0,null);
        }else if((TextUtils.isEmpty(chanelId) || !chanelId.equals(this.chanelId))){
            // 如果当前电台ID和之前的不一样，并且播放模式为单曲循环，则强制切换为列表循环
            if(playMode == 22){
                getPlayerSkinView().setPlayType(21);
                HiCarBiz.getInstance().changePlayMode(mContext, 0,null);
            }
        }

        // Stored only after the comparison above, which has to see the old id.
        this.chanelId = chanelId;

        if(!isHistory){
            HiCarBiz.getInstance().setIsFromHistory(0);
        }
    }

    /**
     * For video, release() stops playback and clears the skin, list, receiver and mContext. For
     * audio and video alike, a CANCEL intent then closes the floating window. Audio-text and a
     * missing context do nothing.
     */
    public void releaseVideoView(){
        if (mContext != null && (playerType == PLAYER_TYPE_VIDEO || playerType == PLAYER_TYPE_AUDIO)){
            // A local copy is needed because release() below sets mContext to null, and the intent
            // still needs a context.
            Context context = mContext;
            if (playerType == PLAYER_TYPE_VIDEO) {
                // 切换成音频，关掉第一个视频
                JSBCMediaPlayerManager.getInstance().release();
            }
            Intent floatingWindowIntent = new Intent(context, FloatingWindowService.class);
            floatingWindowIntent.putExtra(FloatingWindowService.CANCEL, "");
            context.startService(floatingWindowIntent);
        }
    }

    public String getChanelLogo() {
        return chanelLogo;
    }

    public String getChanelName() {
        return chanelName;
    }

    public String getChanelId() {
        return chanelId;
    }

    public void setChanelId(String chanelId) {
        this.chanelId = chanelId;
    }

    public void setPlayType(int playType){
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public int getChanelType() {
        return chanelType;
    }

    public long getQueryListId() {
        return queryListId;
    }

    public void setLiveBack(boolean isLiveBack){
        this.isLiveBack = isLiveBack;
    }

    public boolean isLiveBack(){
        return isLiveBack;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }


    /**
     * data must not be null. Replaces the whole list and selects index 0; with an empty list
     * nothing is selected, but listeners are still told the program changed.
     */
    public void setPrograms(List<PlayerBean> data) {
        programs.clear();
        programs.addAll(data);
        initSkinViewProgram(0);
        setProgramsValue();
    }

    /**
     * Replaces the contents without touching currentProgram or playIndex. If the old current bean
     * is gone, indexOf returns -1 and playNextProgram goes to index 0; playLastProgram computes -2
     * and clamps it to 0.
     */
    public void updatePrograms(List<PlayerBean> data) {
        programs.clear();
        programs.addAll(data);
    }

    /**
     * Appends without changing the selection or notifying the skin or service.
     */
    public void addPrograms(List<PlayerBean> data) {
        programs.addAll(data);
    }

    /**
     * Sets currentProgram silently, with no skin, definition or service update, and leaves
     * playIndex as it was; playIndex must be within the new list.
     */
    public void initPrograms(List<PlayerBean> data, int playIndex) {
        programs.clear();
        programs.addAll(data);
        currentProgram = programs.get(playIndex);
    }


    public void setPrograms(List<PlayerBean> data, int position, int moduleType) {
        this.moduleType = moduleType;
        setProgramsData(data, position);
    }

    public void setPrograms(List<PlayerBean> data, int position) {
        setProgramsData(data, position);
    }

    /**
     * moduleType is always reset to 0. A position at or past the end falls back to 0, so 5 with
     * three items plays index 0, but a negative position is not clamped. A null or empty list
     * stops the player and shows a "no live program" toast.
     */
    public void setProgramsData(List<PlayerBean> data, int position) {
        moduleType = 0;
        // The timer choice is reset for audio and video but kept for audio-text.
        if(getInstance().getPlayerType()!=PLAYER_TYPE_AUDIOTEXT){
            ActualTimer.chooseTimeIndex  = 0;
        }
        if (data != null && !data.isEmpty()) {
            programs.clear();
            programs.addAll(data);
            initSkinViewProgram(position>=data.size()?0:position);
            setProgramsValue();
        } else {
            JSBCMediaPlayer.getInstance().stop();
            ToastUtils.showLong(mContext, "当前节目无直播", Gravity.CENTER);
        }
    }

    /**
     * Builds a replay URL for the chosen program from its publish and play times, each divided by
     * 1000, in the query string. A negative index selects the last item, so -1 with four items
     * gives 3. The index must be below the list size.
     */
    public void updatePrograms(int index) {
        moduleType = 0;
        if (programs != null && !programs.isEmpty()) {
            index = index >= 0 ? index : (programs.size() - 1);
            currentProgram = programs.get(index >= 0 ? index : (programs.size() - 1));
            currentProgram.setPlayUrl(currentProgram.getReplayUrl("?starttime="+currentProgram.getPublishTime()/1000+"&endtime="+currentProgram.getPlayTime()/1000+"&find=0"));
            initSkinViewProgram(index<programs.size()?index:0);
            setProgramsValue();
        } else {
            JSBCMediaPlayer.getInstance().stop();
            ToastUtils.showLong(mContext, "当前节目无直播", Gravity.CENTER);
        }
    }

    /**
     * The program unit shows the cached "player_selection" text when programs exist and an empty
     * label otherwise; the next-program unit is made visible in both cases.
     */
    private void setProgramsValue() {
        if (programs.isEmpty()) {
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.PROGRAM, "");
        } else {
            // Reads the string that changePlayerText saved, falling back to the resource value.
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.PROGRAM, Utils.obtainData(mContext, "player_selection", Res.getString("player_selection")));
        }
        DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, true);
    }

    /**
     * Selects the program and informs the skin and service but does not start playback itself.
     */
    public void playProgram(int index) {
        initSkinViewProgram(index);
        if (playerType == PLAYER_TYPE_VIDEO) {
            DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, true);
        }
    }

    /**
     * Makes a one-item list and resets moduleType to 0, unlike the overload below, which keeps the
     * given moduleType.
     */
    public void setProgram(PlayerBean program) {
        moduleType = 0;
        programs.clear();
        programs.add(program);
        initSkinViewProgram(0);
        if (playerType == PLAYER_TYPE_VIDEO) {
            DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, true);
        }
    }

    /**
     * Indexes at or past the end are ignored. currentProgram is not refreshed, so replacing the
     * current index leaves currentProgram pointing at the old bean, and indexOf on it then returns
     * -1.
     */
    public void updateProgram(PlayerBean bean, int index) {
        if (!programs.isEmpty()) {
            if (index < programs.size()) {
                programs.set(index, bean);
            }
        }
    }

    public void setProgram(PlayerBean program, int moduleType) {
        this.moduleType = moduleType;
        programs.clear();
        programs.add(program);
        initSkinViewProgram(0);
        if (playerType == PLAYER_TYPE_VIDEO) {
            DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, true);
        }
    }

    /**
     * Does nothing without a context; otherwise it updates the local mode and skin, then sends
     * action 5 with the mode to PlayerService.
     */
    public void updatePlayMode(int mode) {
        if (null != mContext) {
            setPlayMode(mode);
            Intent intentPlayer=new Intent(mContext, PlayerService.class).putExtra("action", 5).putExtra("playMode", mode);
            mContext.startService(intentPlayer);
        }
    }

    /**
     * Only local: unlike updatePlayMode, PlayerService is not told, and the call may build the
     * skin.
     */
    public void setPlayMode(int mode) {
        playMode = mode;
        getPlayerSkinView().updatePlayType(playMode);
    }

    public void setSinglePlay(boolean single) {
        this.singlePlay = single;
    }

    public int getPlayerStatus(){
        return JSBCMediaPlayer.getInstance().getPlayerStatus();
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * playIndex is not adjusted, but next and previous use indexOf(currentProgram), so they still
     * move relative to the current item in the reversed order.
     */
    public void reverseProgramList() {
        Collections.reverse(programs);
    }

    public void setProgramIndex(int index) {
        initSkinViewProgram(index);
    }

    /**
     * currentProgram must be non-null here; callers set it just before. The definition label
     * becomes the first definition's title, or empty when there are none.
     */
    private void setProgramDefinition() {
        if(moduleType==1){
            if(!SmallestUnitInteractiveManager.cacheValue.containsKey(SmallestViewKeys.TITLE)){
                SmallestUnitInteractiveManager.cacheValue.put(SmallestViewKeys.TITLE, currentProgram.getTitle());
            }
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one. The delayed run re-reads currentProgram, so it shows the title of whatever
            // program is current 700 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(currentProgram!=null&&currentProgram.getTitle()!=null) {
                        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.TITLE, currentProgram.getTitle());
                    }
                }
            },700);
        }

        if (currentProgram.getDefinitionList() == null || currentProgram.getDefinitionList().isEmpty()) {
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, "");
        } else {
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, ((Definition) currentProgram.getDefinitionList().get(0)).getTitle());
        }
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.TITLE, currentProgram.getTitle());
    }

    /**
     * Returns quietly without a program or definitions. index must be within the definition list;
     * the player gets that definition's URL, its title becomes the label, and playback starts.
     */
    public void setProgramDefinitionIndex(int index) {
        if (currentProgram == null) {
            return;
        }
        if (currentProgram.getDefinitionList() == null || currentProgram.getDefinitionList().isEmpty()) {
            return;
        }
        JSBCMediaPlayer.getInstance().setVideoPath(((Definition) currentProgram.getDefinitionList().get(index)).getPlayUrl());
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, ((Definition) currentProgram.getDefinitionList().get(index)).getTitle());
        start();
    }


    /**
     * The old skin is detached and released before being replaced. Passing null clears it, and the
     * next getPlayerSkinView call builds a default skin.
     */
    public void setPlayerSkinView(final JSBCBaseSkinView playSkinView) {
        if(playerSkinView!=null){
            playerSkinView.removeSkinFormParent();
            playerSkinView.release();
            playerSkinView = null;
        }
        playerSkinView = playSkinView;
        if(playerSkinView!=null&&halfScreenParent!=null){
            playerSkinView.setViewParent(halfScreenParent);
        }
    }

    /**
     * Without a context, it returns whatever skin exists, possibly null, and skips setInVisble.
     * With a context, a missing skin is built, given the screen state and a default player, and
     * setInVisble runs on every call. Most callers dereference the result directly, so they need a
     * context bound.
     */
    public JSBCBaseSkinView getPlayerSkinView(){
        if(mContext!=null) {
            if (playerSkinView == null) {
                JSBCPlayerSkinView videoSkinCover = new JSBCPlayerSkinView(mContext);
                playerSkinView = videoSkinCover.initSkinView(configPath);
                playerSkinView.setScreenState(fullScreen, portrait);
                JSBCMediaPlayer.getInstance().
                        setPauseWhenSurfaceTextureDestroyed(pauseWhenSurfaceTextureDestroyed).
                        createDefaultPlayer();
            }
            playerSkinView.setInVisble();
        }
        return playerSkinView;
    }

    /**
     * Uses the field directly, so a skin must already exist.
     */
    public JSBCMediaPlayerManager showOrHideWaterMark(boolean isShow, String url) {
        if (isShow) {
            playerSkinView.addWaterMark(url);
        } else {
            playerSkinView.removeWaterMark();
        }
        return this;
    }

    /**
     * Set once a program has been selected from a non-empty list; cleared by release.
     */
    private boolean isInit;
    /**
     * index must be within the list. The program is marked playable and either handed to the skin
     * or, with no skin, its URL and headers go straight to the player. Titles and definitions are
     * then refreshed and the service gets action 1. The change notice is sent even when the list
     * is empty.
     */
    private void initSkinViewProgram(int index) {
        if (!programs.isEmpty()) {
            playIndex = index;
            currentProgram = programs.get(index);
            currentProgram.setCanPlay(true);
            if (playerSkinView != null) {
                getPlayerSkinView().setProgram(currentProgram);
            } else {
                // Headers are set before the path, so the request for this URL carries them.
                JSBCMediaPlayer.getInstance()
                        .setHeaders(headers)
                        .setVideoPath(currentProgram.getPlayUrl());
            }
            setProgramDefinition();
            updatePlayerService(1);
            isInit = true;
        }

        DefinitionMsgUtil.onPlayerProgramChanged();
    }

    public void setPauseWhenSurfaceTextureDestroyed(boolean pauseWhenSurfaceTextureDestroyed) {
        this.pauseWhenSurfaceTextureDestroyed = pauseWhenSurfaceTextureDestroyed;
    }

    public void setSmallPlayViewHideController(int hide) {
        if (playerSkinView!=null&&playerSkinView instanceof JSBCPlayerSkinView) {
            ((JSBCPlayerSkinView)playerSkinView).setSmallPlayViewHideController(hide);
        }
    }

    public void setLiveCount(String count, int roomStatus) {
        if (playerSkinView!=null&&playerSkinView instanceof JSBCPlayerSkinView) {
            ((JSBCPlayerSkinView)playerSkinView).setLiveCount(count, roomStatus);
        }
    }

    public void setPlayLoop(boolean value) {
        JSBCMediaPlayer.getInstance().setLoop(value);
    }



    /**
     * duration and progress keep the values from the latest progress event; uploadPlayHistory and
     * the state-3 save read them.
     */
    int lastPos = -1;
    int duration,progress;
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            JSONObject object = new JSONObject(event.toString());
            String type = object.getString("type");
            if ("progress".equals(type)) {
                duration = object.getInt("duration");
                progress = object.getInt("progress");

                // On demand audio, HiCar live radio is resumed whenever the speed is not 1.0 or
                // progress is below 1000.
                if(PLAYER_TYPE_AUDIO == playerType){
                    if(PLAY_TYPE_DEMAND==playType){
                        if(JSBCMediaPlayer.getInstance().getPlaySpeed()!=1.0f||progress<1000) {
                            HiCarBiz.getInstance().resumeHicarLiveRadio();
                        }
                    }
                    if(getCurrentProgram()!=null&&getCurrentProgram().isCanPlay()&&playHistorys!=null){
                        // The position is divided by 1000 and then by 5, so position 23000 gives
                        // 23 and marks slot 4.
                        int currentTime=getInstance().getCurrentPosition()/1000;
                        int pos=currentTime/5;
                        // Positions past the array length, as when the position runs beyond the
                        // duration used to size the array, are skipped.
                        if(lastPos!=pos&&pos<playHistorys.length){
                            playHistorys[pos] = 1;
                        }
                    }
                }
            } else if ("action".equals(type)) {
                String actionType = object.getString("key");
                nextStepByAction(actionType);
            } else if ("unitView".equals(type)) {
                // Only true values act: key "tvProject" ends TV projection and any other key
                // clears the unit views.
                String key=object.optString("key");
                boolean value = object.optBoolean("value");
                if(value){
                    if("tvProject".equals(key)){
                        getPlayerSkinView().finishTVProject();
                    }else{
                        getPlayerSkinView().clearUnitView();
                    }
                }
            } else if ("timer".equals(type)) {
                // State 0 starts the timer service. State 1 pauses when finish and success are
                // both set and TV projection is off, then leaves floating-small mode and exits
                // full screen.
                int timerState = object.optInt("state");
                // 启动定时器
                if (0 == timerState) {
                    long timerDuration = object.optLong("duration");
                    int timeIndex = JsonUtils.validIntIsNull(object, "timeIndex", 0);
                    // The long duration is cast to int, so values above Integer.MAX_VALUE wrap.
                    getPlayerSkinView().startTimerPlayService((int) (timerDuration), timeIndex);
                } else if (1 == timerState) {
                    if(!getPlayerSkinView().isTvProject()){
                        boolean finish = object.optBoolean("finish");
                        boolean success = object.optBoolean("success");
                        if (finish&&success){
                            pause();
                        }
                    }
                    if (getPlayerSkinView().isSmallPlay){
                        getPlayerSkinView().setFloatSmall(false);
                    }
                    //如果还处于全屏模式，则强制切换至小屏
                    if (getPlayerSkinView().getFullScreen()) {
                        getPlayerSkinView().onBackPress();
                    }
                }
            } else if ("state".equals(type)) {
                System.out.println("****onJSBCPlayerEvent****" + event.toString());
                // Every state is first passed to PlayHistoryUtils. -1 reports an error; 0
                // refreshes HiCar, resumes demand playback at the saved time and sizes the bucket
                // array; 1 uploads and then completes; 3 saves the local position; 4, 7, 8 and 9
                // upload.
                int state = object.optInt("value");
                PlayHistoryUtils.addPlayHistory(mContext,state);
                if (-1 == state) {
                    getPlayerSkinView().onPlayerError();
                } else if (0 == state) {
                    HiCarBiz.getInstance().refreshPlayInfo();
                    if(PLAY_TYPE_DEMAND==playType){
                        // The saved time is used only when it is positive and below the player
                        // duration.
                        int seekTime = PlayHistoryUtils.queryLocalPlayTime(mContext, publisherId, getCurrentProgram().getGlobalId());
                        System.out.println("*********seekTime:"+seekTime+" "+JSBCMediaPlayer.getInstance().getDuration());
                        if(seekTime>0&&seekTime<JSBCMediaPlayer.getInstance().getDuration()) {
                            seekTo(seekTime);
                        }
                    }
                    getPlayerSkinView().setVideoSizeFixType();
                    if(getInstance().getPlayType()==PLAY_TYPE_DEMAND){
                        int seconds=JSBCMediaPlayer.getInstance().getDuration()/1000;
                        // Slot count is seconds/5 rounded up: 62000 gives 62 seconds and 13 slots,
                        // 60000 gives 12 slots.
                        playHistorys = new byte[seconds%5==0?seconds/5:seconds/5+1];
                    }
                } else if (1 == state) {
                    // Uploading comes before onPlayerComplete so the buckets are sent before
                    // anything else handles completion.
                    uploadPlayHistory();
                    getPlayerSkinView().onPlayerComplete();
                }else if(3==state) {
                    if(getCurrentProgram().isCanPlay()&&getPlayType()==PLAY_TYPE_DEMAND) {
                        // Saves the progress from the last progress event; the uid comes from
                        // stored data and defaults to "0".
                        PlayHistoryUtils.saveLocalPlayHistory(mContext, publisherId, getCurrentProgram().getGlobalId(), Utils.obtainData(mContext,"uid","0"),progress);
                    }
                }else if(4==state||7==state||8==state||9==state){
                    uploadPlayHistory();
                }
            } else if ("seek".equals(type)) {
                int seekTo = object.optInt("seekTo");
                // Ignored during TV projection; otherwise it seeks and starts playback, which also
                // sends action 1 to the service.
                if(!getPlayerSkinView().isTvProject()){
                    JSBCMediaPlayer.getInstance().seekTo(seekTo);
                    start();
                }
            }else if ("singleStart".equals(type)) {
                // The "author" field drives setSinglePlayerChange, where -1 restores and any other
                // value pauses.
                int openState=object.optInt("author");
                setSinglePlayerChange(openState);
            }
        } catch (Exception e) {
            Log.d("JSBCMediaPlayerManager",e.getMessage());
        }
    }

    /**
     * One byte per five-unit slot of listened time; created on state 0 for demand and cleared by
     * uploadPlayHistory.
     */
    byte[] playHistorys;
    /**
     * Uploads only when the program is playable, buckets exist and both duration and progress are
     * positive. Percent is progress/duration*100, so 30000 of 120000 gives 25. The array is
     * cleared either way, so a second call in a row uploads nothing.
     */
    public void uploadPlayHistory(){
        if(getCurrentProgram()!=null&&getCurrentProgram().isCanPlay()&&playHistorys!=null&&duration>0&&progress>0) {
            PlayHistoryUtils.addPlayHistory(mContext, articleType, publisherId, getCurrentProgram().getGlobalId(), playHistorys, duration, (int)(progress * 1.0f / duration * 100), progress,null);
        }
        playHistorys=null;
    }

    /**
     * Action 1 resends the full program details to PlayerService.
     */
    public void start() {
        JSBCMediaPlayer.getInstance().start();
        updatePlayerService(1);
    }

    /**
     * Action 2 tells PlayerService that playback is paused.
     */
    public void pause()  {
        JSBCMediaPlayer.getInstance().pause();
        updatePlayerService(2);
    }
    //重置
    public void stop() {
        // The service is stopped only while something is playing, and stop always returns the
        // manager to audio mode with live-back off.
        if(PLAYER_TYPE_AUDIO==playerType || PLAYER_TYPE_AUDIOTEXT == playerType){
            if(JSBCMediaPlayerManager.getInstance().isPlaying()){
                Intent intentPlayer=new Intent(mContext, PlayerService.class);
                mContext.stopService(intentPlayer);
            }

        }
        JSBCMediaPlayer.getInstance().stop();
        isLiveBack = false;
        playerType = PLAYER_TYPE_AUDIO;
    }

    /**
     * Does nothing without a context, for video, or without a current program. Only action 1
     * carries the program, cover, title, summary and play type; other codes are sent bare.
     */
    public void updatePlayerService(int action){
        if (null != mContext && (PLAYER_TYPE_AUDIO==playerType || PLAYER_TYPE_AUDIOTEXT == playerType)) {
            if (null==currentProgram) {
                return;
            }
            Intent intentPlayer = new Intent(mContext, PlayerService.class).putExtra("action", action);
            if (1 == action) {
                intentPlayer.putExtra("data", currentProgram).putExtra("chanelLogo", currentProgram.getCoverImage()).putExtra("chanelName", currentProgram.getTitle()).putExtra("chanelText", currentProgram.getSummary()).putExtra("playType", playType);
            }
            mContext.startService(intentPlayer);
        }
    }

    /**
     * mContext must be set. Except for video, PlayerService gets action 4 with the new position.
     */
    public void seekTo(int seekto) {
        JSBCMediaPlayer.getInstance().seekTo(seekto);
        if(playerType != PLAYER_TYPE_VIDEO){
            Intent intentPlayer=new Intent(mContext, PlayerService.class).putExtra("action", 4);
            intentPlayer.putExtra("progress", seekto);
            mContext.startService(intentPlayer);
        }
    }
    public void setPlaySpeed(float speed){
        JSBCMediaPlayer.getInstance().setPlaySpeed(speed);
    }
    /**
     * The same parent is ignored; otherwise the skin, built here if needed, is moved into the new
     * parent.
     */
    public void setViewParent(ViewGroup view) {
        if (halfScreenParent == view) {
            return;
        }
        halfScreenParent = view;
        getPlayerSkinView().setViewParent(halfScreenParent);
    }


    public void setForcedHorizontal(boolean forcedHorizontal) {
        this.forcedHorizontal = forcedHorizontal;
    }

    /**
     * Returns false only when nothing is playing and there is no playable current program.
     */
    public boolean playOrPause() {
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            statePlay = 1;
            pause();
            return true;
        } else {
            if (getCurrentProgram() != null && getCurrentProgram().isCanPlay()) {
                statePlay = 0;
                start();
                return true;
            }
        }
        return false;
    }

    public boolean play() {
        if (getCurrentProgram() != null && getCurrentProgram().isCanPlay()) {
            statePlay = 0;
            start();
            return true;
        }
        return false;
    }

    /**
     * Needs mContext to be an Activity because of the casts. In full screen with a video ratio
     * strictly between 0 and 1, it leaves full screen first and starts the floating window 500 ms
     * later; otherwise it starts the window at once.
     */
    public void playSmallScreen() {
        if (!JSBCMediaPlayer.getInstance().isCanPlay()){
            return;
        }
        if (getPlayerSkinView().getStateFullScreen() && getPlayerSkinView().getVideoRatio()<1 && getPlayerSkinView().getVideoRatio()>0) {
            changeScreenState();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatService = new Intent((Activity)mContext,FloatingWindowService.class);
                    ((Activity)mContext).startService(floatService);
                }
            }, 500);

        } else {
            floatService = new Intent((Activity)mContext,FloatingWindowService.class);
            ((Activity)mContext).startService(floatService);
        }

    }

    /**
     * 添加小屏播放器到外部容器，
     * 每次进行无缝更换的时候，需要移除原有的父容器
     */
    public void setFloatSmallParent(ViewGroup view){
        if(view==null){
            return;
        }
        // An Android View can have only one parent, so the skin is detached before addView, which
        // would otherwise throw.
        getPlayerSkinView().removeSkinFormParent();
        view.addView(getPlayerSkinView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getPlayerSkinView().setFloatSmall(true);
    }


    public void changeVideoOrAudio() {
        getPlayerSkinView().changeVideoType();
    }

    /**
     * Turns off floating mode and puts the skin back according to its full-screen state; stop()
     * runs only when stopPlaye is true.
     */
    public void onSmallCancel(boolean stopPlaye) {
        if(getPlayerSkinView()!=null){
            getPlayerSkinView().setFloatSmall(false);
            getPlayerSkinView().removeSkinFormParent();
            getPlayerSkinView().loadPlayerToScreen(getPlayerSkinView().getStateFullScreen());
        }
        if (stopPlaye) {
            stop();
        }
    }

    public void onBackPress() {
        getPlayerSkinView().onBackPress();
    }

    /**
     * 播放下一首节目
     */
    public void playNextProgram(boolean next) {
        // Listeners are told a next-play is starting before the index is chosen.
        DefinitionMsgUtil.onPlayerPlayNextPrepare();
        if(playType!=PLAY_TYPE_LIVE&&playMode==23){
            playRandom();
            return;
        }
        int curNum = playIndex;
        if (currentProgram != null) {
            curNum = programs.indexOf(currentProgram);
        }
        // Wraps from the last item to the first: with three items, index 2 goes to 0 and index 1
        // goes to 2. Unlike playLastProgram, this path does not call start().
        if (curNum >= programs.size() - 1) {
            curNum = 0;
        } else {
            curNum++;
        }
        if (curNum < 0) {
            curNum = 0;
        }
        if (autoPLayIndex == 0) {
            setProgramIndex(curNum);
        } else {
            playIndex = curNum;
        }
        DefinitionMsgUtil.onPlayerPlayNext();
    }
    //随机播放
    public void playRandom() {
        // With more than one item it keeps drawing, recursively, until the index differs from
        // playIndex; with one item it plays index 0. Playback starts at once.
        if(programs!=null&&programs.size()>0){
            int index = random.nextInt(programs.size());
            if(programs.size()>1&&index==getPlayIndex()){
                //如果和当前节目一致则直接返回继续请求
                playRandom();
                return;
            }
            setProgramIndex(index);
            start();
        }
    }
    //获取随机播放的index
    public int getRandomIndex(){
        // Same redraw rule as playRandom but without changing state; an empty list gives -1.
        if(programs!=null&&programs.size()>0){
            int index = random.nextInt(programs.size());
            if(programs.size()>1&&index==getPlayIndex()){
                //如果和当前节目一致则直接返回继续请求
                return getRandomIndex();
            }
          return index;
        }
        return -1;
    }
    /**
     * 播放上一首节目
     */
    public void playLastProgram(boolean next) {
        // Random order applies only when next is true. Otherwise it wraps from the first item to
        // the last, so with four items index 0 goes to 3, and playback starts.
        DefinitionMsgUtil.onPlayerPlayPreviousPrepare();
        if(playType!=PLAY_TYPE_LIVE&&playMode==23&&next){
            playRandom();
            return;
        }
        int curNum = playIndex;
        if (currentProgram != null) {
            curNum = programs.indexOf(currentProgram);
        }
        if (curNum == 0) {
            curNum = programs.size() - 1;
        } else {
            curNum--;
        }
        if (curNum < 0) {
            curNum = 0;
        }
        setProgramIndex(curNum);
        start();
        DefinitionMsgUtil.onPlayerPlayPrevious();
    }
    //根据模式获取播放安正确index
    public  int getPlayIndexByMode(int mode){
        // Returns an index without changing state: mode 1 means previous and any other value next.
        // Random mode is checked without the live test that playNextProgram makes.
        if(playMode==23){
            return getRandomIndex();
        }
        if(1 == mode){
            int previousIndex = programs.indexOf(currentProgram);
            if(previousIndex == 0){
                previousIndex = programs.size() - 1;
            } else {
                previousIndex  = previousIndex - 1;
            }
            return previousIndex;
        }else{
            int nextIndex = programs.indexOf(currentProgram);
            if(nextIndex >= programs.size() - 1){
                nextIndex = 0;
            } else {
                nextIndex = nextIndex + 1;
            }
            return nextIndex;
        }

    }
    public int getCurrentPosition() {
        return JSBCMediaPlayer.getInstance().getCurrentPosition();
    }

    public boolean isPlaying() {
        return JSBCMediaPlayer.getInstance().isPlaying();
    }

    /**
     * The seek target is kept within 0 and the duration: with step 15, position 10 seeks to 0.
     * Unlike seekTo, PlayerService is not notified.
     */
    public void fastBackForward(boolean isBack) {
        int currentPosition = JSBCMediaPlayer.getInstance().getCurrentPosition();
        if (isBack) {
            if (currentPosition < fastForwardStep) {
                JSBCMediaPlayer.getInstance().seekTo(0);
            } else {
                JSBCMediaPlayer.getInstance().seekTo(currentPosition - fastForwardStep);
            }
        } else {
            int duration = JSBCMediaPlayer.getInstance().getDuration();
            if (currentPosition+fastForwardStep < duration) {
                JSBCMediaPlayer.getInstance().seekTo(currentPosition+fastForwardStep);
            } else {
                JSBCMediaPlayer.getInstance().seekTo(duration);
            }
        }
    }


    /**
     * 设置播放请求头
     */
    public void setHeaders(Map<String,String> headers){
        // Stored so that later direct path sets in initSkinViewProgram reuse these headers.
        this.headers = headers;
        JSBCMediaPlayer.getInstance()
                .setHeaders(headers);
    }

    public void registerPlayerReceiver(){
        if (!isRegisterNetChangeReceiver) {
            isRegisterNetChangeReceiver = true;
            receiverContext = mContext;
            // Registered with whichever context is current; the flag stops a second registration
            // until release unregisters.
            receiverContext.registerReceiver(netChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public void onSensorChanged(int sensorEvent) {
        getPlayerSkinView().onSensorChanged(sensorEvent);
    }

    public void openTvProject() {
        getPlayerSkinView().openTvProject();
    }

    public void openMore() {
        getPlayerSkinView().openMore();
    }

    public void changeScreenState() {
        getPlayerSkinView().changeScreenState();
    }

    public void openTimePlay() {
        getPlayerSkinView().openTimePlay();
    }

    public void onLockChange() {
        getPlayerSkinView().onLockChange();
    }

    public void openProgramList() {
        getPlayerSkinView().openProgramList();
    }

    public void openDefinition() {
        getPlayerSkinView().openDefinition();
    }

    public void openPlaySeed() {
        getPlayerSkinView().openPlaySeed();
    }

    private void nextStepByAction(String actionType) {
        // Unknown keys are ignored; a null key throws, and onJSBCPlayerEvent's catch absorbs it.
        if (actionType.equals(SmallestViewKeys.FULL_SCREEN)) {
            changeScreenState();
        } else if (actionType.equals(SmallestViewKeys.BACK)) {
            onBackPress();
        } else if (actionType.equals(SmallestViewKeys.MORE)) {
            openMore();
        } else if (actionType.equals(SmallestViewKeys.PLAY_OR_PAUSE)) {
            playOrPause();
        } else if (actionType.equals(SmallestViewKeys.PLAY_SMALL)) {
            playSmallScreen();
        } else if (actionType.equals(SmallestViewKeys.VIDEO_OR_AUDIO)) {
            changeVideoOrAudio();
        } else if (actionType.equals(SmallestViewKeys.TV_PROJECT)) {
            openTvProject();
        } else if (actionType.equals(SmallestViewKeys.TIMER)) {
            openTimePlay();
        }else if (actionType.equals(SmallestViewKeys.LOCK)) {
            onLockChange();
        }else if (actionType.equals(SmallestViewKeys.PROGRAM)) {
            openProgramList();
        }else if (actionType.equals(SmallestViewKeys.DEFINITION)) {
            openDefinition();
        }else if (actionType.equals(SmallestViewKeys.SPEED)) {
            openPlaySeed();
        }else if (actionType.equals(SmallestViewKeys.NEXT_PROGRAM)) {
            //当前节目为多个的时候，执行播放下一个
            if (programs.size()>1){
                playNextProgram(true);
            }
        }
    }

    public void release() {
        try {
            // stop runs first while mContext is still set, since it may need it to stop
            // PlayerService.
            stop();
            if(playerSkinView!=null){
                playerSkinView.release();
                // mContext is still set at this point, so getPlayerSkinView returns the existing
                // skin rather than building a new one.
                getPlayerSkinView().removeSkinFormParent();
            }
            halfScreenParent = null;
            playerSkinView = null;
            isInit = false;
            programs.clear();
            currentProgram = null;
            if(isRegisterNetChangeReceiver){
                receiverContext.unregisterReceiver(netChangeReceiver);
                receiverContext = null;
                isRegisterNetChangeReceiver = false;
            }
            // Cleared last because the steps above use it; any later initContext sees a different
            // context and runs full setup again.
            mContext = null;
        }catch (Exception e){
            Log.d(getClass().getSimpleName(),e.getMessage());
        }
    }

    public void setFastForwardStep(int step) {
        fastForwardStep = step;
    }

    /**
     * Any value but -1 pauses only if playing and remembers that; repeat calls do not overwrite
     * the flag while it is set. -1 resumes only playback this method paused, then clears the flag.
     */
    private void setSinglePlayerChange(int openState) {
        if (openState == -1) {
            //重新开启上一次的状态
            if (singleStartState) {
                start();
                singleStartState = false;
            }

        }else{
            if(!singleStartState){
                singleStartState = JSBCMediaPlayer.getInstance().isPlaying();
                if(singleStartState){
                    pause();
                }
            }
        }
    }

    public boolean isInit(){
        return isInit;
    }

    /**
     * 缓存播放器本地化文案
     */
    private void tempSaveLocaleText(String key){
        // Saves the resource string under the same key, so Utils.obtainData can read it back
        // later, as setProgramsValue does for "player_selection".
        Utils.saveData(mContext, key, Res.getString(key));
    }
    /**
     * Called once a new context is stored, so the cached strings can be read back later.
     */
    public void changePlayerText(){
        // Keys here must match the keys read elsewhere, such as "player_selection" in
        // setProgramsValue.
        tempSaveLocaleText("speed_normal");
        tempSaveLocaleText("speed_ratio");
        tempSaveLocaleText("player_unscheduled");
        tempSaveLocaleText("player_scheduled_minute");
        tempSaveLocaleText("player_playing");
        tempSaveLocaleText("player_selection");
    }



}
