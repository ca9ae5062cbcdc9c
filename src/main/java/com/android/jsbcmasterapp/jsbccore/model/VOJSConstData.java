/*
 * Shared string constants: a live-token key, keys for the recommend index, voice-assistant auto
 * and video autoplay, and client id and app key values for the 云智 service.
 */
package com.android.jsbcmasterapp.jsbccore.model;

public class VOJSConstData {

    public static final String VOJS_LIVE_TOKEN = "com.android.jsbcmasterapp.VOJS_LIVE_TOKEN";
    /**
     * These fields are not final, unlike VOJS_LIVE_TOKEN, so code can reassign them at runtime.
     */
    public static String RECOMMEND_INDEX = "recommend_index";
    public static String VOICE_ASS_AUTO = "voice_ass_auto";
    public static String VIDEO_AUTO = "videoautomaticallplay";//自动播放
    // 云智部分
    public static String YZ_CLIENTID = "YOUR_YZ_CLIENT_ID";//云智key
    public static String YZ_APPKEY = "YOUR_YZ_APP_KEY";//云智秘钥
}
