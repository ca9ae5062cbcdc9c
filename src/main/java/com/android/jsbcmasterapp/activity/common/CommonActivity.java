package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;

/**
 * Hosts the fragment named by the "fragment_path" extra; the intent's extras become its
 * arguments. A class that is missing gives NotFoundFragment.
 */
public class CommonActivity extends BaseCompatActivity {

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
        Fragment fragment;
        try {
            fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment_path"), getIntent().getExtras());
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new NotFoundFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's own request (its index in the upper bits) goes back to it through super.
        if (baseFragment != null && (requestCode >>> 16) == 0) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
