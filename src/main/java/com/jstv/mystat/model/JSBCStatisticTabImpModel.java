/*
 * Sent as a TabImp event carrying fromTab and tabLvl keys.
 */
package com.jstv.mystat.model;

/** Tab exposure. */
public class JSBCStatisticTabImpModel extends UserBehaviorBaseBean {
    public String fromTab;
    public int tabLvl;
}
