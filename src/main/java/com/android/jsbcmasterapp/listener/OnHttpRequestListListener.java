package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

/**
 * Result of an HTTP request that returns a list.
 */
public interface OnHttpRequestListListener<T> {
    void onResult(int code, String msg, ArrayList<T> data);
}
