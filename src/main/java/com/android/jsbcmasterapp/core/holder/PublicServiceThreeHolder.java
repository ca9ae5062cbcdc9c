package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * A group of public services with an odd number of entries (show type 90003): as the even group,
 * three entries to a row.
 */
public class PublicServiceThreeHolder extends PublicServiceEvenHolder {

    public PublicServiceThreeHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected int columns() {
        return 3;
    }
}
