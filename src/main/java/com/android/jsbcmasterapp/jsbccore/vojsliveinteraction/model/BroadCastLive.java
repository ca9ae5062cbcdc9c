/*
 * Wraps the programme list, each item a VojsLJBean, under programList.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A page of live-interaction programmes.
 */
public class BroadCastLive extends BaseBean {
    public List<VojsLJBean> programList;
}
