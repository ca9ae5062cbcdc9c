package com.android.jsbcmasterapp.activity.common;

/**
 * The page of a day's selection, opened by the home's daily section with the section's node under
 * "id": DailySelectionFragment with the intent's extras.
 */
public class DailySelectionActivity extends CommonActivity {

    @Override
    protected void initData() {
        getIntent().putExtra("fragment_path", DailySelectionFragment.class.getName());
        super.initData();
    }
}
