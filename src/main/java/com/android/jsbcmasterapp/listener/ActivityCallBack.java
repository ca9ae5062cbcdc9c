/*
 * Two callbacks that each get the activity first, then the arguments of Activity's own result and
 * permission callbacks, in the same order.
 */
package com.android.jsbcmasterapp.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives an activity's results and permission answers.
 */
public interface ActivityCallBack {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
