package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A programme of the day's schedule carried in an item's extraJson.
 */
public class BlockTimeEPGDetailBean extends BaseBean {

    public String id;
    public String programName;
    public String startTime;
    public String endTime;
}
