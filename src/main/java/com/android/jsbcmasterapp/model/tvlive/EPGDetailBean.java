package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * One programme of a day's guide. Stamps are in ms; the hour stamps are offsets from the day.
 */
public class EPGDetailBean extends NewsListBean {

    public String ID;
    public String ProgramName;
    public String StartTime;
    public String endTime;
    public String StartTimeHour;
    public String endTimeHour;
    public String TimePeriod;
    public long timeStamp;
    public long endTimeStamp;
    public long startHourTimeStamp;
    public long endHourTimeStamp;
    public String audioLiveUrl;
    public String audioReplayUrl;

    // Set on reminders and push payloads
    public String nid;
    public int articletype;
    public boolean isRadio;
    public boolean isLichiLive;
}
