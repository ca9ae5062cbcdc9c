/*
 * Refreshes the user profile through MeBiz and broadcasts it inside the app with the stored
 * tokens. With profile data or a stored token, it broadcasts and stops at once. With neither, it
 * first requests a new token, then broadcasts whatever tokens are stored afterwards and stops.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import java.util.Observable;

public class LoginService extends BaseService {

    private static final String TAG = "LoginService";

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel("加载中", 1111, LocalService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshUserInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshUserInfo() {
        Log.i(TAG,"refreshUserInfo");
        MeBiz.getInstance().getUserInfo(getApplicationContext(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean data) {
                String uid = Utils.obtainData(getApplicationContext(), "uid", "");
                if (data != null) {
                    // A behaviour event is recorded only when profile data arrived.
                    BehaviourUtil.collectBehaviour(getApplicationContext(), "", 0, 0, "", 1, 0, 0, 0);
                    // The response's uid is replaced by the one stored locally.
                    data.uid = uid;
                }
                String token = Utils.obtainData(getApplicationContext(), "token", null);
                // The value read here is discarded; the broadcast below reads the refresh token
                // again.
                Utils.obtainData(getApplicationContext(), "refresh_token", null);

                // Either profile data or a token is enough, so data may still be null here and is
                // sent as such.
                if (data != null || !TextUtils.isEmpty(token)) {
                    sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action").setPackage(getPackageName()).putExtra("data", data).
                            putExtra("token", Utils.obtainData(getApplicationContext(), "token", null)).
                            putExtra("refreshToken", Utils.obtainData(getApplicationContext(), "refresh_token", null)));
                    stopSelf();
                } else {
                    // Reached only with no data and no token, so the broadcast below always
                    // carries null data.
                    TokenUtils.getInstance().reGetToken(getApplicationContext(), new TokenUtils.OnTokenListener() {
                        @Override
                        public void update(Observable o, Object arg) {

                        }

                        @Override
                        public void onResult(int code, String msg, Object result) {

                            // Tokens are read after the refresh completes, so a newly stored token
                            // is included. This runs whatever code the refresh returns, so the
                            // service stops either way.
                            sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action").setPackage(getPackageName()).putExtra("data", data).
                                    putExtra("token", Utils.obtainData(getApplicationContext(), "token", null)).
                                    putExtra("refreshToken", Utils.obtainData(getApplicationContext(), "refresh_token", null)));
                            stopSelf();
                        }
                    });
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
