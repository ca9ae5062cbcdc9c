package com.torvenia.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvenia.share.platforms.JSBCPlatForm;
import com.torvenia.share.platforms.OpenAppPlatForm;
import com.torvenia.share.platforms.WXPlatForm;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the share platforms. WeChat ("Wechat" for chats, "WechatMoments" for the
 * timeline) goes through the WeChat SDK, "QQ" and "SinaWeibo" through those apps' open SDKs. The
 * app's keys are kept so that a new process (the WeChat callback activity) can set the platforms up
 * again in checkConfig.
 */
public class JSBCSharePlatform {
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String QQ = "QQ";
    public static final String SINA_WEIBO = "SinaWeibo";
    private static JSBCSharePlatform instance;
    private final Map<String, JSBCPlatForm> platForms = new HashMap<>();

    public static synchronized JSBCSharePlatform getInstance() {
        if (instance == null) {
            instance = new JSBCSharePlatform();
        }
        return instance;
    }

    /** Saves the WeChat app id and secret and sets the WeChat platforms up with them. */
    public void init(Context context, String wxAppId, String wxAppSecret) {
        context.getSharedPreferences("jsbc_share", Context.MODE_PRIVATE).edit()
                .putString("wxAppId", wxAppId).putString("wxAppSecret", wxAppSecret).apply();
        platForms.clear();
        checkConfig(context);
    }

    /** Saves the QQ and Weibo app keys as well, then sets all the platforms up. */
    public void init(Context context, String wxAppId, String wxAppSecret, String qqAppKey, String sinaAppKey) {
        context.getSharedPreferences("jsbc_share", Context.MODE_PRIVATE).edit()
                .putString("qqAppKey", qqAppKey).putString("sinaAppKey", sinaAppKey).apply();
        init(context, wxAppId, wxAppSecret);
    }

    /** Sets the platforms up from the saved keys if that has not been done in this process. */
    public void checkConfig(Context context) {
        if (!platForms.isEmpty()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("jsbc_share", Context.MODE_PRIVATE);
        String appId = sp.getString("wxAppId", null);
        for (String name : TextUtils.isEmpty(appId) ? new String[0] : new String[]{WECHAT, WECHAT_MOMENTS}) {
            WXPlatForm platForm = new WXPlatForm();
            platForm.setName(name);
            platForm.initAppId(context.getApplicationContext(), appId);
            platForm.setWxAppSecret(sp.getString("wxAppSecret", null));
            platForms.put(name, platForm);
        }
        for (String[] app : new String[][]{{QQ, "qqAppKey", "QQ"}, {SINA_WEIBO, "sinaAppKey", "微博"}}) {
            if (!TextUtils.isEmpty(sp.getString(app[1], null))) {
                OpenAppPlatForm platForm = new OpenAppPlatForm(app[2]);
                platForm.setName(app[0]);
                platForm.initAppId(context.getApplicationContext(), sp.getString(app[1], null));
                platForms.put(app[0], platForm);
            }
        }
    }

    /** The platform registered under name, its share content cleared; null if there is none. */
    public JSBCPlatForm getPlatForm(String name) {
        JSBCPlatForm platForm = platForms.get(name);
        if (platForm != null) {
            platForm.reset();
            platForm.setName(name);
        }
        return platForm;
    }

    public JSBCPlatForm getPlatFormNoReset(String name) {
        return platForms.get(name);
    }
}
