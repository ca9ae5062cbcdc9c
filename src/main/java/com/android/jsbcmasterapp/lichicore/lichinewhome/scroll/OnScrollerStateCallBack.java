package com.android.jsbcmasterapp.lichicore.lichinewhome.scroll;

/**
 * Told the scroll state once a carousel has settled on its centre item.
 */
public interface OnScrollerStateCallBack {
    void onState(int state);
}
