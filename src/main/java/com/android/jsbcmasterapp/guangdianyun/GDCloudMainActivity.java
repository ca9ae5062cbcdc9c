package com.android.jsbcmasterapp.guangdianyun;

import com.android.jsbcmasterapp.activity.common.CommonActivity;

/**
 * The cloud page on its own page, opened by the anchors' live items with its "title" and
 * "globalId": GDCloudFragment with the intent's extras.
 */
public class GDCloudMainActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", GDCloudFragment.class.getName());
        super.initData();
    }
}
