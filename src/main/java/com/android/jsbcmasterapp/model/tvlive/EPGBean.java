/*
 * One guide day: programmes in Data, blackout rules in blockTime, and the month and day texts
 * shown in the day strip.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * The programme guide of one day.
 */
public class EPGBean extends BaseBean {

    public String Date;
    public long DateStamp;
    public String month;
    public String day;
    public boolean isSelected;
    public int nowPlayEpgIndex;
    public List<EPGDetailBean> Data;
    public List<BlockTimeBean> blockTime;
}
