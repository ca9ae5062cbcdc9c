/* Stand-in for the skin loader (not served): a plain Dialog base; skins are not switched. */
package ren.solid.skinloader.base;

import android.app.Dialog;
import android.content.Context;

public class SkinBaseDialog extends Dialog {

    public SkinBaseDialog(Context context) {
        super(context);
    }

    public SkinBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
