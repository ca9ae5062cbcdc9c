/* Stand-in for the upnptest projection library (not served): its toast helper. */
package com.iss.upnptest.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
