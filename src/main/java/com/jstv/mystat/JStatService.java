/*
 * Collects statistics events and sends each as a JSON POST through one shared OkHttp client. Every
 * event path ends in record, which adds device info and a time stamp, then either queues the event
 * or sends it. init sets the server, flushes the queue and requests the keys, posting a result
 * code back on the main thread. server and pending are shared between threads and guarded by the
 * pending lock. An init with a null server leaves queued events where they are.
 */
package com.jstv.mystat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.arch.core.util.Function;

import com.google.gson.Gson;
import com.jstv.mystat.model.JSBCStatisticUserModel;
import com.jstv.mystat.model.UserBehaviorBaseBean;
import com.jstv.mystat.webjs.WebJsInit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Statistics service. Models are turned into JSON events and posted, off the main thread, to
 * {server}api/Statistic/Collect; events made before init are kept and sent once init has run.
 * init asks {server}api/Statistic/Init for the keys in StatConst.
 */
public class JStatService {
    /**
     * One client serves every request, so all posts share its connection pool and dispatcher
     * threads.
     */
    public static final OkHttpClient client = new OkHttpClient();
    /**
     * A single shared instance whose fields callers change directly; both fields start as empty
     * strings, not null.
     */
    private static final PageBean pageBean = new PageBean();
    /**
     * Holds events recorded while server is null; it is read and cleared only under its own lock,
     * which also guards server.
     */
    private static final List<JSONObject> pending = new ArrayList<>();
    private static String server;
    private static String appId;

    /** Page the user is on: the current bottom tab and channel. */
    public static class PageBean {
        public String curTab = "";
        public String curChannel = "";
    }

    public static PageBean getPageBean() {
        return pageBean;
    }

    /**
     * The callback is posted to the main thread with -1 for a null server, a failed request or an
     * unreadable answer, and otherwise with the answer's code (0 if that key is absent).
     */
    public static void init(Context ctx, String appId, String appSecret, String server, final Function<Integer, Void> callback) {
        JStatService.appId = appId;
        final Handler main = new Handler(Looper.getMainLooper());
        // With no server, nothing is sent and queued events stay queued, although appId has
        // already been replaced.
        if (server == null) {
            main.post(() -> callback.apply(-1));
            return;
        }
        List<JSONObject> queued;
        // Setting server and draining the queue under the same lock that record uses means each
        // event is either copied here or sees server set and is sent directly.
        synchronized (pending) {
            JStatService.server = server;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        // Queued events carry whatever appId was set when they were recorded, so each is stamped
        // with this one before it is sent.
        for (JSONObject event : queued) {
            try {
                event.put("appId", appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            post(server + "api/Statistic/Collect", event, null);
        }
        // The init body reuses the device info, so it carries the same deviceId and firstOpen as
        // the events.
        JSONObject body = getBaseInfo(ctx, appId);
        try {
            body.put("appSecret", appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(server + "api/Statistic/Init", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.apply(-1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = -1;
                try {
                    // Runs on an OkHttp worker thread. k and iv are written only when the answer
                    // has a data object, and each becomes null if its key is absent; a parse error
                    // leaves code at -1.
                    JSONObject o = new JSONObject(response.body().string());
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        StatConst.k = data.optString("k", null);
                        StatConst.iv = data.optString("iv", null);
                    }
                    code = o.optInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = code;
                main.post(() -> callback.apply(result));
            }
        });
    }

    public static JSONObject getBaseInfo(Context ctx, String appId) {
        return getBaseInfo(ctx, appId, false);
    }

    /** Device and app info; firstOpen is 1 until a call with markOpened true has been made. */
    public static JSONObject getBaseInfo(Context ctx, String appId, boolean markOpened) {
        // deviceId is created once as a random UUID and then reused from the jstat preferences;
        // apply writes it asynchronously.
        SharedPreferences sp = ctx.getSharedPreferences("jstat", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", deviceId).apply();
        }
        JSONObject o = new JSONObject();
        try {
            o.put("appId", appId);
            o.put("deviceId", deviceId);
            o.put("platform", "android");
            o.put("model", Build.MODEL);
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("firstOpen", sp.getBoolean("opened", false) ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marking happens after the object is built, so the marking call itself still reports
        // firstOpen 1.
        if (markOpened) {
            sp.edit().putBoolean("opened", true).apply();
        }
        return o;
    }

    /**
     * Recorded like any model; with no behaviour set, its event name works out to User.
     */
    public static void uploadUserInfo(Context ctx, JSBCStatisticUserModel userInfo) {
        saveBehaviors(ctx, userInfo);
    }

    public static void saveBehaviors(Context ctx, UserBehaviorBaseBean bean) {
        try {
            // Gson turns the model's fields into keys and leaves out null ones; e.g. a
            // JSBCStatisticTabSwitchModel with no behaviour becomes event TabSwitch.
            JSONObject event = new JSONObject(new Gson().toJson(bean));
            event.put("event", bean.eventName());
            record(ctx, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Event reported by a web page; its own keys are sent along with the user's. */
    public static void saveWebBehaviors(Context ctx, UserBehaviorBaseBean bean, JSONObject data) {
        try {
            JSONObject event = new JSONObject(new Gson().toJson(bean));
            // The order sets precedence: the page's keys overwrite the model's keys and even
            // event, and record's device keys then overwrite both.
            event.put("event", "Web");
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                event.put(key, data.get(key));
            }
            record(ctx, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Article read/share behaviour given as a map. */
    public static void saveBehaviors(Context ctx, String uid, Map map) {
        try {
            JSONObject event = new JSONObject(map);
            event.put("event", "ArticleBehavior");
            // uid replaces any loginUserId the map already held.
            event.put("loginUserId", uid);
            record(ctx, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether host is in the JS SDK white list; sets StatConst.level to the host's level. */
    public static boolean checkUrlInWhiteDomain(String host, View webView) {
        Integer level = WebJsInit.getDomainLevel(host);
        // level is set on every call: 0 when the host is not listed, otherwise its listed level.
        StatConst.level = level == null ? 0 : level;
        return level != null;
    }

    /**
     * Base keys are put after the event's own keys, so appId, deviceId, platform, model, osVersion
     * and firstOpen come from this device; e.g. a launch model's firstOpen field is replaced.
     */
    private static void record(Context ctx, JSONObject event) throws Exception {
        JSONObject base = getBaseInfo(ctx, appId);
        for (Iterator<String> it = base.keys(); it.hasNext(); ) {
            String key = it.next();
            event.put(key, base.get(key));
        }
        // The time is taken in epoch milliseconds when the event is recorded, not when it is sent,
        // so queued events keep their original time.
        event.put("time", System.currentTimeMillis());
        String url;
        // The URL is built under the lock so that it sees a consistent server; the post itself
        // runs outside the lock.
        synchronized (pending) {
            if (server == null) {
                pending.add(event);
                return;
            }
            url = server + "api/Statistic/Collect";
        }
        post(url, event, null);
    }

    /**
     * Enqueue returns at once, and the callback runs on an OkHttp thread. Without a callback, the
     * response is closed and a failure is only logged, so the event is dropped and not retried.
     */
    private static void post(String url, JSONObject body, Callback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("JStatService", "post failed: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
