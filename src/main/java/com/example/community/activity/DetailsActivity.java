/*
 * Hosts one fragment, created by reflection from a class name, inside the home_content container
 * of the comm_activity_social_circle layout. onCreate sets two flags before the base onCreate
 * runs, and initViews calls changeFragment to build and attach the fragment. onActivityResult
 * later passes successful results on to that same stored fragment.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.Utils;
import com.example.community.activity.fragment.NewDetailsFragment;

public class DetailsActivity extends BaseCompatActivity {
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        // Both assignments come before super.onCreate, so they are already set while the base
        // class's onCreate runs.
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
            // Class.forName throws rather than returning null when the class is missing; the catch
            // below then leaves fragment null.
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.NewDetailsFragment");
            if (fragmentClass != null) {
                fragment = (BaseFragment) fragmentClass.newInstance();
                fragment.is_tab_or_slidemenu = false;
                // Fills the home_content container of the shared layout.
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), fragment)
                        .commit();
            }

        } catch (Exception e) {
            // Failures are only logged, so fragment may stay null, which onActivityResult checks
            // for.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the fragment; the cast
        // requires a NewDetailsFragment.
        if (resultCode == RESULT_OK && fragment != null) {
            ((NewDetailsFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
