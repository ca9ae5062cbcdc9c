package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The userCenterList block of the app settings.
 */
public class userCenterListBean extends BaseBean {
}
