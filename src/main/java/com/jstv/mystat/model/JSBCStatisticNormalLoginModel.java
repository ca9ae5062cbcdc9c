/*
 * Its login keys become JSON keys of a NormalLogin event, next to the base keys it inherits.
 */
package com.jstv.mystat.model;

/** Phone/password login. */
public class JSBCStatisticNormalLoginModel extends UserBehaviorBaseBean {
    public String loginMethod;
    public String loginType;
    public String reqSource;
    public int lastLoginDays;
    public String firstLogin;
    public String loginUserName;
    public String loginMobile;
}
