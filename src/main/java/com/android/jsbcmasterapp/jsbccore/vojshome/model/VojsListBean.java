package com.android.jsbcmasterapp.jsbccore.vojshome.model;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * An item of a host page's lists.
 */
public class VojsListBean extends NewsListBean {
}
