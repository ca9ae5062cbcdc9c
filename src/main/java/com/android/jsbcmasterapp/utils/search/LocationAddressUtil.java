package com.android.jsbcmasterapp.utils.search;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Places around a location through AMap's web service (v3/place/around), a page at a time,
 * optionally only those matching keywords. The service host is AMap's, or the "amapHost" of
 * config.json when it names one. Results are handed to the listener on the main thread.
 */
public class LocationAddressUtil {
    private static final String DEFAULT_HOST = "https://restapi.amap.com/";
    private static String KEY = "";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The web service key; it must be set before the first search. */
    public static void initMapKey(String key) {
        KEY = key;
    }

    /**
     * Searches the places within 10 km of lng,lat. With no keywords every kind of place is listed.
     */
    public static void getAdressesForCoordinateKeyWords(Context context, double lng, double lat, int page, int offset,
                                                        OnResultAddressListener listener, String... keywords) {
        if (TextUtils.isEmpty(KEY)) {
            if (listener != null) {
                listener.onGetError("请先初始化高德地图Web服务KEY");
            }
            return;
        }
        Uri.Builder builder = Uri.parse(host(context) + "v3/place/around").buildUpon()
                .appendQueryParameter("key", KEY)
                .appendQueryParameter("location", String.format(java.util.Locale.US, "%.6f,%.6f", lng, lat))
                .appendQueryParameter("radius", "10000")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("offset", String.valueOf(offset));
        if (keywords != null && keywords.length > 0) {
            builder.appendQueryParameter("keywords", TextUtils.join("|", keywords));
        }
        final String url = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                search(url, listener);
            }
        }).start();
    }

    private static String host(Context context) {
        try {
            String host = new JSONObject(Utils.readAssets(context, "config.json")).optString("amapHost");
            if (!TextUtils.isEmpty(host)) {
                return host.endsWith("/") ? host : host + "/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_HOST;
    }

    private static void search(String url, final OnResultAddressListener listener) {
        ResultAdress result = null;
        String error;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            JSONObject json = new JSONObject(response.toString());
            // The service answers status "1" and info "OK" when the search worked.
            if ("1".equals(json.optString("status"))) {
                result = parse(json);
                error = null;
            } else {
                error = json.optString("info", "未获取到数据");
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final ResultAdress done = result;
        final String message = error;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (done != null) {
                    listener.onGetSuccess(done);
                } else {
                    listener.onGetError(message);
                }
            }
        });
    }

    private static ResultAdress parse(JSONObject json) {
        ResultAdress result = new ResultAdress();
        result.status = json.optString("status");
        result.count = json.optString("count");
        result.info = json.optString("info");
        JSONArray array = json.optJSONArray("pois");
        if (array != null && array.length() > 0) {
            result.pois = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Pois poi = new Pois();
                poi.id = object.optString("id");
                poi.parent = object.optString("parent");
                poi.childtype = object.optString("childtype");
                poi.name = object.optString("name");
                poi.type = object.optString("type");
                poi.typecode = object.optString("typecode");
                poi.address = object.optString("address");
                poi.location = object.optString("location");
                poi.tel = object.optString("tel");
                poi.distance = object.optString("distance");
                poi.pname = object.optString("pname");
                poi.cityname = object.optString("cityname");
                poi.adname = object.optString("adname");
                poi.shopinfo = object.optString("shopinfo");
                poi.photos = new ArrayList<>();
                JSONArray photos = object.optJSONArray("photos");
                for (int j = 0; photos != null && j < photos.length(); j++) {
                    Pois.Photo photo = poi.getNewPhoto();
                    photo.title = photos.optJSONObject(j).optString("title");
                    photo.url = photos.optJSONObject(j).optString("url");
                    poi.photos.add(photo);
                }
                result.pois.add(poi);
            }
        }
        return result;
    }

    public interface OnResultAddressListener {
        void onGetError(String e);

        void onGetSuccess(ResultAdress resultAdress);
    }
}
