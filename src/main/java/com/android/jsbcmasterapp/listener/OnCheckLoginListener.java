package com.android.jsbcmasterapp.listener;

import android.content.Context;

/**
 * Asks the host whether the user is logged in (and may start the login page); true when logged in.
 */
public interface OnCheckLoginListener {
    boolean onCheckLogin(Context context, int requestCode, Object params);
}
