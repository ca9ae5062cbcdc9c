/*
 * Inflates its layout in either constructor and registers the name view with the base layout under
 * "title". setData fills the name and the oval portrait, then sets the route that a tap follows.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Anchor (show type 13): portrait in an oval frame over the name.
 */
public class LichiEllipseCircleAnchortem extends BaseLinearLayout {
    private ImageView iv_image;
    private TextView tv_title;

    public LichiEllipseCircleAnchortem(Context context) {
        super(context);
        init();
    }

    public LichiEllipseCircleAnchortem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_anchor_ellipse_item"), this);
        iv_image = findViewById(Res.getWidgetID("iv_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        // Registers tv_title with the base layout under the key "title".
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean data) {
        // Null data leaves the previous name, picture and route in place.
        if (data == null) {
            return;
        }
        tv_title.setText(data.title);
        // Draws the first thumbnail with a 20dp radius, converted to pixels for the current screen
        // density.
        NewsHolderUtil.showCircleImage(getContext(), iv_image, data.getThumbnailsJson(0), Utils.dip2px(getContext(), 20));
        setRoute(getContext(), data);
    }
}
