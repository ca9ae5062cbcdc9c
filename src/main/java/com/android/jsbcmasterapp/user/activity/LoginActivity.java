/*
 * Routes the shared host activity to the login fragment by naming its class in the intent.
 */
package com.android.jsbcmasterapp.user.activity;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.user.fragment.LoginFragment;

/**
 * Hosts LoginFragment; the intent's extras become its arguments.
 */
public class LoginActivity extends CommonActivity {

    @Override
    protected void initData() {
        // Must come before super.initData(), which runs with the intent as it stands then.
        getIntent().putExtra("fragment_path", LoginFragment.class.getName());
        super.initData();
    }
}
