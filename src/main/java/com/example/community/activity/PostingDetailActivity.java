/*
 * Hosts a PostingDetailFragment in the home_content container and routes results, permission
 * callbacks and back presses to it. Two static helpers start this activity, each only when its
 * login check passes. One builds a fresh intent from a topic bean; the other retargets an intent
 * supplied by the caller and starts it for a result with a slide-in animation. When the fragment
 * could not be created, permission callbacks and back presses fall back to the base class.
 */
package com.example.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.example.community.activity.fragment.PostingDetailFragment;
import com.example.community.model.TopicAndCirclesHeadBean;

import java.io.Serializable;

public class PostingDetailActivity extends BaseCompatActivity {
    /**
     * Typed as the concrete fragment, so isBack and the forwarding calls need no cast.
     */
    private PostingDetailFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        Utils.isActive = true;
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
            Class<?> fragmentClass = Class.forName("com.example.community.activity.fragment.PostingDetailFragment");
            if (fragmentClass != null) {
                // The cast throws ClassCastException if the named class is not a
                // PostingDetailFragment; the catch below logs it and fragment stays unassigned.
                fragment = (PostingDetailFragment) fragmentClass.newInstance();
                fragment.is_tab_or_slidemenu = false;
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded.
        if (resultCode == Activity.RESULT_OK && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    public static void openPostingDetailActivity(Context context, int type, TopicAndCirclesHeadBean topicAndCirclesHeadBean) {

        // Nothing is started when the login check with code 200 returns false.
        if (Configs.isLogin(context, 200)) {
            Intent intent = new Intent().setClassName(context, "com.example.community.activity.PostingDetailActivity");
            // A null bean sends empty strings for the topic extras; the Serializable cast selects
            // the putExtra overload used for topicId.
            intent.putExtra("topicId", topicAndCirclesHeadBean == null ? "" : (Serializable) topicAndCirclesHeadBean.topicId);
            intent.putExtra("topicName", topicAndCirclesHeadBean == null ? "" : topicAndCirclesHeadBean.title);
            intent.putExtra("type", type);
            intent.putExtra("topicGlobalId", topicAndCirclesHeadBean == null ? "" : topicAndCirclesHeadBean.getGlobalId());
            context.startActivity(intent);
        }
    }


    /**
     * Reuses the caller's intent and replaces its target class. The context must be an Activity,
     * and a null requestCode fails when unboxed.
     */
    public static void openPostingDetailActivity(Context context, Intent intent, Integer requestCode) {
        if (Configs.isLoginProxy(context, 200, null)) {
            intent.setClassName(context, "com.example.community.activity.PostingDetailActivity");
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), Res.getAnimID("fadein"));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (fragment != null) {
            // When a fragment is present, super is skipped and the fragment alone receives the
            // permission result.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {

        // Back presses go to fragment.isBack(); the default back handling runs only when no
        // fragment exists.
        if (fragment != null) {
            fragment.isBack();
        } else {
            super.onBackPressed();
        }
    }


}
