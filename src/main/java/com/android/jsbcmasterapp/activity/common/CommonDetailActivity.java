package com.android.jsbcmasterapp.activity.common;

import com.android.jsbcmasterapp.utils.ModuleConfig;

/**
 * The detail screen that an article opens by default: it hosts the fragment that the settings name
 * for the article's type (the "articletype" extra), with the intent's extras as its arguments.
 */
public class CommonDetailActivity extends CommonActivity {

    @Override
    protected void initData() {
        if (getIntent().getStringExtra("fragment_path") == null) {
            getIntent().putExtra("fragment_path", ModuleConfig.classNames.get(getIntent().getIntExtra("articletype", 0)));
        }
        super.initData();
    }
}
