/*
 * Wraps an OpenApp client for QQ or Weibo, built in initAppId, which therefore must run before
 * share, login or onActivityResult. Both share and login call the base class first and then the
 * client. Every client answer goes through the inner Answer class, which stores the returned
 * account and forwards the result to the platform listener with the current action type.
 */
package com.torvenia.share.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import standin.openapp.OpenApp;

/**
 * QQ or Weibo: shares the content set on it and signs in through that app's open SDK. The
 * sign-in's account comes back through onActivityResult of the activity handed to login.
 */
public class OpenAppPlatForm extends JSBCPlatForm {
    private final String appName;
    private OpenApp openApp;

    public OpenAppPlatForm(String appName) {
        this.appName = appName;
    }

    @Override
    public void initAppId(Context context, String appId) {
        super.initAppId(context, appId);
        // appName selects the target app; JSBCSharePlatform passes "QQ" or "微博".
        openApp = new OpenApp(appName, appId);
    }

    @Override
    public void share() {
        super.share();
        // Shares whatever content fields were set on the base class before this call.
        openApp.share(title, text, url, imagePath, imageUrl, imageBitmap, new Answer());
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
        openApp.authorize(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each answer gets a fresh Answer that reports to the listener set at that moment.
        openApp.onActivityResult(requestCode, resultCode, data, new Answer());
    }

    /** Hands the app's answer to the platform listener. */
    private class Answer implements OpenApp.Listener {
        @Override
        public void onComplete(String account) {
            // A null account leaves the previous user id and nickname in place. Otherwise both are
            // set to the same account string, which is why the login activity returns it for both.
            if (account != null) {
                setUserId(account);
                setNickname(account);
            }
            if (platformActionListener != null) {
                // The result map is null, so listeners must read the account from the platform's
                // getters.
                platformActionListener.onComplete(OpenAppPlatForm.this, platActionType, null);
            }
        }

        @Override
        public void onError(Exception e) {
            if (platformActionListener != null) {
                platformActionListener.onError(OpenAppPlatForm.this, platActionType, e);
            }
        }

        @Override
        public void onCancel() {
            if (platformActionListener != null) {
                platformActionListener.onCancel(OpenAppPlatForm.this, platActionType);
            }
        }
    }
}
