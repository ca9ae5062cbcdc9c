package com.android.jsbcmasterapp.model;

/**
 * Style node of the square block, also the navInfo of the daily selection.
 */
public class SquareStyleBean extends BaseBean {

    public long id;
    public String nodeName;
    public String nodePic;
}
