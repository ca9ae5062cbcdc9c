package com.android.jsbcmasterapp.listener;

/**
 * Result of a file upload: status code, message and four strings (key/token, domain/hash,
 * snapshot url, file url, as the uploader fills them). Progress is optional.
 */
public interface OnHttpUpLoadQiNiuListener<T> {
    void onResult(int code, String msg, String key, String hash, T snapshot, T url);

    default void onProgress(double percent) {
    }
}
