/* Stand-in for the weex SDK of the uni-app host (not served): the answer channel of a module method back to the page. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    /** Answers and keeps the channel open for later answers; the stand-in has no channel to close. */
    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
