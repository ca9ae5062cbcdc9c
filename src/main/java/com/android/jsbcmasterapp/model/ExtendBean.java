package com.android.jsbcmasterapp.model;

/**
 * The "extend" block of a module: the id of the node it shows.
 */
public class ExtendBean extends BaseBean {

    public String globalId;

    public ExtendBean setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }
}
