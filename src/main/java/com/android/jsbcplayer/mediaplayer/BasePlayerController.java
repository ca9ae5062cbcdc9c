/*
 * Abstract playback controller holding the current URL, the context, a TimerService and the
 * playerStatus and canPlay flags that concrete players update from their callbacks. Subclasses
 * implement transport, speed, position and view access. A subclass calls initNeedStep() once its
 * own player exists: that builds the timer around this controller and then runs initListener().
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class BasePlayerController {

    protected String currentPlayUrl;
    protected Context mContext;
    protected TimerService jsbcTimerService;

    /**
     * Codes stored in playerStatus by subclass callbacks; before any callback fires the field
     * stays at 0.
     */
    public static final int PLAYERSTATUS_PREPARED = 1;
    public static final int PLAYERSTATUS_INFO = 2;
    public static final int PLAYERSTATUS_BUFFER = 3;
    public static final int PLAYERSTATUS_COMPLETION = 4;
    public static final int PLAYERSTATUS_ERROR = 5;
    public int playerStatus;
    public  boolean canPlay;

    public boolean isCanPlay() {
        return canPlay;
    }


    public BasePlayerController(Context context) {
        this.mContext = context;
    }

    public BasePlayerController() {

    }

    protected void initNeedStep() {
        // Called from subclass constructors rather than here, so a subclass such as
        // JSBCDefaultPlayer can build its player before the timer and listeners are set up.
        jsbcTimerService = new TimerService(this);
        initListener();
    }

    public void setLoop(boolean loop) {

    }

    public void setHeaders(Map<String, String> headers) {

    }

    /**
     * The base version only records the URL; JSBCDefaultPlayer overrides it to also load the
     * media.
     */
    public void setVideoPath(String path) {
        currentPlayUrl = path;
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    protected abstract void initListener();

    public abstract void seekTo(int position);

    public abstract void pause();

    public abstract void stop();

    public abstract void start();

    public abstract boolean isPlaying();

    public abstract void setPlaySpeed(float speed);

    public abstract float getPlaySpeed();

    public abstract View getPlayerView();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public void sendVideoProgress() {

    }

    public void release() {

    }
}
