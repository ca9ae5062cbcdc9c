/* Stand-in for the uni-app mini-program SDK (not served): result callback of the host. */
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
