/*
 * Routes the shared host activity to the password-recovery fragment by naming its class in the
 * intent.
 */
package com.android.jsbcmasterapp.user.activity;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.user.fragment.ForgetPasswordFragment;

/**
 * Hosts ForgetPasswordFragment; the intent's extras become its arguments.
 */
public class ForgetPasswordActivity extends CommonActivity {

    @Override
    protected void initData() {
        // Set ahead of super.initData(), so the host sees the fragment class when it initialises.
        getIntent().putExtra("fragment_path", ForgetPasswordFragment.class.getName());
        super.initData();
    }
}
