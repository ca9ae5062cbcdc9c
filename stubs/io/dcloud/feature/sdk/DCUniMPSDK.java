/* Stand-in for the uni-app mini-program SDK (not served): there is no mini-program runtime here, so packages are never
   unpacked (the callbacks get code -1) and opening one does nothing. */
package io.dcloud.feature.sdk;

import android.content.Context;
import android.util.Log;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IMenuButtonClickCallBack;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static final String NOT_AVAILABLE = "uni-app runtime not available";
    private static final DCUniMPSDK instance = new DCUniMPSDK();
    private IMenuButtonClickCallBack menuButtonClickCallBack;
    private DCSDKInitConfig config;

    public static DCUniMPSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        this.config = config;
    }

    /**
     * Only stored here; the SDK calls it when an entry of the capsule menu is chosen.
     */
    public void setDefMenuButtonClickCallBack(IMenuButtonClickCallBack callBack) {
        menuButtonClickCallBack = callBack;
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        callBack.onCallBack(-1, NOT_AVAILABLE);
    }

    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callBack) {
        callBack.onCallBack(-1, NOT_AVAILABLE);
    }

    public void openUniMP(Context context, String appId) throws Exception {
        Log.w("DCUniMPSDK", NOT_AVAILABLE + ": " + appId);
    }

    /**
     * Drops the configuration, which the SDK passes on to the mini program it opens.
     */
    public void openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        openUniMP(context, appId);
    }
}
