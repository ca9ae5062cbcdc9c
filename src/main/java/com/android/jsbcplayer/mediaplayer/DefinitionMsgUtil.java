/*
 * Each static method builds a flat JSON object from alternating key and value arguments and posts
 * its string form on MediaEventBus. Controls such as the Lottie and text units read these messages
 * there. For example, onPlayerStart sends {"type":"state","value":2,"msg":"start"}, which turns
 * the play/pause animation forward. The text and visibility senders first store their value in
 * SmallestUnitInteractiveManager, so units built later can show it. Timer messages tell start or
 * cancel (state 0) apart from the end (state 1).
 */
package com.android.jsbcplayer.mediaplayer;

import com.android.jsbcplayer.utils.ActualTimer;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns player happenings into JSON messages on MediaEventBus. "state" messages carry a value and a
 * msg: -1 error, 0 prepare, 1 complete, 2 start, 3 pause, 4 stop, 5 play next, 6 play previous,
 * 7 and 8 before those two, 9 play index, 100 stop animal.
 */
public class DefinitionMsgUtil {

    /**
     * A key sits at each even index and its value at the next one. For example,
     * ("type","loading","state",3) becomes {"type":"loading","state":3}. If any put throws, such
     * as for a non-finite number, the whole message is dropped.
     */
    private static void send(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        MediaEventBus.sendMessage(object.toString());
    }

    private static void state(int value, String msg) {
        send("type", "state", "value", value, "msg", msg);
    }

    public static void onPlayerCreate() {
        send("type", "create");
    }

    public static void onPlayerLoading(int state) {
        send("type", "loading", "state", state);
    }

    public static void onPlayerError(String error) {
        // This uses the same state value -1 as the other state messages, with the error text added
        // under "error", so listeners that watch state values see it too.
        send("type", "state", "value", -1, "msg", "error", "error", error);
    }

    public static void onPlayerPrepare() {
        state(0, "prepare");
    }

    public static void onPlayerComplete() {
        state(1, "complete");
    }

    public static void onPlayerStart() {
        state(2, "start");
    }

    public static void onPlayerPause() {
        state(3, "pause");
    }

    public static void onPlayerStop() {
        state(4, "stop");
    }

    public static void onPlayerPlayNext() {
        state(5, "play next");
    }

    public static void onPlayerPlayPrevious() {
        state(6, "play previous");
    }

    public static void onPlayerPlayNextPrepare() {
        state(7, "play next prepare");
    }

    public static void onPlayerPlayPreviousPrepare() {
        state(8, "play previous prepare");
    }

    public static void onPlayerPlayIndex(int index) {
        send("type", "state", "value", 9, "msg", "play index", "index", index);
    }

    public static void onPlayerStopAnimal() {
        state(100, "stop animal");
    }

    public static void onPlayerProgress(int progress, int duration) {
        send("type", "progress", "progress", progress, "duration", duration);
    }

    public static void onPlayerInfo(float videoRatio, long duration) {
        // The float is widened to double before it goes into the JSON object. A NaN or infinite
        // ratio makes put throw, and the message is dropped.
        send("type", "info", "videoRatio", (double) videoRatio, "duration", duration);
    }

    public static void onPlayerTextValue(String key, String text) {
        // Caching first lets a text unit attached after this message read the text in
        // onAttachedToWindow.
        SmallestUnitInteractiveManager.cacheValue.put(key, text);
        send("type", "text", "key", key, "text", text);
    }

    public static void onPlayerUnitVisible(String key, boolean visible) {
        SmallestUnitInteractiveManager.visibleValue.put(key, visible);
        send("type", "unitVisible", "key", key, "value", visible);
    }

    public static void onPlayerUnitView(String key, boolean close) {
        send("type", "unitView", "key", key, "value", close);
    }

    public static void onPlayerScreenState(boolean fullScreen, boolean portrait) {
        send("type", "screen", "fullScreen", fullScreen, "portrait", portrait);
    }

    public static void onPlayerProgramChanged() {
        send("type", "programChange");
    }

    public static void onClearSmallWindow() {
        send("type", "clear_small_window");
    }

    public static void onKeepPlay() {
        send("type", "keep_play");
    }

    public static void onFav(int fav) {
        send("type", "fav", "value", fav);
    }

    /**
     * Starts the sleep timer with a time in ms; 0 cancels it and -2 cancels it and resets its type.
     */
    public static void onPlayerTimer(long time) {
        // This uses whatever index ActualTimer holds at call time.
        onPlayerTimer(time, ActualTimer.chooseTimeIndex);
    }

    public static void onPlayerTimer(long time, int timeIndex) {
        // State 0 marks a timer request with a duration, as opposed to the end message below,
        // which has state 1.
        send("type", "timer", "state", 0, "duration", time, "timeIndex", timeIndex);
    }

    /**
     * The remaining time as text for the timer unit.
     */
    public static void onPlayerTimer(String timeText, int timeIndex) {
        // The text is cached under the timer key, so a timer unit built after this message still
        // shows the latest remaining time.
        SmallestUnitInteractiveManager.cacheValue.put(SmallestViewKeys.TIMER, timeText);
        send("type", "text", "key", SmallestViewKeys.TIMER, "text", timeText, "timeIndex", timeIndex);
    }

    /**
     * The timer has ended; playback pauses when both finish and success are set.
     */
    public static void onPlayerTimer(int timerType, long duration, boolean finish, boolean success) {
        send("type", "timer", "state", 1, "timerType", timerType, "duration", duration, "finish", finish, "success", success);
    }
}
