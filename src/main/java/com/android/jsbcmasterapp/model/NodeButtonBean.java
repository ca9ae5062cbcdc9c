package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * The "nodeButton" block of a nav page.
 */
public class NodeButtonBean extends BaseBean {

    public NodeButtonNavInfoBean navInfoBean;
    public ArrayList<NewsListBean> nodeButtonList;
}
