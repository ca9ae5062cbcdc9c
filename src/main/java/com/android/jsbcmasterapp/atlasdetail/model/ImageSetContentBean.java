package com.android.jsbcmasterapp.atlasdetail.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One picture of an image set (ImageSetBean.imageList): the image and its caption.
 */
public class ImageSetContentBean extends BaseBean {
    public String imageUrl;
    public String summary;
}
