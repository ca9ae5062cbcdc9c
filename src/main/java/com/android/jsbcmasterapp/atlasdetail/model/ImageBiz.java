package com.android.jsbcmasterapp.atlasdetail.model;

import android.content.Context;

import com.android.jsbcmasterapp.biz.NewsBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

/**
 * Requests of the picture set page.
 */
public class ImageBiz {

    private static final ImageBiz instance = new ImageBiz();

    public static ImageBiz getInstance() {
        return instance;
    }

    /**
     * Loads a picture set (IMAGES). The listener gets the server's code and message with the parsed
     * "data", or -1 and nothing when the request fails.
     */
    public void obtainImages(Context context, String id, final OnHttpRequestListener<ImageSetBean> listener) {
        ApiRequest.getInstace().getCall(context, String.format(Urls.IMAGES, id), NewsBiz.beanAnswer(ImageSetBean.class, listener));
    }
}
