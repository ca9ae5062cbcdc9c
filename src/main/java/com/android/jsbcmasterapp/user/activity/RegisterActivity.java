/*
 * Routes the shared host activity to the registration fragment by naming its class in the intent.
 */
package com.android.jsbcmasterapp.user.activity;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.user.fragment.RegisterFragment;

/**
 * Hosts RegisterFragment; the intent's extras become its arguments.
 */
public class RegisterActivity extends CommonActivity {

    @Override
    protected void initData() {
        // Put on the intent before super.initData(), so the extra is there when that runs.
        getIntent().putExtra("fragment_path", RegisterFragment.class.getName());
        super.initData();
    }
}
