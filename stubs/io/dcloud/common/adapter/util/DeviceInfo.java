/* Stand-in for the uni-app host (host program, not served): the host's working folder under the app's files. */
package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.File;

public class DeviceInfo {
    public static String sBaseFsRootPath;

    public static void initPath(Context context) {
        File root = new File(context.getFilesDir(), "dcloud");
        root.mkdirs();
        sBaseFsRootPath = root.getAbsolutePath();
    }
}
