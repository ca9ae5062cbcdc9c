/* Stand-in for ijkplayer's example app (not served): the screen size in pixels. */
package tv.danmaku.ijk.media.exo.demo.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
