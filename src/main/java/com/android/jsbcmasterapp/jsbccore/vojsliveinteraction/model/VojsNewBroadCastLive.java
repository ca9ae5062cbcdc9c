package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * The news live-interaction list, in groups: type 2 the featured programmes, type 1 the others.
 */
public class VojsNewBroadCastLive extends BaseBean {
    public List<Group> list;

    public static class Group extends BaseBean {
        public int type;
        public List<VojsLJBean> listdata;
    }
}
