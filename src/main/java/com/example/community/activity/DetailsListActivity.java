/*
 * Shows a fragment loaded by class name in the home_content container and keeps a reference to it
 * so activity results can be passed on. changeFragment runs from initViews, and onActivityResult
 * forwards results to the fragment before calling the base implementation.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.Utils;

public class DetailsListActivity extends BaseCompatActivity {
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        // Set ahead of super.onCreate so both values are in place during the base setup.
        Utils.isActive = true;
        this.fitsSystemWindows = false;
        super.onCreate(bundle);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("comm_activity_social_circle");
    }

    @Override
    protected void initViews() {
        changeFragment();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    public void changeFragment() {
        try {
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.DetailsListFragment");
            if (fragmentClass != null) {
                // newInstance needs an accessible no-argument constructor; any reflection failure
                // falls to the catch, and nothing is attached.
                fragment = (BaseFragment) fragmentClass.newInstance();
                fragment.is_tab_or_slidemenu = false;
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result code, not just RESULT_OK, and does so before super runs.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
