/*
 * Captcha flow variant that fetches API-1 data itself and broadcasts the dialog result instead of
 * verifying it here. A button click starts a worker thread doing a blocking GET with a bearer
 * token. The worker posts what 0 with the body, or what 1 on any error, to the internal handler,
 * which makes the SDK calls on the handler's thread. A non-empty onSuccess sends what 0 to the
 * caller's handler and starts TimeSerVice. initSdk must run before customVerity.
 */
package com.android.jsbcmasterapp.geetest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.service.TimeSerVice;
import com.geetest.sdk.GT3GeetestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallProgramGeetestUtils {
    private GT3GeetestUtils gt3GeetestUtils;
    private MyGT3ConfigBean gt3ConfigBean;
    private int success;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, which
     * must have one; messages from the worker thread therefore run the SDK calls there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                // The worker has already checked that this body is JSON, so this parse rebuilds
                // the object that the SDK needs.
                String api1Json=msg.obj.toString();

                try {
                    JSONObject jsonObject = new JSONObject(api1Json);
                    gt3ConfigBean.setApi1Json(jsonObject);
                    gt3GeetestUtils.getGeetest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what==1){
                // what 1 means the API-1 request or its JSON failed. The SDK, handed no API-1
                // data, shows its failure.
                gt3ConfigBean.setApi1Json(null);
                gt3GeetestUtils.getGeetest();
            }
            super.handleMessage(msg);
        }
    };

    public void initSdk(Context context) {
        this.gt3GeetestUtils = new GT3GeetestUtils(context);
    }

    public void customVerity(final Context context,final String referer, final String url, final String phone, final String type,final Handler handlerMsg) {
        gt3ConfigBean = new MyGT3ConfigBean();
        gt3ConfigBean.setListener(new MyGT3Listener() {
            @Override
            public void onButtonClick() {
                super.onButtonClick();
                initGT(context, phone,referer,url);
            }

            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                Log.d("aaaaa",result);
                // The validate JSON goes to any receiver of this action; nothing here checks it
                // with a server.
                context.sendBroadcast(new Intent("update_data_action_extreme_proof").putExtra("data",result));
                gt3GeetestUtils.showSuccessDialog();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("aaaaab",result);
                // An empty result sends nothing to the caller's handler and starts no service.
                // handlerMsg must be non-null when a result arrives.
                if (!TextUtils.isEmpty(result)){
                    handlerMsg.sendEmptyMessage(0);
                    context.startService(new Intent(context, TimeSerVice.class));
                }
            }
        });
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * url is fetched as the API-1 endpoint, with referer sent as a Bearer token in the
     * Authorization header.
     */
    private void initGT(final Context context, String phone,final String referer,final String url) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = null;
                    try {
                        result = GeetestBiz.getInstance().httpGetRequest(url,"00000000000", "Authorization", "Bearer "+referer);
                        // Parsing only checks the body. Invalid JSON throws and what 1 is sent
                        // instead.
                        JSONObject snObject = new JSONObject(result);
                        Message msg = Message.obtain();
                        msg.what=0;
                        msg.obj=result;
                        handler.sendMessage(msg);


                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                    Log.d("aaaaa",String.valueOf(result));
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void destory() {
        // Throws NullPointerException if initSdk was never called.
        gt3GeetestUtils.destory();
    }
}
