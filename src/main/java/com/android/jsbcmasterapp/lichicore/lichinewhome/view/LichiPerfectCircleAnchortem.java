/*
 * Inflates the circle-anchor layout at construction, with a portrait image view above a name view.
 * setData fills both from one item: the title as the name and the first thumbnail as the round
 * picture. It then passes the item to setRoute.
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
 * Anchor (show type 12): round portrait over the name.
 */
public class LichiPerfectCircleAnchortem extends BaseLinearLayout {
    private ImageView iv_image;
    private TextView tv_title;

    public LichiPerfectCircleAnchortem(Context context) {
        super(context);
        init();
    }

    public LichiPerfectCircleAnchortem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_anchor_circle_item"), this);
        iv_image = findViewById(Res.getWidgetID("iv_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        // Only the name view is registered under "title"; the image is not registered.
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean data) {
        // A null item leaves the name, the picture and the route as they were.
        if (data == null) {
            return;
        }
        tv_title.setText(data.title);
        // getThumbnailsJson(0) takes the item's first thumbnail. The last argument is 40 dp
        // converted to pixels by Utils.dip2px, ten times what the channel picture item passes.
        NewsHolderUtil.showCircleImage(getContext(), iv_image, data.getThumbnailsJson(0), Utils.dip2px(getContext(), 40));
        setRoute(getContext(), data);
    }
}
