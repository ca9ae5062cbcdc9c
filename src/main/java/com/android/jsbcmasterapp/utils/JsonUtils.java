package com.android.jsbcmasterapp.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Reads fields of server JSON with defaults for missing or null values.
 */
public class JsonUtils {

    /** True when the string has content. */
    public static boolean checkStringIsNull(String value) {
        return !TextUtils.isEmpty(value);
    }

    /** The field as a string; "" when the object or the value is missing or null. */
    public static String validStringIsNull(JSONObject object, String key) throws JSONException {
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.getString(key);
    }

    /** The field as it came, without any decoding. */
    public static String validStringIsNullNoDecode(JSONObject object, String key) throws JSONException {
        return validStringIsNull(object, key);
    }

    /** The field URL-decoded (UTF-8); the raw value when it is not valid URL encoding. */
    public static String validStringIsNullDecode(JSONObject object, String key) throws JSONException {
        String value = validStringIsNull(object, key);
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static int validIntIsNull(JSONObject object, String key) throws JSONException {
        return validIntIsNull(object, key, 0);
    }

    public static int validIntIsNull(JSONObject object, String key, int defaultValue) throws JSONException {
        if (object == null || object.isNull(key)) {
            return defaultValue;
        }
        return object.optInt(key, defaultValue);
    }

    public static long validLongIsNull(JSONObject object, String key) throws JSONException {
        if (object == null || object.isNull(key)) {
            return 0;
        }
        return object.optLong(key, 0);
    }

    public static double validDoubleIsNull(JSONObject object, String key) throws JSONException {
        if (object == null || object.isNull(key)) {
            return 0;
        }
        return object.optDouble(key, 0);
    }

    public static boolean validBooleanIsNull(JSONObject object, String key) throws JSONException {
        if (object == null || object.isNull(key)) {
            return false;
        }
        return object.optBoolean(key, false);
    }
}
