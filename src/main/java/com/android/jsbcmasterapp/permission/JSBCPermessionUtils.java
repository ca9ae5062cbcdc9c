/*
 * Decides whether runtime permissions are already held and, if not, how to ask for them. If they
 * were refused before, it shows a toast. If a tip text is registered for the permission type, it
 * shows a tip dialog; otherwise it requests directly. Tip texts live in a static map keyed by the
 * bare type or by the locale prefix plus the type, and lookups prefer the locale key. Each
 * checkPermission overload returns true only when the permissions are already held.
 */
package com.android.jsbcmasterapp.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class JSBCPermessionUtils {

    public static final String PERMISSIONTYPE_VIDEODOWNLOAD = "videoDownload";
    public static final String PERMISSIONTYPE_AUDIODOWNLOAD = "audioDownload";
    public static final String PERMISSIONTYPE_PICDOWNLOAD = "picDownload";
    public static final String PERMISSIONTYPE_APPUPDATEDOWNLOAD = "appUpdateDownload";
    public static final String PERMISSIONTYPE_AVATARCAM = "avatarCam";
    public static final String PERMISSIONTYPE_AVATARALBUM = "avatarAlbum";
    public static final String PERMISSIONTYPE_FEEDBACKCAM = "feedBackCam";
    public static final String PERMISSIONTYPE_FEEDBACKALBUM = "feedBackAlbum";
    public static final String PERMISSIONTYPE_INTERACTIONCAM = "interactionCam";
    public static final String PERMISSIONTYPE_INTERACTIONALBUM = "interactionAlbum";
    public static final String PERMISSIONTYPE_QRCODECAM = "qrcodeCam";
    public static final String PERMISSIONTYPE_QRCODEALBUM = "qrcodeAlbum";

    public static final Map<String, String> PERMISSION_TIPS_MAP = new HashMap<>();

    /**
     * Tries the key defLocale + "_" + type first and falls back to the bare type. With a locale of
     * en and type avatarCam it looks up en_avatarCam, then avatarCam. HashMap.get returns null
     * when neither key is present.
     */
    public static String getPermissionByType(String type) {
        String langKey = AppSettingConfig.defLocale + "_" + type;
        return PERMISSION_TIPS_MAP.containsKey(langKey) ? PERMISSION_TIPS_MAP.get(langKey) : PERMISSION_TIPS_MAP.get(type);
    }

    /**
     * Checks the same two keys as getPermissionByType, so a true result means that method finds a
     * tip.
     */
    public static boolean containsPermissionType(String type) {
        return PERMISSION_TIPS_MAP.containsKey(AppSettingConfig.defLocale + "_" + type)
                || PERMISSION_TIPS_MAP.containsKey(type);
    }

    public static boolean checkPermission(Context context, String[] permessions, String permessionType, int permessionRequestCode,
                                          JSBCPermissionDialog.OnClickListener clickListener) {
        // A null deniedTip makes the refusal toast fall back to the refused_permissions string.
        return checkPermission(context, permessions, permessionType, null, permessionRequestCode, clickListener);
    }

    public static boolean checkPermission(Context context, String[] permessions, String permessionType,
                                          String deniedTip, int permessionRequestCode,
                                          JSBCPermissionDialog.OnClickListener clickListener) {
        // Every branch below returns false, even when a dialog or request was started. The grant
        // result therefore has to be handled wherever the request code or listener is consumed.
        if (!PermessionUtils.checkPermession(context, permessions)) {
            if (PermessionUtils.checkPermessionDenied(context, permessions)) {
                ToastUtils.toast(context, TextUtils.isEmpty(deniedTip)
                        ? context.getString(Res.getStringID("refused_permissions")) : deniedTip);
            } else {
                if (containsPermissionType(permessionType)) {
                    // The dialog's confirm button calls onConfirmClick(0). The default listener
                    // ignores that argument and requests with permessionRequestCode instead.
                    new JSBCPermissionDialog(context).setContent(getPermissionByType(permessionType))
                            .setClickListener(clickListener == null ? new JSBCPermissionDialog.OnClickListener() {
                                @Override
                                public void onConfirmClick(int requestCode) {
                                    PermessionUtils.checkRequestPermession(context, permessions, permessionRequestCode);
                                }
                            } : clickListener).show();
                } else {
                    // With no registered tip, the supplied listener is invoked at once as if the
                    // dialog had been confirmed, so the listener must make the request itself.
                    if (clickListener != null) {
                        clickListener.onConfirmClick(0);
                    } else {
                        PermessionUtils.checkRequestPermession(context, permessions, permessionRequestCode);
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * @describe: 检测权限
     * @param permessions                 申请的权限
     * @param permessionType    申请权限的类型
     */
    public static boolean checkPermission(Context context, String[] permessions, String permessionType,
                                          PermessionUtils.VerifyPermissionsCallback verifyPermissionsCallback) {
        // Follows the same steps as the overload above, but requests through
        // PermessionUtils.getPermission with the callback. Context is cast to Activity, so any
        // other Context throws ClassCastException when a request is made.
        if (!PermessionUtils.checkPermession(context, permessions)) {
            if (PermessionUtils.checkPermessionDenied(context, permessions)) {
                ToastUtils.toast(context, Res.getStringID("refused_permissions"));
            } else {
                if (containsPermissionType(permessionType)) {
                    new JSBCPermissionDialog(context).setContent(getPermissionByType(permessionType))
                            .setClickListener(new JSBCPermissionDialog.OnClickListener() {
                                @Override
                                public void onConfirmClick(int requestCode) {
                                    PermessionUtils.getPermission(permessions, (Activity) context, true, verifyPermissionsCallback);
                                }
                            })
                            .show();
                } else {
                    PermessionUtils.getPermission(permessions, (Activity) context, true, verifyPermissionsCallback);
                }
            }
            return false;
        }
        return true;
    }

}
