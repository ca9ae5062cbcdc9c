package com.android.jsbcmasterapp.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Online payment of a page's order. Alipay pays through its own app; where that app is not
 * installed the payment fails (code 1).
 */
public class PayUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private final Activity activity;

    public PayUtils(Activity activity) {
        this.activity = activity;
    }

    /** Code 0 paid, 1 failed. */
    public void aliPay(String orderInfo, OnLinePayListener listener) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed || orderInfo == null || orderInfo.length() == 0) {
            if (listener != null) {
                listener.onLinePay(1, "支付失败");
            }
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
        if (intent != null) {
            activity.startActivity(intent.putExtra("orderInfo", orderInfo));
        }
    }

    public interface OnLinePayListener {
        void onLinePay(int code, String msg);
    }
}
