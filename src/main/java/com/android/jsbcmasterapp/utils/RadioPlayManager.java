/*
 * Holds the running RadioPlayService and forwards playback controls to it, answering queries with
 * defaults such as null, 0, -1 or paused while no service is set. Play requests pass through play.
 * With a service set they run at once. Otherwise the request is stored, the service is started,
 * and setPlayService runs the request when the service registers. The broadcast flag is kept here
 * and copied into each service that registers. setApplication must be called first, or a play
 * request made without a service has no effect.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Application;
import android.content.Intent;

import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.service.RadioPlayService;

import java.util.List;

/**
 * Radio playback manager: one shared instance that forwards the play controls to the running
 * radio play service. A play request made before the service runs starts it and is carried out
 * once the service is created.
 */
public class RadioPlayManager {
    private static RadioPlayManager instance;
    private Application application;
    private RadioPlayService playService;
    /**
     * Defaults to true, so a new service broadcasts progress unless the radio page has turned it
     * off.
     */
    private boolean isBroadcast = true;
    private boolean isLive;
    /**
     * Holds at most one waiting request; a second play before the service registers replaces the
     * first.
     */
    private Runnable pendingPlay;

    public static synchronized RadioPlayManager getInstance() {
        if (instance == null) {
            instance = new RadioPlayManager();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public RadioPlayService getPlayService() {
        return playService;
    }

    /** Set by the service when it is created (and cleared when it ends); runs a waiting request. */
    public void setPlayService(RadioPlayService playService) {
        this.playService = playService;
        if (playService != null) {
            // The flag is pushed before the waiting request runs, so that first play already uses
            // it.
            playService.isBroadcast = isBroadcast;
            if (pendingPlay != null) {
                // The field is cleared before running, so the request cannot run twice.
                Runnable play = pendingPlay;
                pendingPlay = null;
                play.run();
            }
        }
    }

    private void play(Runnable play) {
        if (playService != null) {
            play.run();
        } else if (application != null) {
            pendingPlay = play;
            application.startService(new Intent(application, RadioPlayService.class));
        }
    }

    public boolean isPlaying() {
        return playService != null && playService.isPlaying && !playService.isPause;
    }

    public boolean isPause() {
        // With no service this reports paused, consistent with isPlaying returning false.
        return playService == null || playService.isPause;
    }

    public void refreshProgress(int refreshDelay) {
        if (playService != null) {
            playService.refreshProgress(refreshDelay);
        }
    }

    public void setRefreshDelay(int refreshDelay) {
        if (playService != null) {
            playService.setRefreshDelay(refreshDelay);
        }
    }

    public void pausePlay() {
        if (playService != null) {
            playService.pausePlay();
        }
    }

    public void startPlay() {
        if (playService != null) {
            playService.startPlay();
        }
    }

    /** Pauses or resumes; true when it is paused afterwards. */
    public boolean setStartOrPausePlay() {
        // Without a service this returns true, meaning paused.
        return playService == null || playService.setStartOrPausePlay();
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

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isLive() {
        // With no service the last setLive value answers; once a service is set, the service
        // decides.
        return playService != null ? playService.isLive() : isLive;
    }

    public boolean isPlayLiveBack() {
        return playService != null && playService.isPlayLiveBack();
    }

    /** Plays the tracks of list from index on. */
    public void playMusic(final List<AudioBean> list, final int index) {
        // Cleared at once, so isLive returns false even while the service is still starting.
        isLive = false;
        play(new Runnable() {
            @Override
            public void run() {
                // playService is set here, because the runnable runs only from play with a service
                // present or from setPlayService after the service is assigned.
                playService.playList(list, index);
            }
        });
    }

    public void playLive(final ChannelDetailBean channel, final int dateIndex, final int pos) {
        play(new Runnable() {
            @Override
            public void run() {
                playService.playLive(channel, dateIndex, pos);
            }
        });
    }

    public void playLiveBack(final ChannelDetailBean channel, final EPGDetailBean detailBean, final int dateIndex, final int pos) {
        play(new Runnable() {
            @Override
            public void run() {
                playService.playLiveBack(channel, detailBean, dateIndex, pos);
            }
        });
    }

    /** Plays the live stream again from millisOfDay (milliseconds since midnight) up to now. */
    public void liveSeekToPlayBack(int millisOfDay) {
        if (playService != null) {
            playService.liveSeekToPlayBack(millisOfDay);
        }
    }

    /** Whether the live stream is being played again from an earlier time of the day. */
    public boolean liveSeekToPlayBack() {
        return playService != null && playService.liveSeekToPlayBack;
    }

    public AudioBean getNowPlay() {
        return playService == null ? null : playService.getNowPlay();
    }

    public String getId() {
        AudioBean nowPlay = getNowPlay();
        // Null when nothing is playing; otherwise the current track's globalId.
        return nowPlay == null ? null : nowPlay.globalId;
    }

    public List<AudioBean> getPlayList() {
        return playService == null ? null : playService.getPlayList();
    }

    public int getPlayListSize() {
        List<AudioBean> list = getPlayList();
        // 0 when there is no service or the service has no list.
        return list == null ? 0 : list.size();
    }

    public int getEpgListListSize() {
        return playService == null ? 0 : playService.getEpgListSize();
    }

    public int getCurrenPlayIndex() {
        return playService == null ? -1 : playService.getCurrenPlayIndex();
    }

    public void nextMusic() {
        if (playService != null) {
            playService.nextMusic();
        }
    }

    public void frontMusic() {
        if (playService != null) {
            playService.frontMusic();
        }
    }

    public void movePlay(int time) {
        if (playService != null) {
            playService.movePlay(time);
        }
    }

    public int getDuration() {
        return playService == null ? 0 : playService.getDuration();
    }

    public int getCurrentPlayDuration() {
        return playService == null ? 0 : playService.getCurrentPlayDuration();
    }

    public String getUrl() {
        return playService == null ? null : playService.url;
    }

    public void exit() {
        if (playService != null) {
            playService.exit();
            // Dropping the reference makes later controls do nothing, and the next play request
            // starts the service again.
            playService = null;
        }
    }
}
