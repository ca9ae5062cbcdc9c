/*
 * Performs the two requests behind the web page's sign-in. getToken fetches an access token and
 * its lifetime from GDCloudConfig.token_url, then login posts the stored user profile, with that
 * token in a header, to GDCloudConfig.login_url. The outcome returns through the caller's Handler
 * as a Message: what 0 with a "token" entry in its data on success, or an empty message with what
 * -1 when a request fails or a reply cannot be parsed.
 */
package com.android.jsbcmasterapp.guangdianyun.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDCloudBiz {

    public void getToken(final Context context,final Handler handler){

        ApiRequest.getInstace().getCall(context, GDCloudConfig.token_url, false, false, null, new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int code, String msg) {
                // Also reached from the catch in onSuccess, so parse errors and network errors
                // look the same to the handler.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(int code, String json) {
                try{
                    JSONObject result = new JSONObject(json);
                    // code and msg are read but not used; only data.access_token and
                    // data.expires_in go further.
                    JsonUtils.validIntIsNull(result, "code");
                    JsonUtils.validStringIsNull(result, "msg");
                    // getJSONObject throws when "data" is missing or is not an object, which sends
                    // the flow to the catch below.
                    JSONObject data = result.getJSONObject("data");
                    String token = JsonUtils.validStringIsNull(data, "access_token");
                    int time = JsonUtils.validIntIsNull(data, "expires_in");
                    //登录光点云
                    login(context,token,time,handler);

                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(-1,null);
                }
            }
        });

    }

    /**
     * time is passed on unchanged as expires_in. The uid, username and photo come from
     * Utils.obtainData and default to "" when nothing is stored.
     */
    public void login(final Context context,String token,int time,final Handler handler){
        JSONObject json = new JSONObject();
        try{
            json.put("expires_in",time);
            json.put("openid",Utils.obtainData(context,"uid",""));
            json.put("nick",Utils.obtainData(context,"username",""));
            json.put("avatar",Utils.obtainData(context,"user_photo",""));
            json.put("source_from","App");
            Map<String, String> heard = new HashMap<String, String>();
            // The access token travels in a "token" header, not in the JSON body.
            heard.put("token", token);
            ApiRequest.getInstace().requestPostJsonCall(context, GDCloudConfig.login_url, json, heard, new ApiRequest.OnResponeListener() {
                @Override
                public void onFailure(int code, String msg) {
                    System.out.println("onFailure");
                    handler.sendEmptyMessage(-1);
                }

                @Override
                public void onSuccess(int code, String json) {
                    try{
                        JSONObject result = new JSONObject(json);
                        JsonUtils.validIntIsNull(result, "code");
                        JsonUtils.validStringIsNull(result, "msg");
                        JSONObject data = result.getJSONObject("data");
                        // This token from the login reply, not the access token, is the one the
                        // fragment appends to the web address.
                        String token = JsonUtils.validStringIsNull(data, "token");
                        //发送消息
                        Message msg = handler.obtainMessage();
                        msg.getData().putString("token",token);
                        msg.sendToTarget();
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnGDCloudListener<T> {
        void onGDCloud(int code, String msg, T data);
    }
}
