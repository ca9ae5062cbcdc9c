package com.android.jsbcmasterapp.base;

import android.content.Intent;
import android.view.View;

/**
 * Helper that supplies and drives a screen's layout for a BaseCompatActivity; the activity forwards
 * its lifecycle, results and back presses to it.
 */
public abstract class BaseAssist {

    public abstract int getContentView();

    public abstract void onCreate();

    public abstract void onViewCreated(View view);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }
}
