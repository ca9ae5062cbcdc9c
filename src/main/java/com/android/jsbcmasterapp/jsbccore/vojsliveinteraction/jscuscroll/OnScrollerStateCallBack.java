package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

/**
 * Told when a carousel has come to rest on an item.
 */
public interface OnScrollerStateCallBack {
    void onState(int state);
}
