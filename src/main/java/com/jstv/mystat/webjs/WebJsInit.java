package com.jstv.mystat.webjs;

import android.content.Context;

import com.jstv.mystat.JStatService;
import com.jstv.mystat.listener.OnKVListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS SDK setup: loads the white list of web domains allowed to use the SDK from
 * {server}api/JsSdk/WhiteDomain?appId= (answer {"code":0,"data":[{"domain":..,"level":..}]})
 * and tells which SDK calls this app supports.
 */
public class WebJsInit {
    private static Map<String, Integer> domains;
    private static String config;

    public static void init(Context context, String appId, String server) {
        getWhiteDomain(appId, server, null);
    }

    /** key "0": list already loaded (called at once), "1": just loaded, "-1": failed (value = message). */
    public static void getWhiteDomain(String appId, String server, final OnKVListener listener) {
        if (domains != null) {
            if (listener != null) {
                listener.onkv("0", config);
            }
            return;
        }
        Request request = new Request.Builder().url(server + "api/JsSdk/WhiteDomain?appId=" + appId).build();
        JStatService.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onkv("-1", e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONArray list = new JSONObject(body).getJSONArray("data");
                    Map<String, Integer> map = new HashMap<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        map.put(item.getString("domain"), item.optInt("level"));
                    }
                    config = body;
                    domains = map;
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onkv("-1", body);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onkv("1", body);
                }
            }
        });
    }

    /** Level of the white-listed domain that host is or belongs to, or null. */
    public static Integer getDomainLevel(String host) {
        if (domains == null || host == null) {
            return null;
        }
        for (Map.Entry<String, Integer> e : domains.entrySet()) {
            if (host.equals(e.getKey()) || host.endsWith("." + e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Whether the SDK call named by schema ("name" or "name.option") is supported. */
    public static boolean canIUse(String schema) {
        try {
            WebJsBase.class.getMethod(schema.split("\\.")[0] + "Impl", String.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
