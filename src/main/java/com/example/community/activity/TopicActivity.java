/*
 * Shows a fragment in the home_content container. It reuses a fragment the fragment manager
 * already holds there, or else creates one by class name with the intent's "id" extra as its
 * "extraId" argument. Either way the fragment is stored locally and in the inherited baseFragment
 * field, and activity results are forwarded to it after the base handling.
 */
package com.example.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;

public class TopicActivity extends BaseCompatActivity {
    private BaseFragment socialCircleFragment;


    @Override
    protected void onCreate(Bundle bundle) {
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
            // After the activity is recreated, the fragment manager can already hold a fragment in
            // this container; reusing it avoids attaching a second copy.
            Object restored = getSupportFragmentManager().findFragmentById(Res.getWidgetID("home_content"));
            if (restored instanceof BaseFragment) {
                socialCircleFragment = (BaseFragment) restored;
                socialCircleFragment.is_tab_or_slidemenu = true;
                baseFragment = socialCircleFragment;
                // Returning here skips both the reflection and the new transaction.
                return;
            }
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.TopicFragment");
            if (fragmentClass != null) {
                String extraId = this.getIntent().getStringExtra("id");
                socialCircleFragment = (BaseFragment) fragmentClass.newInstance();
                socialCircleFragment.is_tab_or_slidemenu = true;
                baseFragment = socialCircleFragment;
                Bundle bundle = new Bundle();
                bundle.putString("extraId", extraId);
                socialCircleFragment.setArguments(bundle);
                // add is used because the check above found no BaseFragment in the container.
                getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("home_content"), socialCircleFragment)
                        .commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on socialCircleFragment having been set by changeFragment.
        socialCircleFragment.onActivityResult(requestCode, resultCode, data);
    }


}
