/*
 * Album item with an introduction text; when building launch parameters it puts type 1, the bean's
 * extraId and a translucent-image flag into the bundle before passing it to
 * NewsListBean.setParams.
 */
package com.android.jsbcmasterapp.model.type;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

public class AudioAlbumBean extends NewsListBean {

    //简介
    public String introduction;
    @Override
    public void setParams(Bundle params, NewsListBean bean) {
        params.putInt("type", 1);
        params.putString("extraId",bean.extraId);
        params.putBoolean("isImageTranslucentTheme",true);
        super.setParams(params,bean);
    }

}
