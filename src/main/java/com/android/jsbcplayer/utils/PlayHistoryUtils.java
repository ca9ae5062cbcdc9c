package com.android.jsbcplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play history kept on the device: the last program played per album (publisher) and the
 * position reached in each program, per user, plus the listening record of each program.
 */
public class PlayHistoryUtils {
    private static final String PREFS = "jsbc_play_history";
    private static final String LAST = "last_";
    private static final String TIME = "time_";
    private static final String RECORD = "record_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Called with every player state; a prepared program (state 0) becomes the album's last played.
     */
    public static void addPlayHistory(Context context, int state) {
        JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
        PlayerBean program = manager.getCurrentProgram();
        if (context == null || state != 0 || program == null || TextUtils.isEmpty(manager.publisherId)
                || TextUtils.isEmpty(program.getGlobalId())) {
            return;
        }
        prefs(context).edit().putString(LAST + manager.publisherId, program.getGlobalId()).apply();
    }

    /**
     * The globalId of the program last played in the album, or "".
     */
    public static String queryPlayHistory(Context context, String publisherId) {
        return prefs(context).getString(LAST + publisherId, "");
    }

    public static void saveLocalPlayHistory(Context context, String publisherId, String globalId, String uid, int progress) {
        prefs(context).edit().putInt(TIME + uid + "_" + publisherId + "_" + globalId, progress).apply();
    }

    /**
     * The position in ms the current user reached in the program, or 0.
     */
    public static int queryLocalPlayTime(Context context, String publisherId, String globalId) {
        String uid = Utils.obtainData(context, "uid", "0");
        return prefs(context).getInt(TIME + uid + "_" + publisherId + "_" + globalId, 0);
    }

    /**
     * Records how a program was listened to: the 5-second slots played, the duration, the percent
     * and position reached. The listener gets the record.
     */
    public static void addPlayHistory(Context context, int articleType, String publisherId, String globalId, byte[] slots,
                                      int duration, int percent, int progress, OnHttpRequestListener<String> listener) {
        JSONObject record = new JSONObject();
        try {
            record.put("articleType", articleType).put("publisherId", publisherId).put("globalId", globalId)
                    .put("slots", Base64.encodeToString(slots, Base64.NO_WRAP)).put("duration", duration)
                    .put("percent", percent).put("progress", progress).put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        String uid = Utils.obtainData(context, "uid", "0");
        prefs(context).edit().putString(RECORD + uid + "_" + globalId, record.toString()).apply();
        saveLocalPlayHistory(context, publisherId, globalId, uid, progress);
        if (listener != null) {
            listener.onResult(200, "", record.toString());
        }
    }

    /**
     * Hands the current user's listening records, as a JSON object by globalId, to the listener.
     */
    public static void queryPlayhistory(Context context, OnHttpRequestListener<String> listener) {
        String prefix = RECORD + Utils.obtainData(context, "uid", "0") + "_";
        JSONObject records = new JSONObject();
        try {
            for (java.util.Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    records.put(entry.getKey().substring(prefix.length()), new JSONObject((String) entry.getValue()));
                }
            }
        } catch (JSONException e) {
            return;
        }
        if (listener != null) {
            listener.onResult(200, "", records.toString());
        }
    }
}
