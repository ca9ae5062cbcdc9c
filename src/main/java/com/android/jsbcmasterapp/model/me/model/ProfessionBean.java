package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A profession the user can pick.
 */
public class ProfessionBean extends BaseBean {
}
