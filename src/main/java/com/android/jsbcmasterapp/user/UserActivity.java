package com.android.jsbcmasterapp.user;

import com.android.jsbcmasterapp.activity.common.CommonActivity;

/**
 * The user centre on its own page, opened by the home bar's person icon: UserFragment with its
 * close button.
 */
public class UserActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", UserFragment.class.getName()).putExtra("isShowClose", true);
        super.initData();
    }
}
