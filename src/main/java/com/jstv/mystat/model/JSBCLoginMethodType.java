package com.jstv.mystat.model;

/** Login methods reported by the login statistics. */
public enum JSBCLoginMethodType {
    JSBCLoginMethodCarrier("一键登录"), JSBCLoginMethodPassword("密码登录");

    private final String value;

    JSBCLoginMethodType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
