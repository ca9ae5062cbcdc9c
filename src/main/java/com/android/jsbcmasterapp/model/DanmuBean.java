package com.android.jsbcmasterapp.model;

/**
 * 描述:弹幕
 */
public class DanmuBean extends BaseBean {
    /**
     * Displayed text; null until set, like every reference field here.
     */
    public String content;
    //    progress： 弹幕时间
    //    status： 是否集合弹幕开关
    //    createTimestamp：　创建时间戳
    //    uid：用户id
    public double progress;
    public int status;
    public long createTimestamp;
    public String uid;

}
