/*
 * Sends every overload through show, which ignores a null context and a null or empty message,
 * builds the toast from the application context and sets a gravity only when one is given. The
 * value -1 means no gravity, so the toast keeps the system's default position.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short and long toasts, optionally placed with a gravity.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    public static void showShort(Context context, CharSequence msg, int gravity) {
        show(context, msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG, -1);
    }

    public static void showLong(Context context, CharSequence msg, int gravity) {
        show(context, msg, Toast.LENGTH_LONG, gravity);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    public static void toast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    /**
     * Looks up the resource here because show needs the text; with a null context it returns
     * before getString would be called.
     */
    public static void toast(Context context, int resId) {
        if (context != null) {
            toast(context, context.getString(resId));
        }
    }

    private static void show(Context context, CharSequence msg, int duration, int gravity) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // Building the toast from the application context keeps it from holding on to the calling
        // activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
