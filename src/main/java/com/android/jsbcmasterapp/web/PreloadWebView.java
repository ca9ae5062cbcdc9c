package com.android.jsbcmasterapp.web;

import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.WebView;

import com.android.jsbcmasterapp.application.MyApplication;

import java.util.Stack;

/**
 * Keeps a few WebViews created ahead of time, while the main thread is idle, so the first web page
 * does not pay for starting the web engine.
 */
public class PreloadWebView {
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;
    private static final PreloadWebView INSTANCE = new PreloadWebView();
    private final Stack<WebView> caches = new Stack<>();

    public static PreloadWebView getInstance() {
        return INSTANCE;
    }

    public void preload() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (caches.size() < CACHED_WEBVIEW_MAX_NUM) {
                    WebView webView = new WebView(new MutableContextWrapper(MyApplication.getApp()));
                    webView.getSettings().setJavaScriptEnabled(true);
                    caches.push(webView);
                }
                return false;
            }
        });
    }
}
