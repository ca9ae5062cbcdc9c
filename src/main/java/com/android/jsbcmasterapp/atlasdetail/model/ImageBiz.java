package com.android.jsbcmasterapp.atlasdetail.model;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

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
        ApiRequest.getInstace().getCall(context, String.format(Urls.IMAGES, id), new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String o) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    ImageSetBean bean = JsonUtils.checkStringIsNull(data) ? HomBiz.gson.fromJson(data, ImageSetBean.class) : null;
                    if (listener != null) {
                        listener.onResult(code, message, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }
}
