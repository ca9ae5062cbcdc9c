package com.android.jsbcmasterapp.model;

/**
 * A recommended publisher shown on the share poster.
 */
public class VojsRecPlblisherItemBean extends BaseBean {

    public String photo;
    public String title;
}
