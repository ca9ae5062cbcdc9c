package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One picture of a post: its address and size; imageaFile is the uploaded address of a picture
 * being posted.
 */
public class ImagesBean extends BaseBean {
    public String imageUrl;
    public String imageaFile;
    public int imageWidth;
    public int imageHeight;
}
