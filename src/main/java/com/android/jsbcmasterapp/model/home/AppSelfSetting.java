package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One key/value entry of the server's appSelfSetting list.
 */
public class AppSelfSetting extends BaseBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
