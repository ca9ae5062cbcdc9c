/*
 * Searches for points of interest around a latitude and longitude through a map web service and
 * delivers the parsed results to a listener. initMapKey stores the key in a static field.
 * getAdressesForCoordinateKeyWords checks that key and falls back to default keywords, and
 * getAdressesForCoordinate builds the request URL and hands it to an AddressTask. The task
 * performs the GET on a background thread, parses the JSON into a ResultAdress with its Pois and
 * photos, and reports success or an error message through OnResultAddressListener.
 */
package com.example.community.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.utils.Urls;

import com.android.jsbcmasterapp.utils.search.Pois;
import com.android.jsbcmasterapp.utils.search.ResultAdress;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据经纬度查询地址工具类
 */
public class LocationAddressUtil {
    /**
     * Search template: host, key, then location built from lat and lng in that order with %f (six
     * decimals, e.g. 32.058400), a fixed 10000 radius, then page and page size.
     */
    private static String CONNECTION_URL = "%sv3/place/around?key=%s&location=%f,%f&radius=10000&page=%d&offset=%d";
    /**
     * The web service's host: the app settings' "amap" domain when they name one.
     */
    private static String HOST = "https://restapi.amap.com/";
    /**
     * Used when the caller passes no keywords; they are joined with a vertical bar like any
     * caller-supplied list.
     */
    private static String DEFAULT_KEYWORDS[] = {"写字楼", "小区", "学校"};

    /**
     * Static and shared by every call; it keeps its value until initMapKey is called again.
     */
    private static String KEY = ""; //api密钥

    /**
     * 初始化密钥
     * 开始调用接口之前请先用此方法初始化密钥
     */
    public static void initMapKey(String key) {
        // No validation is done here; a null or empty key makes later searches report an error
        // instead of sending a request.
        KEY = key;
    }

    /**
     * 根据经纬度获取地址
     *
     * @param page     页码
     * @param offset   每页条数
     * @param listener 结果回调监听器
     * @param keywords 关键字，支持传入多个    例："医院","广场","写字楼"....
     */
    private static void getAdressesForCoordinate(double lat, double lng, int page, int offset, OnResultAddressListener listener, String... keywords) {
        // keywords must hold at least one entry, since keywords[0] is read without a length check;
        // the public entry point guarantees this.
        AddressTask addressTask = new AddressTask(listener, keywords);
        String host = Urls.serverMap.get("amap");
        // Locale.US makes %f always write a dot as the decimal separator; a device locale that
        // uses a decimal comma would otherwise put a comma in the coordinates.
        String connectionUrl = String.format(Locale.US, CONNECTION_URL, TextUtils.isEmpty(host) ? HOST : host, KEY, lat, lng, page, offset);
        String keywordText = keywords[0];
        // Keywords are joined with a vertical bar, so {"写字楼", "小区", "学校"} becomes 写字楼|小区|学校, and a
        // single keyword is sent as is.
        if (keywords.length > 1) {
            for (int i = 1; i < keywords.length; i++) {
                keywordText += "|" + keywords[i];
            }
        }
        // Uri.encode percent-encodes both the Chinese text and the | separators before they are
        // appended.
        connectionUrl += "&keywords=" + Uri.encode(keywordText);
        // execute returns at once, and results arrive later through the listener.
        addressTask.execute(connectionUrl);
    }

    /**
     * 根据经纬度获取地址，未传入关键字时使用默认关键字
     *
     * @param page     页码
     * @param offset   每页条数
     * @param listener 结果回调监听器
     * @param keywords 关键字，支持传入多个    例："医院","广场","写字楼"....
     */
    public static void getAdressesForCoordinateKeyWords(double lat, double lng, int page, int offset, OnResultAddressListener listener, String... keywords) {
        // The key check comes first, so with no key nothing is sent, and with a null listener the
        // failure is silent.
        if (TextUtils.isEmpty(KEY)) {
            if (listener != null)
                listener.onGetError("请先初始化高德地图官网申请Web服务API类型KEY!");
        } else {
            // A null or empty keyword array falls back to DEFAULT_KEYWORDS, which keeps the
            // keywords[0] read in getAdressesForCoordinate valid.
            if (keywords != null && keywords.length != 0) {
                LocationAddressUtil.getAdressesForCoordinate(lat, lng, page, offset, listener, keywords);
            } else {
                LocationAddressUtil.getAdressesForCoordinate(lat, lng, page, offset, listener, DEFAULT_KEYWORDS);
            }
        }
    }

