/*
 * Shows a fragment loaded by class name in the home_content container. It passes the intent's "id"
 * extra to the fragment as its "extraId" argument and stores the fragment in the inherited
 * baseFragment field. The theme flags are set inside getContentViews, because this class has no
 * onCreate override. Every activity result is forwarded to the fragment after the base handling.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.Utils;

public class SocialCircleActivity extends BaseCompatActivity {
    private BaseFragment socialCircleFragment;


    @Override
    protected int getContentViews() {
        Utils.isActive = true;
        this.fitsSystemWindows = false;
        this.isImageTranslucentTheme = true;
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
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.SocialCircleFragment");
            if (fragmentClass != null) {
                // getStringExtra returns null when the intent has no "id" extra, and that null is
                // stored as the argument.
                String extraId = this.getIntent().getStringExtra("id");
                socialCircleFragment = (BaseFragment) fragmentClass.newInstance();
                socialCircleFragment.is_tab_or_slidemenu = true;
                baseFragment = socialCircleFragment;
                Bundle bundle = new Bundle();
                bundle.putString("extraId", extraId);
                socialCircleFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), socialCircleFragment)
                        .commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on changeFragment having created socialCircleFragment, and passes on every result
        // code.
        socialCircleFragment.onActivityResult(requestCode, resultCode, data);
    }

}
