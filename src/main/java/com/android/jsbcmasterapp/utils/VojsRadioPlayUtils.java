/*
 * Drives a singleton floating mini-player for audio playback. When FloatingView hands over its
 * view, the code binds the child widgets and routes each tap by its x position to one of four
 * actions: expand the panel, open the player page, toggle pause, or close. The labels stay in sync
 * with the player through MediaEventBus events, a one-second handler loop and a TIME_TICK
 * receiver. initPlayViewLayout must run first because it sets the context and the view fields.
 * getUpData registers the listeners and stop/clearPlay release them, and state changes are passed
 * to another view holder by reflection and recorded as statistics.
 */
package com.android.jsbcmasterapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.service.HiCarBiz;
import com.android.jsbcplayer.utils.OpenPlayerUtils;
import com.android.jsbcplayer.utils.PlayHistoryUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticAudioVideoChannelInteractModel;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class VojsRadioPlayUtils {
    /**
     * View fields stay null until the FloatingView callback binds them. Event handling checks some
     * of them for null before use.
     */
    private TextView tv_content;
    private RelativeLayout rl_play_content;
    private ImageView vojs_radio_pause;
    private ImageView vojs_advertising_image;
    private ColorFilterImageView vojs_radio_play_close;
    private RelativeLayout vojs_expand;
    private RelativeLayout vojs_right_play;
    private TextView tv_start_time;
    private TextView tv_end_time;

    /**
     * Set by initPlayViewLayout and used later by stop, clearPlay, getUpData and the handler, so
     * those paths assume initialisation has already happened.
     */
    private Context context;
    /**
     * Message 0 drives a refresh loop that re-posts itself every 1000 ms. State value 4 in
     * onJSBCPlayerEvent and clearPlay remove it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Shows the current program's cover when it has one. Otherwise it falls back to
                // the app icon drawn as a circle image with a 6 dp value.
                if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null
                        && !TextUtils.isEmpty(JSBCMediaPlayerManager.getInstance().getCurrentProgram().getCoverImage())) {
                    NewsHolderUtil.showImage(context, vojs_advertising_image, JSBCMediaPlayerManager.getInstance().getCurrentProgram().getCoverImage());
                } else {
                    NewsHolderUtil.showCircleImage(context, vojs_advertising_image, "", Utils.dip2px(context, 6f), Res.getMipMapID("app_icon"));
                }
                refreshLiveUi();
                // Re-posting keeps the loop alive indefinitely. Only removeMessages(0) ends it.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The nested holder class is initialised on the first getInstance call, so the JVM creates
     * exactly one instance lazily.
     */
    public static VojsRadioPlayUtils getInstance() {
        return VojsRadioPlayUtilsInstance.instance;
    }

    private static final class VojsRadioPlayUtilsInstance {
        private static final VojsRadioPlayUtils instance = new VojsRadioPlayUtils();
    }

    /**
     * Only stores the context and registers a callback. The widgets, click routing and listeners
     * are set up later, and only if the callback receives a non-null view.
     */
    public void initPlayViewLayout(Context contexts) {
        this.context = contexts;
        FloatingView.get().setOnGetViewListner(new FloatingView.OnGetViewListner() {
            @Override
            public void getListenerView(FloatingMagnetView view) {
                if (view != null) {
                    rl_play_content = FloatingView.get().getView().findViewById(Res.getWidgetID("rl_play_content"));
                    tv_end_time = FloatingView.get().getView().findViewById(Res.getWidgetID("tv_end_time"));
                    tv_start_time = FloatingView.get().getView().findViewById(Res.getWidgetID("tv_start_time"));
                    vojs_radio_pause = FloatingView.get().getView().findViewById(Res.getWidgetID("vojs_radio_pause"));
                    vojs_advertising_image = FloatingView.get().getView().findViewById(Res.getWidgetID("vojs_advertising_image"));
                    vojs_radio_play_close = FloatingView.get().getView().findViewById(Res.getWidgetID("vojs_radio_play_close"));
                    vojs_expand = FloatingView.get().getView().findViewById(Res.getWidgetID("vojs_expand"));
                    vojs_right_play = FloatingView.get().getView().findViewById(Res.getWidgetID("vojs_right_play"));
                    tv_content = FloatingView.get().getView().findViewById(Res.getWidgetID("tv_content"));
                    tv_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_content.setSelected(true);
                    tv_content.setFocusable(true);
                    tv_content.setFocusableInTouchMode(true);
                    // Five seconds after binding, the right-hand panel slides off to the left and
                    // the expand handle appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playAnimat(true);
                        }
                    }, 5000);
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            stop();
                        }

                        // x is tested against four widths in order, and the first match wins. For
                        // example, with an expand width of 50, a content width of 300 and 40 dp
                        // equal to 120 px: x = 40 expands, x = 120 opens the player page, x = 350
                        // toggles pause (below 420), and larger x stops only if it is still under
                        // vojs_right_play's width.
                        @Override
                        public void onClick(float x) {
                            float rlwidth = vojs_expand.getWidth();// expand
                            float rright = rl_play_content.getWidth();// 说明
                            float rpause = rl_play_content.getWidth() + Utils.dip2px(contexts, 40f);// 暂停
                            float clears = vojs_right_play.getWidth();//清除
                            if (x < rlwidth) {
                                vojs_expand.setVisibility(View.GONE);
                                vojs_right_play.setVisibility(View.VISIBLE);
                                updataEpg();
                                // isStart is false after a slide-out finishes, so this call
                                // normally slides the panel back in, which then schedules its own
                                // collapse.
                                playAnimat(isStart);
                            } else if (x < rright) {
                                OpenPlayerUtils.openPlayerPage(contexts);
                            } else if (x < rpause) {
                                // Pausing tells the interaction holder 1. Resuming sends 2 and
                                // starts playback, but only when there is a current program and it
                                // reports isCanPlay.
                                if (JSBCMediaPlayer.getInstance().isPlaying()) {
                                    JSBCMediaPlayerManager.getInstance().pause();
                                    sendMessage(1);
                                } else {
                                    if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null
                                            && JSBCMediaPlayerManager.getInstance().getCurrentProgram().isCanPlay()) {
                                        sendMessage(2);
                                        JSBCMediaPlayerManager.getInstance().start();
                                    }
                                }
                                // The icon is chosen from the player's state after the call, so it
                                // stays as it was if a resume was refused.
                                vojs_radio_pause.setImageResource(Res.getMipMapID(JSBCMediaPlayer.getInstance().isPlaying() ? "vojs_radio_pause" : "vojs_radio_start"));
                            } else if (x < clears) {
                                stop();
                            }
                        }
                    });
                    getUpData();
                }
            }
        });
        initListener();
    }

    private void initListener() {
    }

    /**
     * Records play history with code 9 and uploads it. With HiCar connected the player is only
     * paused, so it can keep playing there; otherwise it is stopped and released before the window
     * is torn down.
     */
    private void stop() {

        PlayHistoryUtils.addPlayHistory(context,9);
        JSBCMediaPlayerManager.getInstance().uploadPlayHistory();
        if (HiCarBiz.getInstance().checkHasHiCar()) {
            JSBCMediaPlayerManager.getInstance().pause();
        } else {
            JSBCMediaPlayerManager.getInstance().stop();
            JSBCMediaPlayerManager.getInstance().release();
        }
        clearPlay();
    }

    /**
     * Undoes everything getUpData and the window set up: the refresh loop, the floating view, the
     * bus subscription and the receiver. It then resets the play speed to 1.0, calls the player
     * timer with -2 and sends key 1.
     */
    private void clearPlay() {
        handler.removeMessages(0);
        FloatingView.get().remove();
        MediaEventBus.unRegister(this);
        // Guards the unregister call, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (isRegistTimeChangeReceiver) {
            context.unregisterReceiver(timeChangeReceiver);
        }
        JSBCMediaPlayer.getInstance().setPlaySpeed(1.0f);
        DefinitionMsgUtil.onPlayerTimer(-2);
        sendMessage(1);
    }

    // Calls the static sendMessage(int) of the live interaction view holder via reflection
    private void sendMessage(int key) {
        try {
            Class clazz = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveInteractionViewHolder");
            if (clazz != null) {
                Method method = null;
                method = clazz.getMethod("sendMessage", int.class);
                if (method != null) {
                    method.invoke(null, key);
                }
            }
        } catch (Exception e) {
            // Any lookup or invoke failure becomes unchecked. Inside onJSBCPlayerEvent it is
            // caught and printed, but from the click and stop paths it propagates to the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Set by getUpData so that clearPlay knows the TIME_TICK receiver was registered.
     */
    boolean isRegistTimeChangeReceiver;

    /**
     * Runs when the view is bound and again on each programChange event. It subscribes to the bus,
     * registers for minute ticks, and sets the title from the current program's title, falling
     * back to articleFrom.
     */
    private void getUpData() {
        MediaEventBus.register(this);
        context.registerReceiver(timeChangeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        isRegistTimeChangeReceiver = true;
        if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null) {
            PlayerBean bean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            if (!TextUtils.isEmpty(bean.getTitle())) {
                tv_content.setText("正在播放：" + bean.getTitle());
            } else {
                tv_content.setText("正在播放：" + bean.articleFrom);
            }
            updataEpg();
            vojs_radio_pause.setImageResource(Res.getMipMapID("vojs_radio_pause"));
            // Starts the one-second cover and position refresh loop.
            handler.sendEmptyMessage(0);
            // Play type 1 or live playback sends key 1 to the interaction holder.
            if (JSBCMediaPlayerManager.getInstance().getPlayType() == 1 || JSBCMediaPlayerManager.getInstance().isLiveBack()) {
                sendMessage(1);
            }
            TextUtils.isEmpty(bean.getCoverImage());
        }
    }


    /**
     * Applies only to play type 0 when not in live playback. It shows elapsed time from the player
     * position in seconds (for example 65000 ms becomes getTime(65, true)) and blanks the end
     * label.
     */
    public void refreshLiveUi() {
        if (JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && !JSBCMediaPlayerManager.getInstance().isLiveBack()) {
            tv_start_time.setText(Utils.getTime(JSBCMediaPlayer.getInstance().getCurrentPosition() / 1000, true));
            tv_end_time.setText("");
        }
    }

    /**
     * TIME_TICK arrives once a minute, so the title is re-checked against the schedule each
     * minute. Failures are printed, not thrown.
     */
    BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                updataEpg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds the type string of the most recent player event.
     */
    public String type;

    /**
     * Parses the event object's string form as JSON and dispatches on its "type" field. Any parse
     * or UI exception is caught and printed.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object obj) {
        try {
            JSONObject jo = new JSONObject(obj.toString());
            type = jo.optString("type");
            if (type.equals("progress")) {
                // Progress and duration arrive in milliseconds. For example, a progress of 125000
                // becomes getTime(125, true).
                long progress = jo.optLong("progress");
                long totalDuration = jo.optLong("duration");
                if (tv_start_time != null) {
                    tv_start_time.setText(Utils.getTime(Integer.parseInt(String.valueOf(progress / 1000)), true));
                }

                // In live playback with no positive duration, the length comes from the program's
                // playTime minus its publishTime. For example, 4600000 − 1000000 gives 3600000,
                // which is shown as "/" plus getTime(3600).
                if (totalDuration <= 0 && JSBCMediaPlayerManager.getInstance().isLiveBack()) {
                    PlayerBean program = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                    totalDuration = (int) (program.getPlayTime() - program.getPublishTime());
                }
                // A zero duration leaves the end label unchanged.
                if (tv_end_time != null && totalDuration != 0) {
                    tv_end_time.setText("/" + Utils.getTime((int) (totalDuration / 1000)));
                }
            } else if (type.equals("programChange")) {
                // tv_content being non-null means the views are bound. The labels are reset and
                // getUpData re-registers and refreshes for the new program.
                if (tv_content != null) {
                    tv_start_time.setText("00:00");
                    tv_end_time.setText("");
                    getUpData();
                }
            } else if (type.equals("clear_small_window")) {
                stop();
            } else if (type.equals("state")) {
                // Maps the state message to a media action code: prepare is 1, pause is 2, and
                // complete and stop are both 3. Only complete marks the media as finished with
                // "是".
                String state = jo.optString("msg");
                if (state.equals("complete")) {
                    mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 0x03, "是");
                } else if (state.equals("prepare")) {
                    mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 0x01, "否");
                } else if (state.equals("pause")) {
                    mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 0x02, "否");
                } else if (state.equals("stop")) {
                    mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 0x03, "否");
                }
                // Values 0 and 2 show the pause icon as playing. Values 1 and 3 show the start
                // icon and notify the holder with 1. Value 4 stops the refresh loop, and -1 sends
                // 3.
                switch (jo.optInt("value")) {
                    case 0:
                    case 2:
                        if (vojs_radio_pause != null)
                            vojs_radio_pause.setImageResource(Res.getMipMapID("vojs_radio_pause"));
                        uploadImp("播放", "");
                        break;
                    case 1:
                    case 3:
                        if (vojs_radio_pause != null)
                            vojs_radio_pause.setImageResource(Res.getMipMapID("vojs_radio_start"));
                        uploadImp("暂停", "");
                        sendMessage(1);
                        break;
                    case 4:
                        handler.removeMessages(0);
                        if (vojs_radio_pause != null)
                            vojs_radio_pause.setImageResource(Res.getMipMapID("vojs_radio_start"));
                        break;
                    case -1:
                        sendMessage(3);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing during live playback. It sends a content-detail record with media type 3, the
     * manager position in seconds and the player's raw duration.
     */
    private void mediaActionUploadInteract(JSBCUserBehavior userBehavior, String shareType, int mediaAction, String finish) {
        if (JSBCMediaPlayerManager.getInstance().isLiveBack())
            return;
        JSBCStatisticContentDetailInteractModel bean = new JSBCStatisticContentDetailInteractModel(userBehavior);

        bean.mediaType = 0x03;
        bean.mediaAction = mediaAction;
        bean.mediaFinish = finish;
        bean.playDuration = JSBCMediaPlayerManager.getInstance().getCurrentPosition() / 1000;
        bean.mediaDuration = JSBCMediaPlayer.getInstance().getDuration();
        PlayerBean item = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        if (item != null) {
            bean.docFrom = (item == null || TextUtils.isEmpty(item.articleFrom)) ? "" : item.articleFrom;//文章发布者的信息
            // The share URL is recorded only when the play URL is empty; otherwise it is an empty
            // string.
            bean.shareUrl = (item == null || TextUtils.isEmpty(item.getPlayUrl())) ? item.getShareUrl() : "";
            bean.curTab = JStatService.getPageBean().curTab;
            bean.curChannel = JStatService.getPageBean().curChannel;
            bean.articleType = item.articleType;
            bean.globalId = item.getGlobalId();
            bean.title = item.getTitle();
        }
        bean.contentFinish = "";
        bean.sharePlatform = shareType;
        BehaviourUtil.collectBehaviour(context, bean);

    }

    /**
     * Records only during live playback with player type 1, which is read through getPlayerType,
     * not getPlayType. The program title is used as the channel and the summary as the title.
     */
    private void uploadImp(String interactionName, String interactionDetail) {
        if (!JSBCMediaPlayerManager.getInstance().isLiveBack() || JSBCMediaPlayerManager.getInstance().getPlayerType() != 1)
            return;
        JSBCStatisticAudioVideoChannelInteractModel interact = new JSBCStatisticAudioVideoChannelInteractModel();
        interact.curTab = JStatService.getPageBean().curTab;
        interact.curChannel = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getTitle();
        interact.curChannelPos = JSBCMediaPlayerManager.getInstance().getCurrentPosition();
        interact.title = JSBCMediaPlayerManager.getInstance().getCurrentProgram().getSummary();
        interact.interactionName = interactionName;
        interact.playDuration = JSBCMediaPlayer.getInstance().getCurrentPosition() / 1000;
        interact.programTime = interactionDetail;
        BehaviourUtil.collectBehaviour(context, interact);
    }

    /**
     * True after the panel has slid back in, and false after it has slid out (onAnimationEnd sets
     * it to the opposite of the direction played).
     */
    public boolean isStart;

    /**
     * true slides vojs_right_play from 0 to minus the screen width, then hides it and shows the
     * expand handle. false slides it back in from the left, then schedules a collapse five seconds
     * later. Both directions last 300 ms with a decelerating curve.
     */
    public void playAnimat(final boolean isStar) {
        TranslateAnimation animation = isStar ? new TranslateAnimation(0f, -MyApplication.width, 0f, 0f) :
                new TranslateAnimation(-MyApplication.width, 0f, 1f, 1f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isStar) {
                    vojs_right_play.setVisibility(View.GONE);
                    vojs_expand.setVisibility(View.VISIBLE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playAnimat(true);
                            repAnimat();
                        }
                    }, 5000);
                }
                isStart = !isStar;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        // Passing false keeps each child's own interpolator, so the DecelerateInterpolator set on
        // the translation applies.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        vojs_right_play.startAnimation(animationSet);
    }

    /**
     * One second later, collapses again only if isStart is still true and the panel is visible.
     * This happens when the collapse started alongside it has not yet reached onAnimationEnd.
     */
    private void repAnimat() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStart && vojs_right_play.getVisibility() == View.VISIBLE) {
                    playAnimat(true);
                }
            }
        }, 1000);
    }

    /**
     * Only for play type 0 with a zero player duration, that is, a stream without length. It takes
     * the first program whose publishTime is before now and whose playTime is after now; with 1000
     * and 5000 and a current time of 3000, that program's title is shown. If none matches, the
     * text is left unchanged.
     */
    public void updataEpg() {
        if (JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && JSBCMediaPlayer.getInstance().getDuration() == 0) {
            long updateTime = SystemBiz.currentTimeMillis();
            for (PlayerBean bean : JSBCMediaPlayerManager.getInstance().getPrograms()) {
                if (bean.getPublishTime() < updateTime && bean.getPlayTime() > updateTime) {
                    tv_content.setText("正在播放：" + bean.getTitle());
                    break;
                }
            }
        }
    }

}
