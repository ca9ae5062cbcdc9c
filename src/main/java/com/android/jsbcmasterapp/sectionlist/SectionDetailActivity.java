package com.android.jsbcmasterapp.sectionlist;

import com.android.jsbcmasterapp.activity.common.CommonActivity;

/**
 * A section's own page, opened by the "more" of a section header with its navInfo under "bean":
 * SectionDetailFragment with the intent's extras.
 */
public class SectionDetailActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", SectionDetailFragment.class.getName());
        super.initData();
    }
}
