package com.android.jsbcmasterapp.utils.retrofit;

import android.net.Uri;

import com.android.jsbcmasterapp.utils.MD5;

import org.json.JSONObject;

/**
 * Request signing: appends appId, timestamp (seconds, corrected by the server time offset) and
 * sign = md5(path + "?" + query + json body + appSecret), lower-case hex, to a url.
 */
public class AntiTheftUtils {
    public static String appID;
    public static String appSecret;

    public static String transform(String url, int timeStampExtra) {
        return transform(url, null, timeStampExtra);
    }

    public static String transform(String url, JSONObject jsonObject, int timeStampExtra) {
        long timestamp = System.currentTimeMillis() / 1000 + timeStampExtra;
        String signUrl = url + (url.contains("?") ? "&" : "?") + "appId=" + appID + "&timestamp=" + timestamp;
        Uri uri = Uri.parse(signUrl);
        String content = uri.getEncodedPath() + "?" + uri.getEncodedQuery()
                + (jsonObject == null ? "" : jsonObject.toString()) + appSecret;
        return signUrl + "&sign=" + MD5.Md5(content).toLowerCase();
    }
}
