package com.android.jsbcmasterapp.videodetail;

import com.android.jsbcmasterapp.activity.common.CommonActivity;

/**
 * A video album's own page, which the floating window goes back to: VideoAlbumFragment with the
 * intent's extras.
 */
public class VideoAlbumActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", VideoAlbumFragment.class.getName());
        super.initData();
    }
}
