package com.torvenia.share;

import com.torvenia.share.platforms.JSBCPlatForm;

import java.util.HashMap;

/** Result of a share or login on a platform. */
public interface JSBCPlatformActionListener {
    void onComplete(JSBCPlatForm platForm, int action, HashMap<String, Object> res);

    void onError(JSBCPlatForm platForm, int action, Throwable t);

    void onCancel(JSBCPlatForm platForm, int action);
}