    /**
     * Carries one request: the listener and keywords are fixed at construction, and the URL
     * arrives as the first argument to execute.
     */
    static class AddressTask extends AsyncTask<String, Void, Void> {
        private OnResultAddressListener addressListener;
        private String[] keywords;

        public AddressTask(OnResultAddressListener addressListener, String... keywords) {
            this.addressListener = addressListener;
            this.keywords = keywords;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Both listener methods are called from this background thread, not the main thread,
            // so listeners that touch views must post to the UI thread themselves.
            if (strings != null && strings.length > 0) {

                try {
                    String taskUrl = strings[0];
                    URL url = new URL(taskUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Ten-second limits on connecting and on each read keep a stalled request from
                    // blocking the task indefinitely.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // Any non-200 status reports "未获取到数据" through onGetError.
                    if (responseCode != 200) {
                        if (addressListener != null)
                            addressListener.onGetError("未获取到数据");
                        return null;
                    }
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Lines are concatenated without separators, which does no harm to JSON, and
                    // the finally block closes the streams even if a read fails.
                    try {
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                    } finally {
                        bufferedReader.close();
                        inputStream.close();
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String info = jsonObject.optString("info");
                    // Success depends only on the info field being exactly "OK"; any other value,
                    // including a missing field, reports "未获取到数据".
                    if (info.equals("OK")) {
                        ResultAdress resultAdress = new ResultAdress();
                        resultAdress.status = jsonObject.optString("status");
                        resultAdress.count = jsonObject.optString("count");
                        resultAdress.info = jsonObject.optString("info");
                        ArrayList<Pois> pois = new ArrayList<Pois>();
                        // optString turns missing fields into empty strings, so each Pois field is
                        // non-null even when the service omits it.
                        if (jsonObject.has("pois") && !jsonObject.isNull("pois")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("pois");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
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
                                    ArrayList<Pois.Photo> photos = new ArrayList<Pois.Photo>();
                                    // Every poi gets a photos list, which stays empty when the
                                    // service sends no photos or a null.
                                    if (object.has("photos") && !object.isNull("photos")) {
                                        JSONArray photoArr = object.optJSONArray("photos");
                                        if (photoArr.length() > 0) {
                                            for (int j = 0; j < photoArr.length(); j++) {
                                                JSONObject photoObj = photoArr.getJSONObject(j);
                                                Pois.Photo photo = poi.getNewPhoto();
                                                photo.title = photoObj.optString("title");
                                                photo.url = photoObj.optString("url");
                                                photos.add(photo);
                                            }
                                        }
                                    }
                                    poi.photos = photos;
                                    pois.add(poi);
                                }
                                // pois is assigned only when the array has at least one entry;
                                // with no results, this code leaves the field unassigned.
                                resultAdress.pois = pois;
                            }
                        }

                        if (addressListener != null)
                            addressListener.onGetSuccess(resultAdress);
                    } else {
                        if (addressListener != null)
                            addressListener.onGetError("未获取到数据");
                    }
                } catch (Exception ex) {
                    // Any exception from building the URL, connecting, reading or parsing the JSON
                    // lands here, and its message is forwarded as the error text.
                    Log.d("task error", ex.getMessage());
                    if (addressListener != null)
                        addressListener.onGetError(ex.getMessage());
                }
            }
            // The task result is not used; everything is delivered through the listener.
            return null;
        }
    }

    /**
     * 逆经纬度查询地址回调接口
     */
    public static interface OnResultAddressListener {
        /**
         * 异常
         *
         * @param e 错误信息
         */
        void onGetError(String e);

        /**
         * 正常返回数据
         *
         * @param resultAdress 查询结果
         */
        void onGetSuccess(ResultAdress resultAdress);
    }
}
