package com.android.jsbcmasterapp.utils;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts and folders set at start-up, and fixed names the app shares.
 */
public class ConstData {
    /** Host of the shared web page scripts and styles ("javascript" server). */
    public static String WEB_HOST = "";
    /** Host of the "solveproblem" server. */
    public static String SOLVEPROBLEM_HOST = "";
    /** Name under which the JS bridge is added to web views. */
    public static final String WEB_JS = "jsbc";
    /** Root folder for app files; MyApplication moves it to the private files folder on API 24+. */
    public static String DEFAULT_FILE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/jsbcmasterapp";
    /** Folder of cached files, measured and emptied by "clear cache". */
    public static String CACHE_FOlDER = DEFAULT_FILE_FOLDER + "/cache";
    /** Request headers for media sources. */
    public static final Map<String, String> HEADERS = new HashMap<>();

    static {
        HEADERS.put("referer", "*.jstv.com");
    }
}
