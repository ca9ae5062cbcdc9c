package com.android.jsbcmasterapp.model;

/**
 * Header data of a matrix (publisher) page or of a video album.
 */
public class LocalCommonMatrixBean extends BaseBean {

    public String publishId;
    public String channelId;
    public String backgroundImage;
    public String count;
    public String introduction;
    public String photo;
    public String href;
    public String title;
    public String summary;
    public String extraImage;
    public int isSubscribe;
    public long publishTime;
    public NavInfoBean navInfo;
}
