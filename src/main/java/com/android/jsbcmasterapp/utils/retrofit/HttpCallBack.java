package com.android.jsbcmasterapp.utils.retrofit;

/**
 * Progress of a file being saved from a download response.
 */
public interface HttpCallBack {
    void onLoading(boolean isComplete, long current, long total);
}
