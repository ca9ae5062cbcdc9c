package com.android.jsbcmasterapp.utils.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.jsbcmasterapp.utils.ConstData;

/**
 * The app's web view: a plain WebView whose bridge object is registered under the app's one
 * JavaScript name unless a caller names another.
 */
public class JSBCWebView extends WebView {

    public JSBCWebView(Context context) {
        super(context);
    }

    public JSBCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the page bridge under {@link ConstData#WEB_JS}. */
    public void addJavascriptInterface(Object object) {
        addJavascriptInterface(object, ConstData.WEB_JS);
    }
}
