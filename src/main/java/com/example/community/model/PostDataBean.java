/*
 * Plain data for one piece of post content: text, an image with its size, or a video URL.
 */
package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

public class PostDataBean extends BaseBean {
    public int type;
    public String text;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String videoUrl;
}
