package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A page of the news live-interaction list.
 */
public class VojsNewBroadCastLive extends BaseBean {
    public List<VojsLJBean> list;
}
