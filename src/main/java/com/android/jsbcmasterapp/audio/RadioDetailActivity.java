/*
 * Hosts a RadioDetailFragment in the fragment_layout container and builds its arguments from the
 * intent. The arguments are type 0, articletype 81, the id from globalId_string and the extraId.
 * The fragment is also kept as baseFragment so back presses go to it.
 */
package com.android.jsbcmasterapp.audio;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * A radio channel (RadioDetailFragment, live) opened by a push: the extras "extraId" (the channel)
 * and "globalId_string".
 */
public class RadioDetailActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The blurred channel image fills the top.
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
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("id", getIntent().getStringExtra("globalId_string"));
        args.putString("extraId", getIntent().getStringExtra("extraId"));
        args.putInt("articletype", 81);
        RadioDetailFragment fragment = new RadioDetailFragment();
        fragment.setArguments(args);
        baseFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fragment; the activity's default back handling is not called here.
        baseFragment.onBackPress();
    }
}
