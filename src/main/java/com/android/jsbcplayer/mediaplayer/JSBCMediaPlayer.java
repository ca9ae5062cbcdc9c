/*
 * Process-wide facade forwarding playback calls to one BasePlayerController, creating a
 * JSBCDefaultPlayer on demand when none has been set. initJSBCMediaPlayer supplies the Context;
 * setVideoPath and createDefaultPlayer go through checkUseDefaultPlayer to get a controller, while
 * most other calls do nothing or return a neutral value when none exists. Headers are passed to
 * the current controller when set. The pause-on-destroy flag reaches a controller only when the
 * default player is created.
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.util.Map;

public class JSBCMediaPlayer {

    private static JSBCMediaPlayer jsbcMediaPlayer;
    private BasePlayerController playerController;
    Map<String, String> headers;
    private String TAG = getClass().getName();
    /**
     * Jump size for seekForward in milliseconds; setForwardStep takes seconds.
     */
    private int forwardStep = 15 * 1000;
    private Context context;
    public boolean isSmallPlay = false;
    private boolean pauseWhenSurfaceTextureDestroyed = true;


    /**
     * Lazily creates the single instance while holding the class lock, so concurrent first calls
     * get the same object.
     */
    public static JSBCMediaPlayer getInstance() {
        synchronized (JSBCMediaPlayer.class) {
            if (jsbcMediaPlayer == null) {
                synchronized (JSBCMediaPlayer.class) {
                    if (jsbcMediaPlayer == null) {
                        jsbcMediaPlayer = new JSBCMediaPlayer();
                    }
                }
            }
            return jsbcMediaPlayer;
        }
    }


    private JSBCMediaPlayer() {
    }


    public static void initJSBCMediaPlayer(Context context) {
        JSBCMediaPlayer.getInstance().initContext(context);
    }

    public void initContext(Context context) {
        this.context = context;
    }


    public void setPlayerController(BasePlayerController controller) {
        this.playerController = controller;
        // Listeners are told a player exists whenever a controller is installed, whether external
        // or default.
        DefinitionMsgUtil.onPlayerCreate();
    }

    public void setVideoPath(String path) {
        // The path is passed on only when a controller exists or could be created; otherwise it is
        // dropped.
        if (checkUseDefaultPlayer())
            playerController.setVideoPath(path);
    }

    public int getPlayerStatus() {
        return playerController.getPlayerStatus();
    }

    public void setLoop(boolean loop) {
        playerController.setLoop(loop);
    }

    public String getCurrentPlayUrl() {
        if (playerController == null) {
            return "";
        }
        return playerController.getCurrentPlayUrl();
    }

    public void seekTo(int position) {
        if (playerController == null) {
            return;
        }
        playerController.seekTo(position);
    }


    /**
     * The target is clamped to the duration going forward and to 1 going back. With position 10000
     * ms, step 15000 ms and duration 20000 ms, forward seeks to 20000 and backward to 1.
     */
    public void seekForward(boolean isForward) {
        if (playerController == null) {
            return;
        }
        int playerCurrentPosition = playerController.getCurrentPosition();
        if (isForward) {
            int duration = playerController.getDuration();
            playerController.seekTo(Math.min(playerCurrentPosition + forwardStep, duration));
        } else {
            playerController.seekTo(Math.max(playerCurrentPosition - forwardStep, 1));
        }
    }

    public void pause() {
        if (playerController == null) {
            return;
        }
        playerController.pause();
    }

    public void stop() {
        if (playerController == null) {
            return;
        }
        playerController.stop();
    }

    public void start() {
        if (playerController == null) {
            return;
        }
        playerController.start();
    }

    public boolean isPlaying() {
        if (playerController == null) {
            return false;
        }
        return playerController.isPlaying();
    }


    public boolean isCanPlay() {
        if (playerController == null) {
            return false;
        }
        return playerController.isCanPlay();
    }

    public void setPlaySpeed(float speed) {
        if (playerController == null) {
            return;
        }
        // The label is posted before the controller applies the speed, e.g. 1.5 yields the ratio
        // label followed by "1.5".
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.SPEED, speed == 1.0f ? Utils.obtainData(context, "speed_normal", Res.getString("speed_normal")) : Utils.obtainData(context, "speed_ratio", Res.getString("speed_ratio")) + speed);
        playerController.setPlaySpeed(speed);
    }

    public float getPlaySpeed() {
        if (playerController == null) {
            return 1.0f;
        }
        return playerController.getPlaySpeed();
    }


    public View getPlayerView() {
        if (playerController == null) {
            return null;
        }
        return playerController.getPlayerView();
    }

    public int getCurrentPosition() {
        if (playerController == null) {
            return 0;
        }
        return playerController.getCurrentPosition();
    }

    public int getDuration() {
        if (playerController == null) {
            return 0;
        }
        return playerController.getDuration();
    }

    public void createDefaultPlayer() {
        checkUseDefaultPlayer();
    }


    public void setForwardStep(int step) {
        // Seconds to milliseconds, e.g. 10 becomes 10000.
        this.forwardStep = step * 1000;
    }

    public JSBCMediaPlayer setHeaders(Map<String, String> headers) {
        this.headers = headers;
        if (playerController != null) {
            playerController.setHeaders(headers);
        }
        return this;
    }

    public void reset() {
        // Only drops the reference; the next checkUseDefaultPlayer call creates a fresh default
        // player.
        playerController = null;
    }

    private boolean checkUseDefaultPlayer() {
        try {
            if (context != null) {
                // When a context is set, a local broadcast with the action package name plus
                // ".vojsliveplayer" is sent before the player is used.
                Intent avoidLoopIntent = new Intent(context.getPackageName() + ".vojsliveplayer");
                LocalBroadcastManager.getInstance(context).sendBroadcast(avoidLoopIntent);
            }
            // An existing controller, external or default, is kept; a new default player gets the
            // current pause-on-destroy flag.
            if (playerController == null)
                playerController = new JSBCDefaultPlayer(context).setPauseWhenSurfaceTextureDestroyed(pauseWhenSurfaceTextureDestroyed);
            // Each call replaces the controller's headers with JSBCMediaPlayerManager.HEADERS,
            // overriding headers given earlier through setHeaders.
            playerController.setHeaders(JSBCMediaPlayerManager.HEADERS);
            DefinitionMsgUtil.onPlayerCreate();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "未初始化 context ，请调用 JSBCMediaPlayer.initJSBCMediaPlayer(context) 初始化 JSBCMediaPlayer ");
            return false;
        }


    }

    /**
     * 当页面切换时是否暂停
     */
    public JSBCMediaPlayer setPauseWhenSurfaceTextureDestroyed(boolean pauseWhenSurfaceTextureDestroyed) {
        // Affects only a default player created after this call; an existing controller keeps its
        // setting.
        this.pauseWhenSurfaceTextureDestroyed = pauseWhenSurfaceTextureDestroyed;
        return this;
    }

}
