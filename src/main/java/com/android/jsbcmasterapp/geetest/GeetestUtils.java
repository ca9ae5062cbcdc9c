/*
 * Drives the captcha dialog for one screen and reports the outcome to a Handler. Callers run
 * initSdk, and optionally setBankId, before customVerity. A button click fetches API-1 data
 * through GeetestBiz and hands it to the SDK; the dialog result goes to RequestAPI2 for the
 * second-stage check, which ends in onSuccess and maps to GEETEST_SUCCESS or GEETEST_FAIL. User
 * closes and SDK errors send GEETEST_CLOSED. success is written by initGT and read when the dialog
 * returns, carrying API-1's flag between the two steps.
 */
package com.android.jsbcmasterapp.geetest;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.GeetBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;

import org.json.JSONObject;

@SuppressWarnings("all")
public class GeetestUtils {
    /**
     * Handler what codes. Success and fail are sent as empty messages; closed carries arg1 = close
     * code for user closes, or obj = the error code string for SDK failures.
     */
    public static final int GEETEST_SUCCESS = 0;
    public static final int GEETEST_CLOSED = 101;
    public static final int GEETEST_FAIL = -400;
    private GT3GeetestUtils gt3GeetestUtils;
    private MyGT3ConfigBean gt3ConfigBean;
    private int success;
    private int bankId;

    public GeetestUtils() {

    }

    public GeetestUtils initSdk(Context context) {
        // Must run before customVerity and destory, both of which dereference gt3GeetestUtils.
        this.gt3GeetestUtils = new GT3GeetestUtils(context);
        return this;
    }

    public GeetestUtils setBankId(int bankId) {
        this.bankId = bankId;
        return this;
    }

    /**
     * type is parsed with Integer.parseInt only when the dialog returns, so a non-numeric value
     * throws at that point, not here.
     */
    public void customVerity(final Context context,final String referer, final String url, final String phone, final String type,final Handler handler) {
        gt3ConfigBean = new MyGT3ConfigBean();
        gt3ConfigBean.setListener(new MyGT3Listener() {

            @Override
            public void onClosed(int closeCode) {

                super.onClosed(closeCode);
                if (handler != null) {
                    handler.obtainMessage(GEETEST_CLOSED,closeCode,0).sendToTarget();
                }
            }

            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                super.onFailed(errorBean);
                String code=errorBean.errorCode;
                if (handler != null) {
                    // SDK failures reuse GEETEST_CLOSED but carry the error code in obj with arg1
                    // 0, which lets a handler tell them apart from user closes.
                    handler.obtainMessage(GEETEST_CLOSED,0,0,code).sendToTarget();
                }
            }

            @Override
            public void onButtonClick() {

                super.onButtonClick();
                initGT(context, phone);
            }

            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                // The listener itself is passed in, so RequestAPI2's onSuccess call lands in the
                // override below.
                new RequestAPI2(this, context, referer, url, success, phone, Integer.parseInt(type), gt3ConfigBean, gt3GeetestUtils)
                        .setBankId(bankId)
                        .execute(result);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (handler != null) {
                    // An empty result or "-1" counts as failure; RequestAPI2 passes null when the
                    // server check does not return 200.
                    handler.sendEmptyMessage(TextUtils.isEmpty(result) || "-1".equals(result) ? GEETEST_FAIL : GEETEST_SUCCESS);
                }
            }
        });
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    private void initGT(final Context context, String phone) {
        // phone is sent as the API-1 userId.
        GeetestBiz.getInstance().getGeetGet(context, phone, new OnHttpRequestListener<GeetBean>() {
            @Override
            public void onResult(int code, String message, GeetBean object) {
                // Only code 200 with a JSON body feeds the SDK. Any other answer hands it no API-1
                // data, so the dialog shows its failure and onFailed tells the handler.
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);

                        // success is kept for RequestAPI2's offline flag. A body that fails to
                        // parse jumps to the catch and clears the API-1 data.
                        success = JsonUtils.validIntIsNull(jsonObject, "success");
                        if (!TextUtils.isEmpty(message)) {
                            gt3ConfigBean.setApi1Json(jsonObject);
                            gt3GeetestUtils.getGeetest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        gt3ConfigBean.setApi1Json(null);
                        gt3GeetestUtils.getGeetest();
                    }
                } else {
                    gt3ConfigBean.setApi1Json(null);
                    gt3GeetestUtils.getGeetest();
                }
            }
        });
    }

    public void destory() {
        // Throws NullPointerException if initSdk was never called.
        gt3GeetestUtils.destory();
    }
}
