/*
 * Second stage of the captcha check. Given the dialog's validate string, it posts the stored API-1
 * data and that validate through GeetestBiz. It reports back by calling the owning listener's
 * onSuccess: with the server body on code 200, or with null otherwise. GeetestUtils builds one
 * instance per dialog result, carrying the state it had at that moment.
 */
package com.android.jsbcmasterapp.geetest;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3GeetestUtils;

import org.json.JSONObject;

@SuppressWarnings("all")
public class RequestAPI2 {
    private MyGT3Listener myGT3Listener;
    private GT3ConfigBean gt3ConfigBean;
    private GT3GeetestUtils gt3GeetestUtils;
    private Context context;
    private String url;
    private String userId;
    private String phone;
    private int success;
    private int type;
    private int bankId;

    /**
     * The userId parameter receives GeetestUtils' referer and is passed on as GeetestBiz's referer
     * argument.
     */
    public RequestAPI2(MyGT3Listener listener, Context context, String userId, String url, int success, String phone
            , int type, GT3ConfigBean gt3ConfigBean, GT3GeetestUtils gt3GeetestUtils) {
        this.context = context;
        this.userId = userId;
        this.url = url;
        this.success = success;
        this.phone = phone;
        this.type = type;
        this.gt3GeetestUtils = gt3GeetestUtils;
        this.gt3ConfigBean = gt3ConfigBean;
        this.myGT3Listener = listener;
    }

    public RequestAPI2 setBankId(int bankId) {
        this.bankId = bankId;
        return this;
    }

    public void execute(String ... param) {
        final String validate = param[0];
        // An empty validate does nothing at all: no request, no dialog change and no listener
        // call.
        if (!TextUtils.isEmpty(validate)) {
            JSONObject result = gt3ConfigBean.getApi1Json();

            GeetestBiz.getInstance().obtainGeetestCode(context, userId, url,success,type, phone, bankId, result, validate, new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int code, String message, String object) {
                    // Type 4 skips the toast of the server message.
                    if (4 != type) {
                        ToastUtils.showLong(context, message);
                    }

                    // The SDK's success dialog is shown whatever the code; the outcome reaches the
                    // caller only through onSuccess.
                    gt3GeetestUtils.showSuccessDialog();

                    if (code == 200) {
                        myGT3Listener.onSuccess(object);
                    } else {
                        // A failed request (-1) or a server's refusal: null is what GeetestUtils
                        // turns into GEETEST_FAIL.
                        myGT3Listener.onSuccess(null);
                    }
                }
            });
        }
    }
}
