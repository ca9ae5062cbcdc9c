package com.android.jsbcmasterapp.model;

/**
 * One image of an item's thumbnails, with its size.
 */
public class BaseImagesBean extends BaseBean {

    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
}
