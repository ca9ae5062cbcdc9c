/*
 * Runs a playback sleep timer as a started service. onStartCommand reads the TIMER_KEY value: -2
 * and 0 stop a running timer, -3 waits for the current item to end, and other values count down
 * that many milliseconds. A java.util.Timer calls getTimingTime once a second on its own thread,
 * which pushes the remaining time as text through DefinitionMsgUtil. Progress events from
 * MediaEventBus feed the end-of-item mode. stopTimerTask tears the timer down, pauses video or
 * notifies other players, stops the service and clears TIMER_TYPE two seconds later.
 */
package com.android.jsbcplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.PlayerSettingUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PlayerTimerService extends Service {
    private Timer timer;
    private TimerTask timerTask;
    /**
     * timingTime is the milliseconds left in countdown mode; settingTimer keeps the raw requested
     * value and picks the mode on every tick; progress and duration hold the latest values from a
     * progress event.
     */
    private int timingTime = 0, settingTimer = 0, progress = 0, duration = 0;
    private Handler mHandler = new Handler();
    public static String TIMER_KEY = "timer_key";
    /**
     * Read by JSBCBaseSkinView.onPlayerComplete: 0 while counting down, 1 in end-of-item mode, and
     * back to -1 two seconds after the timer stops, so the skin skips its auto-advance while it is
     * 1.
     */
    public static int TIMER_TYPE = -1;
    /**
     * Passed back with every display update and reset to 0 when the timer stops.
     */
    public static int timeIndex = 0;
    private static boolean timerRunnable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(TIMER_KEY)) {
            try {
                // The extra may have been put as a long or an int, so the Bundle value's type
                // decides which getter reads it; a long is narrowed to int.
                settingTimer = intent.getExtras().get(TIMER_KEY) instanceof Long
                        ? (int) intent.getLongExtra(TIMER_KEY, 0) : intent.getIntExtra(TIMER_KEY, 0);
            } catch (Exception e) {
                settingTimer = (int) intent.getLongExtra(TIMER_KEY, 0);
            }
            // Both -2 and 0 stop without pausing; they differ only in the type code passed on to
            // non-video listeners.
            if (settingTimer == -2) {
                stopTimerTask(false, -2);
            } else if (settingTimer == 0) {
                stopTimerTask(false, 1);
            } else {
                // If a timer is already running, startTimer keeps it and only these reset values
                // change, so the running task continues from the new value.
                timingTime = settingTimer;
                progress = 0;
                duration = 0;

                timeIndex = intent.getIntExtra("timeIndex", 0);
                startTimer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            timerRunnable = false;
            MediaEventBus.unRegister(this);
        }
        super.onDestroy();
    }

    private void startTimer() {
        MediaEventBus.register(this);
        if (timer == null) {
            timerRunnable = true;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    getTimingTime();
                }
            };
            timer = new Timer();
            // The first tick runs at once, then every 1000 ms on the Timer's background thread.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * In countdown mode a request of 60000 shows 60, 59, … 0 seconds, and the tick that shows 0
     * stops the timer about 60 s after the start. In end-of-item mode the remaining time is shown
     * only once progress is above zero, and the stop needs a known duration, so the timer cannot
     * end before the first progress event.
     */
    private void getTimingTime() {
        if (settingTimer == -3) {
            TIMER_TYPE = 1;
            int remaining = duration - progress;
            if (progress > 0) {
                standTimeString(remaining);
            }
            if (remaining < 1000 && duration != 0) {
                stopTimerTask(true, 1);
            }
        } else {
            TIMER_TYPE = 0;
            standTimeString(timingTime);
            if (timingTime <= 0) {
                stopTimerTask(true, 1);
            } else {
                timingTime -= 1000;
            }
        }
    }

    private void standTimeString(int timer) {
        // Milliseconds become whole seconds before formatting, e.g. 59500 becomes 59.
        String timeStr = PlayerSettingUtil.getTimeString(timer / 1000, false);
        DefinitionMsgUtil.onPlayerTimer(timeStr, timeIndex);
    }

    /**
     * Only the first call after a start has any effect, because the null check returns once the
     * timer is gone. timeIndex is cleared before the notifications below, so they carry 0.
     */
    private void stopTimerTask(boolean isComplete, final int timerType) {
        timerRunnable = false;
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            timeIndex = 0;
        } else {
            return;
        }
        // Video players get an empty timer label and, when the timer ran out, a pause; other
        // player types get the stored player_timing label plus a notification carrying timerType
        // and isComplete.
        if (JSBCMediaPlayerManager.getInstance().getPlayerType() == JSBCMediaPlayerManager.PLAYER_TYPE_VIDEO) {
            DefinitionMsgUtil.onPlayerTimer("", timeIndex);
            if (isComplete) {
                JSBCMediaPlayer.getInstance().pause();
                DefinitionMsgUtil.onPlayerPause();
            }
        } else {
            DefinitionMsgUtil.onPlayerTimer(Utils.obtainData(getApplicationContext(), "player_timing", Res.getString("player_timing")), timeIndex);
            DefinitionMsgUtil.onPlayerTimer(timerType, 0L, true, isComplete);
        }
        stopSelf();
        MediaEventBus.unRegister(PlayerTimerService.this);
        // mHandler was created on the service's main thread, so the reset runs there even when the
        // stop came from the Timer thread; for two seconds onPlayerComplete still sees the last
        // TIMER_TYPE.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TIMER_TYPE = -1;
            }
        }, 2000);
    }

    public static boolean isTimerRunnable() {
        return timerRunnable;
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object eventObj) {
        try {
            JSONObject jsonObject = new JSONObject(eventObj.toString());
            String content = jsonObject.optString("type");
            if ("progress".equals(content)) {
                duration = jsonObject.optInt("duration");
                progress = jsonObject.optInt("progress");
            } else if ("timer".equals(content)) {
                if (jsonObject.optInt("state") == -1) {
                    stopTimerTask(false, 1);
                }
            }
        } catch (Exception e) {

        }
    }
}
