/*
 * Abstract base for player control skins: it inflates the layout named by getLayoutId, joins
 * MediaEventBus, and moves itself between a half-screen parent given to setViewParent and the
 * Activity's content view for full screen. A manual toggle goes through changeScreenState and a
 * device rotation through onSensorChanged and the 0x111 message. Both detach the skin, request an
 * orientation and reattach it, and 50 ms later runnableScreenChange updates the subclass, resizes
 * the video, broadcasts the state and resumes playback. It also picks the action on item
 * completion from the play mode and PlayerTimerService.TIMER_TYPE.
 */
package com.android.jsbcplayer.customviews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.util.List;

public abstract class JSBCBaseSkinView extends LinearLayout {
    public static final int PLAYERSKINVIEW_EVENT_BACK = 0;
    public static final int PLAYERSKINVIEW_EVENT_CLOSE = 1;
    public static final int PLAYERSKINVIEW_EVENT_FLOATPLAY = 3;
    protected View rootView;
    public Context context;
    protected float videoRatio = -1;
    protected boolean fullScreen = false;
    protected boolean portrait = true;
    protected OnPlayerSkinViewEventListener playerSkinViewEventListener;
    private ControllerValueBean controllerValueBean;
    public boolean isSmallPlay = false;
    /**
     * mFixType selects sizing in setVideoSizeFixType: 23 uses resetVideoSize and 24 fills the
     * parent. mPlayType is the local copy of the play mode.
     */
    public int mFixType = 23;
    public int mPlayType = 21;

    /**
     * Types 34 and 35 force a 10 x 10 size in setVideoSizeFixType, whatever mFixType says.
     */
    protected int mVideoType = 33;
    protected PlayerBean currentProgram;
    public int videoWidth, videHeight;

