/*
 * Inflates the more-button layout into itself once, at construction. On setData it shows the
 * item's title and passes the item to setRoute, so the button leads where that item points.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * "More" button of the square (show type 103): its title, a tap opens what it points to.
 */
public class LichiMoreButtonItem extends BaseLinearLayout {
    private TextView tv_tag;
    private TextView tv_title;

    public LichiMoreButtonItem(Context context) {
        super(context);
        init();
    }

    public LichiMoreButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_more_button_item"), this);
        tv_tag = findViewById(Res.getWidgetID("tv_tag"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        // Registers the title view with the base layout under the key "title".
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean data) {
        // A null item returns before anything is set, so a reused view keeps the title and route
        // it showed before.
        if (data == null) {
            return;
        }
        
        tv_title.setText(data.title);
        setRoute(getContext(), data);
    }
}
