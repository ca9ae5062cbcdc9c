package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.dialogs;

import android.content.Context;

import com.android.jsbcmasterapp.view.UpPopBottomDialog;

/**
 * The live room's replay dialog, whose date strip (ProgramReplayDateVH) and programme rows
 * (ProgramReplayVH) ask which date and which programme are chosen; -1 means none yet, so the
 * rows mark today and the programme on air.
 */
public class ProgramReplayDialog extends UpPopBottomDialog {
    public boolean isCurrentDate = true;
    private int currDatePosition = -1;
    private int currPlayPosition = -1;

    public ProgramReplayDialog(Context context) {
        super(context);
    }

    public int getCurrDatePosition() {
        return currDatePosition;
    }

    public int getCurrPlayPosition() {
        return currPlayPosition;
    }
}
