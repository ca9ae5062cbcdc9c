/* Stand-in for JPush (not served): push is not available here, so init, alias and tags do nothing
   and the device has no registration id. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
