/*
 * Displays a fragment created by reflection in the home_content container and forwards activity
 * results to it. onCreate sets the translucent-theme flag before the base setup, and initViews
 * attaches the fragment. onActivityResult runs the base handling first, then hands every result to
 * the fragment if one was created.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;

public class FollowActivity extends BaseCompatActivity {
    private BaseFragment fragment;
    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate, so the value is already set while the base onCreate
        // runs.
        this.isImageTranslucentTheme = true;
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
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.FollowFragment");
            if (fragmentClass != null) {
                fragment = (BaseFragment) fragmentClass.newInstance();
                fragment.is_tab_or_slidemenu = false;
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), fragment).commit();
            }
        } catch (Exception e) {
            // A failed lookup or instantiation is only logged and leaves fragment null.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
