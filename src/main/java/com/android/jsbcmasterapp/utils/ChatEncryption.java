package com.android.jsbcmasterapp.utils;

/**
 * Signs the messages sent to a live chat room. tt carries the signing time (seconds, hex); sign
 * is md5 of the message's fields in order, "&tt=" and that time, and the app's secret, so the chat
 * server can check both the fields and the time.
 */
public class ChatEncryption {

    public static String transformTT(long t) {
        return Long.toHexString(t);
    }

    public static String transformUrl(String sign, long t) {
        return MD5.Md5(sign + "&tt=" + transformTT(t) + AppSettingConfig.appSecret);
    }
}
