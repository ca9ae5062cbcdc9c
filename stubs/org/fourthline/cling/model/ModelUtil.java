/* Stand-in for cling (not served): the time strings of UPnP ("H+:MM:SS[.F]") as seconds. */
package org.fourthline.cling.model;

public class ModelUtil {
    public static long fromTimeString(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        String t = s.trim();
        int dot = t.indexOf('.');
        if (dot >= 0) {
            t = t.substring(0, dot);
        }
        long seconds = 0;
        for (String part : t.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
