package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * The detail screen that a list item opens (NewsListBean.Route): it hosts the fragment that the
 * module config names for the item's article type, with the intent's extras and the item's
 * extraId as its arguments.
 */
public class CommonDetailActivity extends BaseCompatActivity {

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
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        NewsListBean bean = (NewsListBean) args.getSerializable("bean");
        Fragment fragment = bean == null ? new NotFoundFragment() : bean.redirectDetailByArticle(bean);
        if (bean != null && !args.containsKey("extraId")) {
            args.putString("extraId", bean.extraId);
        }
        fragment.setArguments(args);
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseFragment != null) {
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
