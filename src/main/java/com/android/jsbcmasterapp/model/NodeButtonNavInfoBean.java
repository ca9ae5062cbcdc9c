package com.android.jsbcmasterapp.model;

/**
 * navInfo of the nodeButton block.
 */
public class NodeButtonNavInfoBean extends BaseBean {

    public int nodeButtonType;
}
