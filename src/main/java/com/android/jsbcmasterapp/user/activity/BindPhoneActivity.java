/*
 * Routes the shared host activity to the phone-binding fragment by naming its class in the intent.
 */
package com.android.jsbcmasterapp.user.activity;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.user.fragment.BindPhoneFragment;

/**
 * Hosts BindPhoneFragment; the intent's extras become its arguments.
 */
public class BindPhoneActivity extends CommonActivity {

    @Override
    protected void initData() {
        // Written before super.initData() runs, so the extra is already on the intent at that
        // point.
        getIntent().putExtra("fragment_path", BindPhoneFragment.class.getName());
        super.initData();
    }
}
