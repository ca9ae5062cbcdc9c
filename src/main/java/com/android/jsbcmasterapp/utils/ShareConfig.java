package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torvenia.share.JSBCSharePlatform;

/**
 * Third-party share keys from the app config (set by SystemBiz.parseConfig).
 */
public class ShareConfig {
    public static String weiXinAppId;
    public static String weiXinAppSecret;
    public static String weiXinMiniProgramId;
    public static String QQAppKey;
    public static String sinaAppKey;
    public static String sinaAppSecret;

    /** Sets the share platforms up with the WeChat keys, or with the ones saved before. */
    public static void initShareConfig(Context context) {
        JSBCSharePlatform platform = JSBCSharePlatform.getInstance();
        if (!TextUtils.isEmpty(weiXinAppId) && platform.getPlatFormNoReset(JSBCSharePlatform.WECHAT) == null) {
            platform.init(context, weiXinAppId, weiXinAppSecret);
        } else {
            platform.checkConfig(context);
        }
    }
}
