package com.android.jsbcmasterapp.listener;

/**
 * Result of a file upload: status code, message and four strings (key/token, domain/hash,
 * snapshot url, file url, as the uploader fills them). Progress is optional.
 */
public abstract class OnHttpUpLoadQiNiuListener<T> {
    public abstract void onResult(int code, String msg, T key, T hash, T snapshot, T url);

    public void onProgress(double percent) {
    }
}
