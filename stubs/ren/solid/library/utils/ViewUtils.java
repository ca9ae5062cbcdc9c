/* Stand-in for the skin loader's library (not served): converts dp to pixels. */
package ren.solid.library.utils;

import android.content.Context;

public class ViewUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
