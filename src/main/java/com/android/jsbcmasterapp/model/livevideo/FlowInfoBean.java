/*
 * Data holder for one live stream: its id, start, stop and duration times, status, HLS and RTMP
 * play URLs, cover image, encryption type and replay URL.
 */
package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

public class FlowInfoBean extends BaseBean {
    public String id;
    public long startTime;
    public long stopTime;
    public long duration;
    public int status;
    public String liveUrlHls;
    public String liveUrlRtmp;
    public String title;
    public String liveImgHref;
    public int encryptType;
    public String replayUrl; //回放地址

}
