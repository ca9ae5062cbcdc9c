package com.android.jsbcmasterapp.utils.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that lets a page's video go full screen: the custom view the page hands over is
 * put over the activity's content (or into the given video layout) and taken off again when the
 * page leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final Context context;
    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final WebView webView;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private boolean isVideoFullscreen;

    public VideoEnabledWebChromeClient(Context context, View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.context = context;
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        ViewGroup target = activityVideoView;
        if (target == null && context instanceof Activity) {
            target = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        if (target == null) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** Leaves full screen; true when there was a full-screen video to leave. */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    /** Page-side file chooser of older WebViews; kept so subclasses can override it. */
    public void openFileChooser(android.webkit.ValueCallback<android.net.Uri> valueCallback, String acceptType, String capture) {
    }
}
