/*
 * Sent as event AppLaunch; record replaces firstOpen with the stored flag.
 */
package com.jstv.mystat.model;

/** App launch. */
public class JSBCStatisticAppLaunchModel extends UserBehaviorBaseBean {
    public String launchType;
    public int firstOpen;
    public String marketChannel;
}
