package com.android.jsbcmasterapp.view;

import android.content.Context;

/**
 * The channel manager of the text navigation style (navType 1): channels are shown by name only.
 */
public class SetChannelTextDialog extends SetChannelDialogDefault {

    public SetChannelTextDialog(Context context) {
        super(context);
    }

    @Override
    protected String getItemLayoutName() {
        return "set_channel_text_item";
    }
}
