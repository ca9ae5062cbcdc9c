package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The userCenterModule block of the app settings.
 */
public class UserCenterBean extends BaseBean {
}
