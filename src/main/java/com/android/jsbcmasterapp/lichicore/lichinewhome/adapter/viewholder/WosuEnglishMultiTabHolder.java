package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Show type 90012, the English block with tabs (nodeType 404), drawn as in WosuMultiTabHolder: a
 * tab for each sub-block and the chosen one's articles, in its own layout.
 */
public class WosuEnglishMultiTabHolder extends WosuMultiTabHolder {

    public WosuEnglishMultiTabHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
