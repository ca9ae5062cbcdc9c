package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A host of a live-interaction programme.
 */
public class VojsHost extends BaseBean {
    public String publisherId;
    public String title;
    public String name;
    /** The host's id as the live-interaction service names it. */
    public String presenterId;
    public String headerPic;
    public String photo;
    public String summary;
}
