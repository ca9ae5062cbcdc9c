/*
 * Plain serializable holder for one menu node; every field is public and set directly.
 */
package com.android.jsbcmasterapp.model;

/**
 * One menu node.
 */
public class MenuModel extends BaseBean {

    public long id;
    public long articleId;
    public int articleType;
    public String describe;
    public String nodeName;
    public String nodePic;
    public int nodeType;
    public long orderNumber;
    public double ratio;
}
