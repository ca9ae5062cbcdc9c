package com.torvenia.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvenia.share.platforms.JSBCPlatForm;
import com.torvenia.share.platforms.WXPlatForm;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the share platforms. WeChat ("Wechat" for chats, "WechatMoments" for the
 * timeline) goes through the WeChat SDK. The app's keys are kept so that a new process (the WeChat
 * callback activity) can set the platforms up again in checkConfig.
 */
public class JSBCSharePlatform {
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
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

    /** Sets the platforms up from the saved keys if that has not been done in this process. */
    public void checkConfig(Context context) {
        if (!platForms.isEmpty()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("jsbc_share", Context.MODE_PRIVATE);
        String appId = sp.getString("wxAppId", null);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        for (String name : new String[]{WECHAT, WECHAT_MOMENTS}) {
            WXPlatForm platForm = new WXPlatForm();
            platForm.setName(name);
            platForm.initAppId(context.getApplicationContext(), appId);
            platForm.setWxAppSecret(sp.getString("wxAppSecret", null));
            platForms.put(name, platForm);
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
