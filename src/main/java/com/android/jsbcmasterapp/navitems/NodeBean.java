package com.android.jsbcmasterapp.navitems;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * A node shown as a tile with its icon and target (the government page's "all apps" tile, which
 * SectionGovermentFragment builds by name).
 */
public class NodeBean extends NewsListBean {
}
