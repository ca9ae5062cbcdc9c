package com.android.jsbcmasterapp.audio;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * The radio player screen (RadioPlayerFragment), opened from a radio programme, an album track,
 * the playing bar or the notification; the intent's extras are the fragment's arguments.
 */
public class RadioPlayerActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The blurred cover fills the screen up to the top.
        this.isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        RadioPlayerFragment fragment = new RadioPlayerFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        baseFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        baseFragment.onBackPress();
    }
}
