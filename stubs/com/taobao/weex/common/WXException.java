/* Stand-in for the weex SDK of the uni-app host (not served): error of module registration. */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
