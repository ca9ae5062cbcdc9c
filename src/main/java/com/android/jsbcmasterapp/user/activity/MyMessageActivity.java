/*
 * Opens the shared host on the record fragment and fixes its list type to messages, both through
 * intent extras.
 */
package com.android.jsbcmasterapp.user.activity;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.user.fragment.UserRecordFragment;

/**
 * The user's messages (ClassPathUtils.MESSAGE_ACTIVITY_PATH): hosts UserRecordFragment on its
 * message list.
 */
public class MyMessageActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", UserRecordFragment.class.getName());
        // Without this "type" extra the fragment falls back to its history list.
        getIntent().putExtra("type", UserRecordFragment.TYPE_MESSAGE);
        super.initData();
    }
}
