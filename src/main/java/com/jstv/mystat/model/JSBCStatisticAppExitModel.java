package com.jstv.mystat.model;

/** App exit with the time used. */
public class JSBCStatisticAppExitModel extends UserBehaviorBaseBean {
    public long launchTimestamp;
    public long exitTimestamp;
    public int usedTime;
}
