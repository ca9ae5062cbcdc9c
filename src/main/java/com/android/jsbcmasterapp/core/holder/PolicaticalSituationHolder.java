package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Political situation row (show type 310): the cover beside the title, source and time.
 */
public class PolicaticalSituationHolder extends NormalImageHolder {

    public PolicaticalSituationHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
