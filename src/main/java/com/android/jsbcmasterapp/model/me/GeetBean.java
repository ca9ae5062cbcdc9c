package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * Result of the captcha init request.
 */
public class GeetBean extends BaseBean {
}
