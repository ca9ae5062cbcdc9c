package com.android.jsbcmasterapp.model;

/**
 * The adParams of an ad item.
 */
public class AdBean extends BaseBean {

    public int period;
}
