/* Stand-in for the uni-app mini-program SDK (not served): told when an entry of the capsule menu is chosen. */
package io.dcloud.feature.sdk.Interface;

public interface IMenuButtonClickCallBack {
    void onClick(String appId, String index);
}