    /**
     * Runs on the thread that creates the view; messages other than 0x111 go to the subclass's
     * skinHandlerMsg.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Posted 50 ms after a sensor rotation. The skin is reattached only if the
                // configuration orientation has really changed.
                case 0x111:
                    boolean landscape = getFullScreen();
                    if (fullScreen != landscape) {
                        fullScreen = landscape;
                        JSBCBaseSkinView.this.portrait = !landscape;
                        // The skin was detached in onSensorChanged only when the request crossed
                        // between portrait and landscape; here it rejoins the parent for the new
                        // orientation.
                        loadPlayerToScreen(landscape);
                        mHandler.postDelayed(runnableScreenChange, 50);
                    }
                    break;
                default:
                    skinHandlerMsg(message);
                    break;
            }
            return false;
        }
    });

	public abstract boolean isTvProject();

    /**
     * initViews and setClickAction run from the constructor, so a subclass override of them or of
     * getLayoutId runs before the subclass's own field initializers.
     */
    public JSBCBaseSkinView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setClickAction();
    }

    public JSBCBaseSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
        setClickAction();
    }

    public JSBCBaseSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setClickAction();

    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public JSBCBaseSkinView setPlayerSkinViewEventListener(OnPlayerSkinViewEventListener playerSkinViewEventListener) {
        this.playerSkinViewEventListener = playerSkinViewEventListener;
        return this;
    }

    /**
     * A non-Activity context leaves the previous full-screen parent in place.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            fullScreenParent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
    }

    protected void initViews() {
        // Inflating with this as root puts the layout's views directly under the skin.
        // fullScreenParent stays null unless the context is an Activity, and then
        // loadPlayerToScreen does nothing.
        rootView = LayoutInflater.from(context).inflate(Res.getLayoutID(getLayoutId()), this);
        if (context instanceof Activity) {
            fullScreenParent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
    }

    protected void setClickAction() {
        // This registration is undone only by release().
        MediaEventBus.register(this);

    }

    public void setProgram(PlayerBean currentProgram) {
        this.currentProgram = currentProgram;
    }

    public void setProgram(List<PlayerBean> programs, int curIndex) {
        // Throws if curIndex is outside the list, as List.get does.
        this.currentProgram = programs.get(curIndex);
    }

    public PlayerBean getCurrentProgram() {
        return this.currentProgram;
    }

    public void release() {
        MediaEventBus.unRegister(this);
    }

    protected abstract String getLayoutId();

    public abstract void initContext();

    public abstract void setInVisble();

    public void addWaterMark(String waterMarkStr) {

    }

    public void removeWaterMark() {

    }

    public abstract void setFloatSmall(boolean isSmallPlay);

    public abstract void onPlayerError();

    public ControllerValueBean getControllerValueBean() {
        return controllerValueBean;
    }

	public abstract void finishTVProject();

    public void initSkinViewData(ControllerValueBean controllerBean) {
        this.controllerValueBean = controllerBean;
    }

    public abstract void openDefinition();

    public abstract void openPlaySeed();

    public abstract void openProgramList();

    public abstract void openMore();

    public abstract void openTvProject();

    public abstract void addUnitView(View mView);

    public abstract boolean isUnitView();

    public abstract void clearUnitView();

    public abstract void startTVProject(View view);

    public abstract void openTimePlay();

    public abstract float getVideoRatio();

    public void setFixType(int type) {
        mFixType = type;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public int getFixType() {
        return mFixType;
    }

    /**
     * setPlayType also updates JSBCMediaPlayerManager; updatePlayType changes only the local copy.
     */
    public void setPlayType(int type) {
        mPlayType = type;
        JSBCMediaPlayerManager.getInstance().updatePlayMode(mPlayType);
    }

    public void updatePlayType(int type) {
        mPlayType = type;
    }

    public void setVideoSizeFixType() {
        if (mVideoType == 34 || mVideoType == 35) {
            resetSize(10, 10);
        } else {
            // Any other fix type leaves the size unchanged.
            if (mFixType == 23) {
                resetVideoSize();
            } else if (mFixType == 24) {
                resetVideoFullSize();
            }
        }
    }

    public abstract void resetVideoSize();

    public void resetSize(int width, int height) {
    }

    public void setVideoType(int type) {
        mVideoType = type;
    }

    public abstract void changeVideoType();

    public int getmVideoType() {
        return mVideoType;
    }

    public abstract void onLockChange();

    private void resetVideoFullSize() {
        // Uses the parent's laid-out size; before layout the width or height is 0 and nothing is
        // resized.
        if (getParent() != null) {
            View view = (View) getParent();
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
                resetSize(width, height);
            }

        }
    }

    public abstract void skinHandlerMsg(Message message);

    /**
     * The playing state is captured first so runnableScreenChange can resume afterwards. Full
     * screen stays portrait only for a tall video that is not forced horizontal: ratio 0.5625
     * clears the fullscreen flag and requests portrait, while ratio 1.78 sets the flag and
     * requests landscape. Leaving full screen rotates back only if it had been landscape.
     */
    public void changeScreenState() {
        beforeScreenChangeIsPlaying = JSBCMediaPlayer.getInstance().isPlaying();
        removePlayerForScreen();
        removeSkinFormParent();
        fullScreen = !fullScreen;
        if (fullScreen) {
            portrait = !JSBCMediaPlayerManager.getInstance().forcedHorizontal && (getVideoRatio() < 1 && getVideoRatio() > 0);
            changeScreen(((Activity) context), !portrait);

        } else if (!portrait) {
            changeScreen(((Activity) context), false);
        }
        loadPlayerToScreen(fullScreen);
        // The state update, sizing and broadcast run 50 ms after the skin has been reattached, so
        // resetVideoFullSize reads the new parent.
        mHandler.postDelayed(runnableScreenChange, 50);
    }

    public void removeSkinFormParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private boolean beforeScreenChangeIsPlaying = false;
    /**
     * halfScreenParent comes from setViewParent and fullScreenParent from the Activity's content
     * view; either may be null.
     */
    private ViewGroup halfScreenParent;
    private ViewGroup fullScreenParent;
    private Runnable runnableScreenChange = new Runnable() {
        @Override
        public void run() {
            setScreenState(fullScreen, portrait);
            setVideoSizeFixType();
            DefinitionMsgUtil.onPlayerScreenState(fullScreen, portrait);
            if (beforeScreenChangeIsPlaying) {
                JSBCMediaPlayerManager.getInstance().start();
            }
        }

    };
    public abstract void setScreenState(boolean fullScreen, boolean portrait);

    public void loadPlayerToScreen(boolean fullScreen) {
        if (fullScreenParent == null) {
            return;
        }
        if (fullScreen) {
            // Publishes the current program's title before covering the whole content view.
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.TITLE, JSBCMediaPlayerManager.getInstance().getCurrentProgram().getTitle());
            fullScreenParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
           int moduleType = JSBCMediaPlayerManager.getInstance().moduleType;
            // Without a parent from setViewParent, the skin stays detached when it leaves full
            // screen.
            if (halfScreenParent != null){
                halfScreenParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void removePlayerForScreen() {
    }

    public boolean getFullScreen() {
        // Reads the applied configuration, so it can differ from the fullScreen field until the
        // 0x111 check syncs them.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean getStateFullScreen() {
        return fullScreen;
    }

    public boolean moreViewIsShow() {
        return false;
    }

    public void showMoreView(boolean isPortrait) {

    }

    /**
     * Detaches first, because a view can have only one parent and addView throws otherwise.
     */
    public void setViewParent(ViewGroup viewParent) {
        this.halfScreenParent = viewParent;
        this.removeSkinFormParent();
        viewParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Acts only while the skin is attached and the controller bean enables auto rotation. Angles 1
     * and 3 request portrait and reverse portrait, and 2 and 4 request landscape and reverse
     * landscape. The skin is detached only when the request crosses orientations, e.g. angle 2
     * while in portrait, and the 0x111 check 50 ms later reattaches it if the configuration has
     * changed. Other angles request nothing, but the check still runs.
     */
    public void onSensorChanged(int angle) {
        if (getParent() != null) {
            if (getControllerValueBean() == null || getControllerValueBean().getAutoRotation() == 0) {
                return;
            }
            beforeScreenChangeIsPlaying = JSBCMediaPlayer.getInstance().isPlaying();
            fullScreen = getFullScreen();
            if (angle == 1) {
                if (fullScreen) {
                    removeSkinFormParent();
                }
                changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (angle == 2) {
                if (!fullScreen) {
                    removeSkinFormParent();
                }
                changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (angle == 3) {
                if (fullScreen) {
                    removeSkinFormParent();
                }
                changeScreen((Activity) context, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (angle == 4) {
                if (!fullScreen) {
                    removeSkinFormParent();
                }
                changeScreen((Activity) context, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            mHandler.sendEmptyMessageDelayed(0x111, 50);
        }
    }

    /**
     * isFull sets the window fullscreen flag and requests landscape; otherwise it clears the flag
     * and requests portrait. screenChange is a hook a subclass may override.
     */
    public void changeScreen(Activity activity, boolean isFull) {
        if (isFull) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeScreen(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeScreen(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        screenChange(isFull);
    }
    public void screenChange(boolean isFull){

    }
    public void changeScreen(Activity activity, int requestedOrientationInt) {
        activity.setRequestedOrientation(requestedOrientationInt);
    }

    /**
     * Back leaves full screen first, then closes an open unit view, then goes to the listener as
     * PLAYERSKINVIEW_EVENT_BACK, and finishes the Activity only when no listener is set.
     */
    public void onBackPress() {
        if (isFullScreen()) {
            changeScreenState();
        } else {
            if (isUnitView()) {
                clearUnitView();
            } else {
                if (playerSkinViewEventListener != null) {
                    playerSkinViewEventListener.onPlayerSkinViewEvent(PLAYERSKINVIEW_EVENT_BACK, null);
                }else{
                    ActivityRedirectUtils.finishLtr(((Activity) context));
                }
            }
        }
    }

    /**
     * Starts PlayerTimerService with the application context, so the timer is not tied to this
     * view's Activity. The timer value is sent as an int in milliseconds, and the service treats
     * -2, 0 and -3 as special values.
     */
    public void startTimerPlayService(int timer, int timeIndex) {
        Application app = MyApplication.instance;
        Intent intent = new Intent(app, PlayerTimerService.class);
        intent.putExtra(PlayerTimerService.TIMER_KEY, timer)
                .putExtra("timeIndex", timeIndex);
        app.startService(intent);
    }

    /**
     * Checks in order: with no programs it does nothing, single play sends a -2 timer message and
     * returns, and end-of-item timer mode (TIMER_TYPE 1) leaves stopping to PlayerTimerService.
     * Otherwise the manager's play mode picks the action: 21 plays the next program, 22 replays
     * the same one, 24 pauses and switches the mode to 21 after 600 ms, and any other mode plays a
     * random program.
     */
    public void onPlayerComplete() {
        if (JSBCMediaPlayerManager.getInstance().getPrograms().isEmpty()) {
            return;
        }
        if (JSBCMediaPlayerManager.getInstance().singlePlay) {
            DefinitionMsgUtil.onPlayerTimer(-2L, 0);
            return;
        }
        if (PlayerTimerService.TIMER_TYPE == 1) {
            return;
        }
        int curPlayMode = JSBCMediaPlayerManager.getInstance().getPlayMode();
        if (curPlayMode == 21) {
            JSBCMediaPlayerManager.getInstance().playNextProgram(false);
        } else if (curPlayMode == 22) {
            DefinitionMsgUtil.onPlayerPrepare();
            JSBCMediaPlayerManager.getInstance().start();
        } else if (curPlayMode == 24) {
            JSBCMediaPlayerManager.getInstance().pause();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayType(21);
                }
            }, 600);
        } else {
            JSBCMediaPlayerManager.getInstance().playRandom();
        }
    }

    /**
     * Looks up views by resource name through Res inside the inflated layout. The cast to T is
     * unchecked, so a wrong type fails only where the result is used.
     */
    protected  <T extends View> T getView(String name) {
        return rootView.findViewById(Res.getWidgetID(name));
    }

    protected  <T extends View> T getView(View rootView,String name) {
        return (T) rootView.findViewById(Res.getWidgetID(name));
    }

    protected  <T extends View> T getViewById(View rootView,String id){
        return (T) rootView.findViewById(Res.getWidgetID(id));
    }
    protected  <T extends View> T getViewById(String id){
        return (T) rootView.findViewById(Res.getWidgetID(id));
    }

    protected void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For the back event sent by onBackPress, object is null.
     */
    public interface OnPlayerSkinViewEventListener {
        void onPlayerSkinViewEvent(int eventCode, Object object);
    }


    public abstract void complete();
}
