/* Stand-in for the weex SDK of the uni-app host (not served): the answer channel of a module method back to the page. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
