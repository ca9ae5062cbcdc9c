/*
 * Configures a web view subclass with JavaScript enabled and adds helpers that inject scripts into
 * the loaded page. Both constructors apply the same settings, but only the XML-attribute
 * constructor also installs the in-view navigation client and marks the view clickable. The two
 * touch overrides work together: the view keeps a gesture while it can scroll and hands it back to
 * the parent once scrolling hits an edge. The page helpers are public and run only when a caller
 * invokes them.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.web.JSBCWebView;

public class X5WebView extends JSBCWebView {

    TextView title;
    Context context;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWebViewClient(client);
        initWebViewSettings();
        this.setClickable(true);
    }

    public X5WebView(Context context) {
        super(context);
        this.context = context;
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        this.setWebContentsDebuggingEnabled(Configs.WEBVIEW_DEV_MODE_OPEN);
        WebSettings webSetting = this.getSettings();
        // No separator is inserted, so any space between the default agent and the appended part
        // must come from Utils.getUA.
        String userAgent = webSetting.getUserAgentString(); //在原来的基础上追加
        userAgent += Utils.getUA(context);
        webSetting.setUserAgentString(userAgent);
        webSetting.setJavaScriptEnabled(true);
        // Access to files, and access from file URLs to other files or origins, is switched off,
        // while DOM storage, database and geolocation stay on below.
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setBlockNetworkImage(false); // 正式请求图片。
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true); // 正式请求图片。

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP content, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // getDir with mode 0 (MODE_PRIVATE) creates or returns an app-private directory named
        // geolocation.
        webSetting.setGeolocationDatabasePath(this.context.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // createInstance must come before getInstance, because getInstance throws
        // IllegalStateException when no instance exists.
        CookieSyncManager.createInstance(this.context);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Loads each requested URL in this same view and returns true, so link navigation stays in
     * this view instead of being handed to another app.
     */
    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public void pageBegin(){
        // Media play events do not bubble, so this listener is registered in the capture phase
        // (the final true) to see them at document level. Both listeners report a width and height
        // to the page-side object _VideoEnabledWebView. The fullscreen listener falls back to the
        // element's on-screen box size when the target has no video dimensions.
        loadUrl("javascript:document.addEventListener('play', function(e) { console.log('webview_video:'+e.target.videoWidth+','+e.target.videoHeight);_VideoEnabledWebView.notifyVideoPlay(e.target.videoWidth,e.target.videoHeight);}, true);");
        loadUrl("javascript:document.addEventListener('fullscreenchange', function(e) {var width = e.target.videoWidth?e.target.videoWidth:parseInt(e.target.getBoundingClientRect().width);var height = e.target.videoHeight?e.target.videoHeight:parseInt(e.target.getBoundingClientRect().height); console.log('webview_video:fullscreenchange:' + width + ',' + height);_VideoEnabledWebView.notifyVideoPlay(width,height);});");
    }

    public void pageFinished(){
        if (Configs.WEBVIEW_DEV_MODE_OPEN) {
            loadUrl("javascript:(function() { var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.src = 'https://unpkg.com/vconsole@latest/dist/vconsole.min.js';" +
                    "parent.appendChild(script)" +
                    "})()");

            // This runs only in dev mode. It waits one second so the appended script can load
            // before VConsole is constructed, and it ignores the evaluation result.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript("new VConsole()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }, 1000);
        }
    }

    public void highlightText(){
        loadUrl("javascript:(function() { var style = document.createElement(\"style\");\n" +
                "style.innerHTML = \".active {background: lightblue;}\";\n" +
                "document.head.appendChild(style);})()");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On touch down, ancestors are told not to intercept, so the web view receives the whole
        // gesture. Up or cancel lifts that request before the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            super.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            super.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX or clampedY is true when the scroll has reached a content edge on that axis.
        if (clampedX || clampedY) {
            // 当webview无法继续滑动时，将touch归还给父view
            super.requestDisallowInterceptTouchEvent(false);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
