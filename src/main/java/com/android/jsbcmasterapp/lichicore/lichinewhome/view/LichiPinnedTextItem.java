/*
 * Inflates the round-mark pinned text layout at construction. setData writes the item's title into
 * the title view and passes the item to setRoute.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Pinned text (show type 14): the round "top" mark before the title.
 */
public class LichiPinnedTextItem extends BaseLinearLayout {
    private TextView tv_tag;
    private TextView tv_title;

    public LichiPinnedTextItem(Context context) {
        super(context);
        init();
    }

    public LichiPinnedTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_pinned_text_item"), this);
        tv_tag = findViewById(Res.getWidgetID("tv_tag"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        // Registers the title view with the base layout under the key "title".
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean data) {
        // Null input returns early, so nothing is cleared and the view keeps its previous title
        // and route.
        if (data == null) {
            return;
        }
        
        tv_title.setText(data.title);
        setRoute(getContext(), data);
    }
}
