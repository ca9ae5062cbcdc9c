package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The nav an album is listed under.
 */
public class NavListResult extends BaseBean {
    public String id;
    public String name;
    public String nodeType;
}
