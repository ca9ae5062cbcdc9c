/*
 * Background service that refreshes the logged-in user's data. Each start command triggers a
 * user-info request and, when no app-version data is cached, an app-setting request. Two static
 * flags stop a repeated start from issuing a duplicate request while one is in flight. When the
 * user-info reply arrives, the service starts a second login service by class name, broadcasts the
 * result within this package and stops itself.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.VojsUserInfoBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc：登陆触发服务
 */
public class VojsLoginService extends Service {
    public VojsLoginService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only used through startService.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent,startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshUserInfo();
        checkIfAppSettingRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static so the guard holds across service instances; it goes back to false only inside the
     * request callback.
     */
    private static boolean isAppSettingRequesting = false;

    private void checkIfAppSettingRequest() {
        Log.i(TAG, "checkIfAppSettingRequest: ");
        if (!isAppSettingRequesting) {
            isAppSettingRequesting = true;
            // The request is made only when the string stored under cacheappversiondata is empty
            // or absent.
            String appServion = Utils.obtainData(this, "cacheappversiondata", "");
            if (TextUtils.isEmpty(appServion)) {
                HomBiz.getInstance().appServion(this,getParseStringList(), getParseMap(), (code, message, appVersionBean) -> {
                    isAppSettingRequesting = false;
                    Log.w(TAG, "checkIfAppSettingRequest: request finish");
                });
            }
        }
    }

    private List<String> getParseStringList() {
        List<String> mSaveCacheList = new ArrayList<>();
        mSaveCacheList.add("jiFenProductInfo");
        return mSaveCacheList;
    }

    /**
     * Maps a response key to a class loaded by name; if that class is not in the build, the
     * exception is printed and an empty map is returned rather than failing the request.
     */
    private Map<String, Class> getParseMap() {
        Map<String, Class> mDealMap = new HashMap<>();
        try {
            mDealMap.put("memberProductInfo", Class.forName("com.vojs.member.bean.MemberProductDetailBean"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return mDealMap;
    }

    private static final String TAG = "VojsLoginService";

    /**
     * Same static guard pattern for the user-info request, cleared as the last step of its
     * callback.
     */
    private static boolean isUserInfoRequesting = false;

    private void refreshUserInfo() {
        Log.i(TAG, "refreshUserInfo");
        if (!isUserInfoRequesting) {
            isUserInfoRequesting = true;
            TokenUtils.getInstance().saveTokenLogs(getApplicationContext(), "refreshUserInfo");
            VojsUserBiz.get().getUserInfo(getApplicationContext(),new OnHttpRequestListener<VojsUserInfoBean>() {
                @Override
                public void onResult(int code, String msg, VojsUserInfoBean result) {
                    // The locally stored uid, or an empty string if none, is written onto a
                    // non-null result before it is broadcast.
                    String uid = Utils.obtainData(getApplicationContext(), "uid", "");
                    if (result != null) {
                        BehaviourUtil.collectBehaviour(getApplicationContext(),"",0,0L,"",1,0,0,0);
                        result.uid = uid;
                    }
                    // These steps run whether or not result is null, so receivers get the
                    // broadcast with a null data extra when the request fails.
                    startService(
                            new Intent().setClassName(getApplicationContext(), "com.vojs.personal.center.service.VOJSLiveLoginService"));
                    // setPackage limits delivery to receivers inside this app.
                    sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action")
                            .setPackage(getPackageName())
                            .putExtra("data", result));
                    // stopSelf runs before the flag is cleared, and both happen on every reply,
                    // success or not.
                    stopSelf();
                    isUserInfoRequesting = false;
                }
            });
        } else {
            Log.i(TAG, "refreshUserInfo: is requesting, avoid");
        }
    }
}
