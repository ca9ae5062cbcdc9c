/*
 * Maps the three outcomes of a share to a toast on the given activity. Success and cancel use
 * fixed texts; an error uses the throwable's message when there is one, and otherwise a fixed
 * failure text.
 */
package com.android.jsbcmasterapp.view.share;

import android.app.Activity;

import com.android.jsbcmasterapp.utils.ToastUtils;
import com.torvenia.share.JSBCPlatformActionListener;
import com.torvenia.share.platforms.JSBCPlatForm;

import java.util.HashMap;

/**
 * Tells the user how a share went.
 */
public class PlatformListener implements JSBCPlatformActionListener {

    private final Activity activity;

    public PlatformListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSBCPlatForm platForm, int action, HashMap<String, Object> res) {
        show("分享成功");
    }

    @Override
    public void onError(JSBCPlatForm platForm, int action, Throwable t) {
        show(t != null && t.getMessage() != null ? t.getMessage() : "分享失败");
    }

    @Override
    public void onCancel(JSBCPlatForm platForm, int action) {
        show("取消分享");
    }

    private void show(final String text) {
        // Share callbacks may arrive off the main thread, so the toast is posted to the activity's
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, text);
            }
        });
    }
}
