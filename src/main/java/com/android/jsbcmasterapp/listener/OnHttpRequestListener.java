package com.android.jsbcmasterapp.listener;

/**
 * Result of an HTTP request: status code, message and the parsed data (null on failure).
 */
public interface OnHttpRequestListener<T> {
    void onResult(int code, String msg, T data);
}
