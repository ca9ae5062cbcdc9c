package com.android.jsbcmasterapp.activity.common;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * The comments of an article (extra "globalId"). Only the screen itself is here; its list belongs
 * to the article detail.
 */
public class CommentListActivity extends BaseCompatActivity {

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
