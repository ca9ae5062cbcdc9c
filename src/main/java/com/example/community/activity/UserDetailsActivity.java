/*
 * Hosts a single user-details fragment in the home_content container. onCreate sets the base-class
 * flags and calls super, then initViews reuses or creates that fragment. Activity results are
 * forwarded to the fragment.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.Utils;

public class UserDetailsActivity extends BaseCompatActivity {
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        Utils.isActive = true;
        fitsSystemWindows = false;
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);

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
            // After a configuration change the fragment manager restores the earlier fragment into
            // home_content, so reusing it keeps a second copy from being added on top.
            BaseFragment existing = (BaseFragment) getSupportFragmentManager().findFragmentById(Res.getWidgetID("home_content"));
            if (existing != null) {
                fragment = existing;
                fragment.is_tab_or_slidemenu = true;
                return;
            }
            // The fragment class is loaded by name through reflection. If the class is missing or
            // cannot be constructed, the exception is caught below and fragment stays unset.
            Class clz = Class.forName("com.example.community.activity.fragment.UserDetailsFragment");
            if (clz != null) {
                fragment = (BaseFragment) clz.newInstance();
                fragment.is_tab_or_slidemenu = true;
                getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("home_content"), fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on explicitly so the hosted fragment receives them as well.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
