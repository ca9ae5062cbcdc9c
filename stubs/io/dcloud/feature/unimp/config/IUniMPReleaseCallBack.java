/* Stand-in for the uni-app mini-program SDK (not served): told how unpacking a mini-program package went (1 = done). */
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object data);
}
