/* Stand-in for the uni-app host (host program, not served): keeps the events reported, in order. */
package io.dcloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventReporter {
    public static final List<String> events = new ArrayList<>();

    public static void reportEvent(Context context, String appId, String event, String extra) {
        events.add(event);
    }
}
