/*
 * Shows a prompt over the player when playback would run on mobile data, and remembers a choice to
 * keep playing until the end of the current Monday-to-Sunday week. keepPlay is the gate: on Wi-Fi
 * or any other network state it allows playback, and on mobile data it allows it only while a
 * saved choice is still valid. Otherwise set4gPrompt pauses the player and hands the view to the
 * skin's startTVProject. Tapping the play text resumes or reloads the programs stored by setData
 * and saves the choice with a timestamp. State lives in static fields shared by all callers.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FourGNetView extends LinearLayout {

    /**
     * One shared instance, created with the context passed in and reused for later prompts from
     * that same context.
     */
    private static FourGNetView fourGNetView;
    private LinearLayout linearLayout;
    private ImageView imageView;
    private CTextView tvKeepPlay;
    /**
     * True after the user tapped keep play; with the instance still attached it means the prompt
     * was answered and is still on screen.
     */
    public static boolean show4GWifi;
    /**
     * Static, although setData writes it through the instance; it decides whether the play tap
     * resumes the player or reloads the programs.
     */
    public static boolean isKeep;
    private ItemGifColorFilterImageView vojs_video_bg;
    public ImageView vojs_image_back;
    /**
     * Local toggle state, loaded from preferences in initBase and saved only when play is tapped.
     */
    private boolean keep = false;
    public Context context;
    public List<PlayerBean> listPlay;
    int playIndex;
    PlayerBean playerBean;
    /**
     * Preference keys for the saved keep-playing choice and the time it was made.
     */
    public static String WEEK_KEEP_PLAY = "week_keep_play";
    public static String WEEK_KEEP_TIME = "week_keep_time";
    /**
     * When islive is 1, the next play tap calls setLiveBack(true) and resets it to 0, so this
     * applies once. islivevideo is passed to setProgram for single-program, non-live playback.
     */
    public static int islive;
    public static int islivevideo;

    /**
     * Private, so instances come only from set4gPrompt.
     */
    private FourGNetView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false and then added with match-parent params so the prompt
        // fills this layout.
        View view = LayoutInflater.from(context).inflate(Res.getLayoutID("layout_four_g"), this, false);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout = findViewById(Res.getWidgetID("linear_week"));
        imageView = findViewById(Res.getWidgetID("iv_state"));
        tvKeepPlay = findViewById(Res.getWidgetID("tv_play"));
        vojs_video_bg = findViewById(Res.getWidgetID("vojs_video_bg"));
        vojs_image_back = findViewById(Res.getWidgetID("vojs_image_back"));

        vojs_image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show4GWifi = false;
                JSBCMediaPlayerManager.getInstance().onBackPress();
            }
        });

    }

    /**
     * Runs on every prompt: it re-reads the saved choice and rebinds both listeners, which
     * replaces any earlier ones.
     */
    private void initBase() {
        // The back button is hidden when the player is not full screen under the live
        // configuration, or when the context is the main screen.
        vojs_image_back.setVisibility((!JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getFullScreen() && JSBCMediaPlayerManager.getInstance().configPath == SmallestViewKeys.LICHIPLAYER_LIVE_CONFIGURATION)
                || InstanceOfUtils.isInstanceOfMain(context) ? GONE : VISIBLE);
        keep = SpUtil.getInstance(getContext()).getBoolValue(WEEK_KEEP_PLAY);
        imageView.setImageResource(Res.getMipMapID(keep ? "ic_wifi_4g" : "ic_4g_wifi"));
        // Toggling changes only the local flag and icon; nothing is saved until play is tapped.
        linearLayout.setOnClickListener(view -> {
            keep = !keep;
            imageView.setImageResource(Res.getMipMapID(keep ? "ic_wifi_4g" : "ic_4g_wifi"));
        });
        tvKeepPlay.setOnClickListener(view -> {
            show4GWifi = true;
            // With isKeep the current player is resumed as is, without setting programs again.
            if (isKeep) {
                JSBCMediaPlayer.getInstance().start();
            } else {
                if (islive == 1) {
                    JSBCMediaPlayerManager.getInstance().setLiveBack(true);
                    islive = 0;
                }
                // A one-program list goes through setProgram; any other list goes to setPrograms
                // with playIndex and 3.
                if (listPlay != null && listPlay.size() == 1) {
                    if (JSBCMediaPlayerManager.getInstance().configPath == SmallestViewKeys.LICHIPLAYER_LIVE_CONFIGURATION) {
                        JSBCMediaPlayerManager.getInstance().setProgram(listPlay.get(0));
                    } else {
                        JSBCMediaPlayerManager.getInstance().setProgram(listPlay.get(0), islivevideo);
                    }
                } else {
                    JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex, 3);
                }
            }
            MyApplication.automaticallPlay = 1;
            DefinitionMsgUtil.onKeepPlay();
            DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
            // The saved time is what getCurrentWeekFirstTime later measures the expiry from.
            SpUtil.getInstance(getContext()).setValue(WEEK_KEEP_PLAY, keep);
            SpUtil.getInstance(getContext()).setValue(WEEK_KEEP_TIME, System.currentTimeMillis());
        });
    }


    public void setData(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        this.isKeep = isKeep;
        this.listPlay = listPlay;
        this.playIndex = playIndex;
        // The cover always comes from the first program, not the one at playIndex; a null or empty
        // list keeps the previous cover and playerBean.
        if (listPlay != null && listPlay.size() > 0) {
            playerBean = listPlay.get(0);
            NewsHolderUtil.showListBigImage(context, vojs_video_bg, playerBean.getCoverImage(), false, false);
        }

    }

    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static long weekTime = 7 * 24 * 60 * 60 * 1000l;

    public static void showFourGView(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        int netState = NetTools.getInstance().getNetworkState(context);
        // If the prompt was answered and is still attached, it is only closed on network state 2
        // and nothing else happens; otherwise the flag is reset.
        if (show4GWifi && fourGNetView != null && fourGNetView.getParent() != null) {
            if (netState == 2) finishFourGView();
            return;
        } else {
            show4GWifi = false;
        }
        // Nothing is shown while the skin reports isTvProject.
        if (JSBCMediaPlayerManager.getInstance().getPlayerSkinView().isTvProject()) {
            return;
        }
        keepPlay(context, listPlay, playIndex, isKeep);
    }

    private static void set4gPrompt(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        // The instance is reused only for the same context; a different context builds a new view
        // and drops the old one.
        if (fourGNetView == null || fourGNetView.context != context) {
            fourGNetView = new FourGNetView(context);
        }
        fourGNetView.initBase();
        fourGNetView.setData(context, listPlay, playIndex, isKeep);
        // Playback is paused before the prompt is shown, and the play tap later resumes or reloads
        // it.
        JSBCMediaPlayerManager.getInstance().pause();
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().startTVProject(fourGNetView);
    }

    private static void finishFourGView() {
        DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        JSBCMediaPlayerManager.getInstance().start();
        show4GWifi = false;
    }

    public static boolean keepPlay(Context context, List<PlayerBean> listPlay, int playIndex, boolean isKeep) {
        // Returns true when the caller may play and false when the prompt was shown instead.
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_WIFI) {
            removeShowFV();
            return true;
        }
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE) {
            // A saved choice lasts until Monday 00:00 after the week it was made in; past that,
            // the flag is cleared and the prompt returns.
            if (SpUtil.getInstance(context).getBoolValue(WEEK_KEEP_PLAY)) {
                long time = getCurrentWeekFirstTime(SpUtil.getInstance(context).getLongValue(WEEK_KEEP_TIME));
                if (System.currentTimeMillis() > time) {
                    SpUtil.getInstance(context).setValue(WEEK_KEEP_PLAY, false);
                    set4gPrompt(context, listPlay, playIndex, isKeep);
                    return false;
                } else {
                    return true;
                }
            } else {
                set4gPrompt(context, listPlay, playIndex, isKeep);
                return false;
            }
        }
        // Network states other than Wi-Fi and mobile allow playback without a prompt.
        return true;
    }

    private static void removeShowFV() {
        // Signals the player only when the prompt was answered and is still attached.
        if (show4GWifi && fourGNetView != null && fourGNetView.getParent() != null) {
            DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        }
    }

    public static boolean isShowFourGView() {
        if (show4GWifi && fourGNetView != null && fourGNetView.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the Monday 00:00 that starts the week after currentTime. A Wednesday 15:00 gives
     * that week's Monday 00:00 plus 7 days, the next Monday. A Sunday is first moved back to
     * Saturday, so it counts in the week that began six days earlier and yields the next day's
     * Monday.
     */
    private static long getCurrentWeekFirstTime(long currentTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        Date date = new Date(currentTime);
        cal.setTime(date);
        int dayOfWeek;
        //星期天归入上一周
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_WEEK, -1);
        }
        //一周的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        //回退到本周星期一零点
        cal.add(cal.DAY_OF_MONTH, cal.getFirstDayOfWeek() - dayOfWeek);
        cal.set(cal.HOUR_OF_DAY, 0);
        cal.set(cal.MINUTE, 0);
        cal.set(cal.SECOND, 0);
        System.out.println("所在周星期一的日期：" + simpleDateFormat.format(cal.getTime()));
        long firstTime = cal.getTime().getTime();
        return firstTime + weekTime;
    }


}
