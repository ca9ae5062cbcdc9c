package com.android.jsbcmasterapp.guangdianyun.model;

import android.text.TextUtils;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Utils;

import org.json.JSONObject;

/**
 * Where the cloud page lives: the web page prefix (from the link of the page's node, fetched once
 * a process) and the cloud's open API, whose host is config.json's "gdcloudHost" when it names one.
 */
public class GDCloudConfig {
    /** The page's address with its query, fetched through obtainLink; empty until then. */
    public static String web_prefix;

    public static String host;

    /** Hands out an access token and its lifetime in seconds (expires_in). */
    public static String token_url;

    /** Logs the app's user in with an access token and answers the page's session token. */
    public static String login_url;

    static {
        new GDCloudConfig().init();
    }

    /** Reads the cloud's host from config.json and sets the API's addresses from it. */
    public void init() {
        host = readHost();
        token_url = host + "openapi/v1/client/token";
        login_url = host + "openapi/v1/client/user/login";
    }

    private static String readHost() {
        try {
            String host = new JSONObject(Utils.readAssets(MyApplication.getApp(), "config.json")).optString("gdcloudHost");
            if (!TextUtils.isEmpty(host)) {
                return host.endsWith("/") ? host : host + "/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "https://openapi.v1.guangdianyun.tv/";
    }
}
