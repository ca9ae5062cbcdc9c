/*
 * Sent as a TabSwitch event unless a behaviour renames it.
 */
package com.jstv.mystat.model;

/** Tab switch. */
public class JSBCStatisticTabSwitchModel extends UserBehaviorBaseBean {
    public String toTab;
    public String entrance;
    public String sameTab;
    public int tabLvl;
}
