/*
 * Its four splash-ad fields become JSON keys of an AppLaunchAdImp event.
 */
package com.jstv.mystat.model;

/** Splash ad exposure. */
public class JSBCStatisticAppLaunchAdImpModel extends UserBehaviorBaseBean {
    public String splashAdName;
    public String splashAdPos;
    public String splashAdType;
    public String splashAdUrl;
}
