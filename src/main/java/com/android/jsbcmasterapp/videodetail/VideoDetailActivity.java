package com.android.jsbcmasterapp.videodetail;

import com.android.jsbcmasterapp.activity.common.CommonActivity;

/**
 * A video's own page, which the floating window and the anchors' on-demand videos go back to:
 * VideoDetailFragment with the video named by "globalId_string".
 */
public class VideoDetailActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", VideoDetailFragment.class.getName()).putExtra("id", getIntent().getStringExtra("globalId_string"));
        super.initData();
    }
}
