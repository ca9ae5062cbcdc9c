package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsbcFlexCommonBean extends BaseBean {

//    -1->失败
//    0->加载
//    1->正常
    public String status;
    //    0->关闭
    public int isTemplate;

    public String progressColor1;

    public String progressColor2;

    public int isAutoScroll;

    public String autoInterval;

    public String curStatusKey;

    public Map<String, JsbcFlexNativeInfoBean> nativeInfoMap;

    //显示插图
    public String thumbImage;

    /**
     * keys keeps the parse order of the status names. statusMap is a HashMap and keeps no order,
     * so the fallback key comes from keys.
     */
    public List<String> keys = new ArrayList<>();
    public Map<String, String> statusMap = new HashMap<>();

    public String playLottie;

    /**
     * Parses status once, on the first call that finds statusMap empty; parse errors are printed
     * and retried on the next call. An empty or unknown key falls back to the first parsed key,
     * which is stored in curStatusKey. If status is empty or unparsable, keys stays empty and
     * null is returned.
     */
    public String getStatusValue(String key) {
        if (statusMap.isEmpty() && !TextUtils.isEmpty(status)) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                JSONArray keyObj = jsonObject.names();
                for (int i = 0; i < keyObj.length(); i++) {
                    String statusKey = keyObj.getString(i);
                    String statusValue = jsonObject.optString(statusKey);
                    keys.add(statusKey);
                    statusMap.put(statusKey, statusValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(key) || !statusMap.containsKey(key)) {
            if (keys.isEmpty()) {
                return null;
            }
            key = keys.get(0);
        }
        curStatusKey = key;
        return statusMap.get(key);
    }

    public void addNativeInfo(String key, JsbcFlexNativeInfoBean nativeInfoBean) {
        if (nativeInfoMap == null) {
            nativeInfoMap = new HashMap<>();
        }
        nativeInfoMap.put(key, nativeInfoBean);
    }

    /**
     * Returns null when nothing has been added yet.
     */
    public JsbcFlexNativeInfoBean getNativeInfo(String key) {
        return nativeInfoMap == null ? null : nativeInfoMap.get(key);
    }
}
