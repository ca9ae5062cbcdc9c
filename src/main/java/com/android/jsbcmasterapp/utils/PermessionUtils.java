package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.jsbcmasterapp.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. Permissions the user refused are remembered so the app
 * does not ask again; callers then only show a hint.
 */
public class PermessionUtils {
    private static final String SP_NAME = "permession_denied";
    private static final int REQUEST_CODE = 0x7e01;
    private static VerifyPermissionsCallback pendingCallback;

    public interface VerifyPermissionsCallback {
        void onPermissionAllGranted();

        void onPermissionDeny(String[] deniedPermission);
    }

    /** True when every permission is granted. */
    public static boolean checkPermession(Context context, String[] permissions) {
        return getDenied(context, permissions).length == 0;
    }

    /** True when the user refused one of the permissions before. */
    public static boolean checkPermessionDenied(Context context, String[] permissions) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        for (String p : permissions) {
            if (sp.getBoolean(p, false)) {
                return true;
            }
        }
        return false;
    }

    /** Remembers which permissions of a request were refused and forgets granted ones. */
    public static void savePermessionDenied(Context context, String[] permissions, int[] grantResults) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            editor.putBoolean(permissions[i], grantResults[i] != PackageManager.PERMISSION_GRANTED);
        }
        editor.apply();
    }

    /** True when all are granted; otherwise asks for the missing ones with requestCode. */
    public static boolean checkRequestPermession(Context context, String[] permissions, int requestCode) {
        String[] denied = getDenied(context, permissions);
        if (denied.length == 0) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied, requestCode);
        }
        return false;
    }

    /**
     * Tells callback at once when all are granted. Otherwise, when request is true, asks for the
     * missing ones and answers from onRequestPermissionsResult; else reports them as denied.
     */
    public static void getPermission(String[] permissions, Activity activity, boolean request, VerifyPermissionsCallback callback) {
        String[] denied = getDenied(activity, permissions);
        if (denied.length == 0) {
            if (callback != null) {
                callback.onPermissionAllGranted();
            }
        } else if (request) {
            pendingCallback = callback;
            ActivityCompat.requestPermissions(activity, denied, REQUEST_CODE);
        } else if (callback != null) {
            callback.onPermissionDeny(denied);
        }
    }

    /** Answers a request made by getPermission; true when the result was one of those. */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        VerifyPermissionsCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                callback.onPermissionAllGranted();
            } else {
                callback.onPermissionDeny(denied.toArray(new String[0]));
            }
        }
        return true;
    }

    /** Tells the user a needed permission is missing. */
    public static void showNoPermission(Context context) {
        ToastUtils.toast(context, Res.getStringID("refused_permissions"));
    }

    private static String[] getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied.toArray(new String[0]);
    }
}
