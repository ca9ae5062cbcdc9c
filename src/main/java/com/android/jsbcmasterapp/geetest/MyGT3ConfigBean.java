/*
 * Fixed captcha settings: pattern 1, no dismissal by touching outside, no explicit language, and
 * timeouts of 10000 for both the request and the web view.
 */
package com.android.jsbcmasterapp.geetest;

import com.geetest.sdk.GT3ConfigBean;

public class MyGT3ConfigBean extends GT3ConfigBean {
    public MyGT3ConfigBean() {
        setPattern(1);
        setCanceledOnTouchOutside(false);
        setLang(null);
        setTimeout(10000);
        setWebviewTimeout(10000);
    }
}
