package com.android.jsbcplayer.utils.manager;

import com.android.jsbcplayer.mediaplayer.MediaEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the skin's controls: the last text and the last visibility sent to each key (so
 * controls built or attached later show them) and the selected state of toggles such as the lock.
 */
public class SmallestUnitInteractiveManager {
    public static final Map<String, String> cacheValue = new HashMap<>();
    public static final Map<String, Boolean> selectValue = new HashMap<>();
    public static final Map<String, Boolean> visibleValue = new HashMap<>();

    public static void setSmallestViewChange(String key, boolean selected) {
        selectValue.put(key, selected);
        try {
            MediaEventBus.sendMessage(new JSONObject().put("type", "unitChange").put("key", key).put("value", selected).toString());
        } catch (JSONException e) {
        }
    }
}
