package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A blackout rule of a channel: blockType 1 blocks the named programmes, other types the time
 * window from startTime to endTime.
 */
public class BlockTimeBean extends BaseBean {

    public int blockType;
    public List<String> programNames;
    public String startTime;
    public String endTime;
}
