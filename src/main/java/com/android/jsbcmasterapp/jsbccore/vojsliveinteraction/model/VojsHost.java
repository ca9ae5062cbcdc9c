package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A host of a live-interaction programme.
 */
public class VojsHost extends BaseBean {
    public String publisherId;
    public String title;
    public String photo;
    public String summary;
}
