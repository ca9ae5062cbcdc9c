/*
 * Hosts a single web page fragment, chosen by the "webtype" extra from the class names in
 * WEB_FRAGMENTS and created by reflection through Fragment.instantiate. initData copies the id,
 * url, share flag, load type and share option extras into the fragment's arguments and puts it in
 * the "content" container. Results, permission callbacks, back presses and nav bar requests go to
 * that fragment when it exists, and to the activity's own handling when it does not.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * 公用web
 *
 */
public class WebJSActivity extends BaseCompatActivity {

    private BaseFragment webFragment;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are in place when the base activity
        // sets up the window.
        isImageTranslucentTheme=true;
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }


    public static final String WEB_TYPE="webtype";
    public static final int WEB_TYPE_O=0;
    public static final int WEB_TYPE_X5=1;
    public static final int WEB_TYPE_XW=2;
    /**
     * Index 1 is used when the caller passes no webtype extra.
     */
    private int webtype=WEB_TYPE_X5;
    private final static String[] WEB_FRAGMENTS={"com.android.jsbcmasterapp.activity.fragment.WebFragment",
    "com.android.jsbcmasterapp.activity.fragment.X5WebFragment",
    "com.android.jsbcmasterapp.activity.fragment.XWalkViewFragment"};
    public String url;
    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    public boolean showShare=true;

    @Override
    protected void initData() {
        String globalId_string=getIntent().getStringExtra("globalId_string");
        webtype = getIntent().getIntExtra(WEB_TYPE, WEB_TYPE_X5);
        url = getIntent().getStringExtra("url");
        showShare=getIntent().getBooleanExtra("showShare",true);
        // Only indexes 1 and 2 pass this check. Index 0, or any value outside the array, leaves no
        // fragment, so the forwarding methods below fall back to the activity's defaults.
        if(webtype<=WEB_TYPE_O||webtype>=WEB_FRAGMENTS.length)
            return;
        // The instance is stored both in this field and in the inherited baseFragment, which the
        // forwarding methods read.
        baseFragment = webFragment = (BaseFragment) Fragment.instantiate(this,WEB_FRAGMENTS[webtype]);

        Bundle bundle = new Bundle();
        bundle.putString("id", globalId_string);
        bundle.putString("url", url);
        bundle.putBoolean("showShare",showShare);
        // loadType and share_option default to 0 when the caller leaves them out.
        bundle.putInt("loadType", getIntent().getIntExtra("loadType", 0));
        bundle.putInt("share_option", getIntent().getIntExtra("share_option", 0));
        webFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), webFragment).commit();
    }

    @Override
    public void hideNavBar(int isShow, int showStatusBar, String backgroundColor){
        if(webFragment!=null)
            webFragment.hideNavBar(isShow,showStatusBar,backgroundColor);
    }


    /**forward results to the web fragment*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(baseFragment!=null){
            // super is skipped when a fragment exists, so only the fragment handles the result.
            baseFragment.onActivityResult(requestCode,resultCode,intent);
        }else
            super.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(baseFragment!=null){
            baseFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }else
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed() {
        // With a fragment present, the activity's default back handling is not called; the
        // fragment's onBackPress decides what happens.
        if(baseFragment!=null)
            baseFragment.onBackPress();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
      // The fragment manager calls the fragment's onDestroy from the activity's own.
      super.onDestroy();
    }
}
