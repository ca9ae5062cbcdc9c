package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.text.TextUtils;

import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.RadioPlayManager;

import java.util.List;

/**
 * The radio's play service: it plays either a list of on-demand tracks (an album) in order, or a
 * radio channel, live or a past programme of one day's guide. Next and previous move along the
 * list or the guide; a past programme that ends goes on with the next one, and with the live
 * stream once the next one is on air.
 */
public class RadioPlayService extends MusicPlayService {

    private List<AudioBean> playList;
    private ChannelDetailBean channel;
    private EPGBean epgDay;
    private int dateIndex;
    private AudioBean nowPlay;

    @Override
    public void onCreate() {
        setContext(getApplicationContext());
        super.onCreate();
        RadioPlayManager.getInstance().setPlayService(this);
    }

    @Override
    public void onDestroy() {
        RadioPlayManager.getInstance().setPlayService(null);
        super.onDestroy();
    }

    /** Plays the tracks of list from index on. */
    public void playList(List<AudioBean> list, int index) {
        playList = list;
        channel = null;
        epgDay = null;
        isLive = false;
        playLiveBack = false;
        liveSeekToPlayBack = false;
        playTrack(index);
    }

    private void playTrack(int index) {
        setCurrenPlayIndex(index);
        nowPlay = playList.get(index);
        playMusic(nowPlay.audioUrl);
    }

    /** Plays the channel's live stream; pos is the programme on air in the day's guide. */
    public void playLive(ChannelDetailBean channel, int dateIndex, int pos) {
        setChannel(channel, dateIndex, pos);
        isLive = true;
        playLiveBack = false;
        liveSeekToPlayBack = false;
        playMusic(liveUrl());
    }

    /** Plays a past programme of the day's guide from its start to its end. */
    public void playLiveBack(ChannelDetailBean channel, EPGDetailBean detailBean, int dateIndex, int pos) {
        setChannel(channel, dateIndex, pos);
        isLive = true;
        playLiveBack = true;
        liveSeekToPlayBack = false;
        playMusic(replayUrl(detailBean.timeStamp, detailBean.endTimeStamp));
    }

    /**
     * Plays the live stream again from the given time of the day, up to now. A time that is not
     * before now goes back to the live stream.
     */
    public void liveSeekToPlayBack(int millisOfDay) {
        long midnight = epgDay != null && epgDay.DateStamp > 0 ? epgDay.DateStamp : todayMidnight();
        long start = midnight + millisOfDay;
        long now = System.currentTimeMillis();
        if (start >= now) {
            liveSeekToPlayBack = false;
            playMusic(liveUrl());
        } else {
            liveSeekToPlayBack = true;
            playMusic(replayUrl(start, now));
        }
    }

    private void setChannel(ChannelDetailBean channel, int dateIndex, int pos) {
        this.channel = channel;
        this.dateIndex = dateIndex;
        playList = null;
        epgDay = channel.epg != null && channel.epg.EPG != null && dateIndex < channel.epg.EPG.size()
                ? channel.epg.EPG.get(dateIndex) : null;
        setCurrenPlayIndex(pos);
        AudioBean bean = new AudioBean();
        bean.channelDetailBean = channel;
        bean.epgBean = epgDay;
        bean.epg = epgDay != null && epgDay.Data != null && pos >= 0 && pos < epgDay.Data.size() ? epgDay.Data.get(pos) : null;
        bean.title = bean.epg != null ? bean.epg.ProgramName : channel.channelName;
        bean.channelName = channel.channelName;
        bean.imageUrl = channel.channelImg;
        bean.globalId = channel.globalId;
        bean.extraId = channel.extraId;
        bean.href = channel.shareUrl;
        nowPlay = bean;
    }

    private ChannelUrlBean line() {
        if (channel == null || channel.liveInfo == null || channel.liveInfo.data == null || channel.liveInfo.data.isEmpty()
                || channel.liveInfo.data.get(0).playInfos == null || channel.liveInfo.data.get(0).playInfos.isEmpty()) {
            return null;
        }
        return channel.liveInfo.data.get(0).playInfos.get(0);
    }

    private String liveUrl() {
        ChannelUrlBean line = line();
        return line == null ? null : line.url;
    }

    /** The line's replay address for start to end (milliseconds), given in seconds. */
    private String replayUrl(long start, long end) {
        ChannelUrlBean line = line();
        if (line == null || TextUtils.isEmpty(line.replayUrl)) {
            return null;
        }
        return line.replayUrl + (line.replayUrl.contains("?") ? "&" : "?") + "starttime=" + start / 1000 + "&endtime=" + end / 1000;
    }

    private static long todayMidnight() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public List<AudioBean> getPlayList() {
        return playList;
    }

    public int getEpgListSize() {
        return epgDay == null || epgDay.Data == null ? 0 : epgDay.Data.size();
    }

    public AudioBean getNowPlay() {
        return nowPlay;
    }

    /**
     * The next track, or the next programme of the guide: a past one plays back, the one on air
     * plays live. At the end of the list (or before a programme to come) playback stops.
     */
    @Override
    public void nextMusic() {
        int next = getCurrenPlayIndex() + 1;
        if (playList != null) {
            if (next < playList.size()) {
                playTrack(next);
            } else {
                noMoreToPlay();
            }
        } else if (channel != null && next < getEpgListSize()) {
            playProgramme(next);
        } else {
            noMoreToPlay();
        }
    }

    /** The previous track, or the previous programme of the guide (played back). */
    public void frontMusic() {
        int front = getCurrenPlayIndex() - 1;
        if (front < 0) {
            return;
        }
        if (playList != null) {
            playTrack(front);
        } else if (channel != null && front < getEpgListSize()) {
            playProgramme(front);
        }
    }

    private void playProgramme(int pos) {
        EPGDetailBean detail = epgDay.Data.get(pos);
        long now = System.currentTimeMillis();
        if (detail.endTimeStamp > 0 && detail.endTimeStamp <= now) {
            playLiveBack(channel, detail, dateIndex, pos);
        } else if (detail.timeStamp <= now) {
            playLive(channel, dateIndex, pos);
        } else {
            noMoreToPlay();
        }
    }

    @Override
    public Intent getPendingIntent() {
        return new Intent(this, RadioPlayService.class);
    }

    @Override
    public String getPlayName() {
        return nowPlay == null ? "" : nowPlay.channelName;
    }

    @Override
    public String getPlayImg() {
        return nowPlay == null ? "" : nowPlay.imageUrl;
    }

    @Override
    public String getPlayEpg() {
        return nowPlay == null ? "" : nowPlay.title;
    }
}
