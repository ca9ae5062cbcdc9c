package com.android.jsbcmasterapp.model;

import org.litepal.crud.LitePalSupport;

/**
 * A web page the user allowed to read his user info, stored per user.
 */
public class JsSdkUrlBean extends LitePalSupport {

    public String title;
    public String url;
    public String uid;
}
