package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * List row of an article with one picture (left or right, as the layout places it) beside the text.
 */
public class NormalImageHolder extends NormalNoImageHolder {

    private ImageView iv_image;

    public NormalImageHolder(Context context, View itemView) {
        super(context, itemView);
        iv_image = (ImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        NewsHolderUtil.showImage(context, iv_image, ((NewsListBean) data).getThumbnailsJson(0), true);
    }
}
