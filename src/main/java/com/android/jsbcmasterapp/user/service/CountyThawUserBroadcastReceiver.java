/*
 * Each broadcast received replaces the login proxy held by Configs with one that opens the login
 * screen, addressed by class name in the calling context's package; the broadcast's own intent is
 * not read.
 */
package com.android.jsbcmasterapp.user.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;

public class CountyThawUserBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Configs.setLoginProxy(new Configs.LoginProxyCallBack() {

            @Override
            public void loginProxy(Context context, int requestCode, Intent intent) {
                if (context != null) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClassName(context.getPackageName(), ClassPathUtils.LOGIN_PATH);
                    // Inside a BaseCompatActivity the login screen starts for a result under the
                    // caller's requestCode. Any other context needs NEW_TASK to start an activity,
                    // and it gets no result back.
                    if (context instanceof BaseCompatActivity) {
                        ((BaseCompatActivity) context).startActivityForResult(loginIntent, requestCode);
                    } else {
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                    }
                }
            }
        });
    }
}
