package com.android.jsbcmasterapp.utils;

import android.app.Application;

import com.android.jsbcmasterapp.service.MusicPlayService;

/**
 * Radio playback manager: one shared instance that forwards the play controls to the running
 * radio play service, if any.
 */
public class RadioPlayManager {
    private static RadioPlayManager instance;
    private Application application;
    private MusicPlayService playService;
    private boolean isBroadcast = true;

    public static synchronized RadioPlayManager getInstance() {
        if (instance == null) {
            instance = new RadioPlayManager();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public MusicPlayService getPlayService() {
        return playService;
    }

    public boolean isPlaying() {
        return playService != null && playService.isPlaying && !playService.isPause;
    }

    public void refreshProgress(int refreshDelay) {
        if (playService != null) {
            playService.refreshProgress(refreshDelay);
        }
    }

    public void pausePlay() {
        if (playService != null) {
            playService.pausePlay();
        }
    }

    /**
     * Whether the service broadcasts its progress; off while the radio player page is in front.
     */
    public void setIsBroadcast(boolean isBroadcast) {
        this.isBroadcast = isBroadcast;
        if (playService != null) {
            playService.isBroadcast = isBroadcast;
        }
    }

    public void exit() {
        if (playService != null) {
            playService.exit();
            playService = null;
        }
    }
}
