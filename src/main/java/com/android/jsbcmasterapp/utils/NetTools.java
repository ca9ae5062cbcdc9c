/*
 * Answers network questions from the active NetworkInfo of the application's ConnectivityManager.
 * It reports whether a network is connected, a numeric state for Wi-Fi, mobile or other, and a
 * generation label for web pages. Each query reads the current state afresh. A null context, a
 * missing service or a network that is not connected all count as no network.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state queries through ConnectivityManager.
 */
public class NetTools {
    /** getNetworkState values. */
    public static final int NET_NONE = 0;
    public static final int NET_OTHER = 1;
    public static final int NET_WIFI = 2;
    public static final int NET_MOBILE = 3;

    private static NetTools instance;

    public static synchronized NetTools getInstance() {
        if (instance == null) {
            instance = new NetTools();
        }
        return instance;
    }

    /**
     * Returns null for a null context or a missing service; every caller treats null as no
     * network.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    public boolean hasNet(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as hasNet, as isNetworkAvailable below does.
     */
    public boolean isEnable(Context context) {
        return hasNet(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return hasNet(context);
    }

    public boolean isWifiActive(Context context) {
        return getNetworkState(context) == NET_WIFI;
    }

    /** 0 no network, 1 other (e.g. ethernet), 2 Wi-Fi, 3 mobile data. */
    public int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Wi-Fi is tested before mobile, and any other connected type, such as ethernet, falls to
        // NET_OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }

    /** Network type for web pages: none, wifi, 2g, 3g, 4g, 5g, ethernet or unknown. */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks leave this switch so the second switch can pick the generation
                // from the subtype.
                break;
            default:
                return "unknown";
        }
        // Subtypes not listed, such as UMTS, HSPA or EVDO, reach the default and report "3g"; only
        // LTE reports "4g" and only NR reports "5g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            default:
                return "3g";
        }
    }
}
