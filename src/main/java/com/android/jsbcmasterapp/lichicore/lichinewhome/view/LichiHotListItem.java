/*
 * Takes the rank from the inherited dataIndex, so the shown number is whatever dataIndex holds
 * when setData runs. Both constructors inflate the layout and register the title view under
 * "title".
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Hot list row (show type 15): the rank in the list before the title, the first three in red.
 */
public class LichiHotListItem extends BaseLinearLayout {
    private TextView tv_tag;
    private TextView tv_title;

    public LichiHotListItem(Context context) {
        super(context);
        init();
    }

    public LichiHotListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_hot_list_item"), this);
        tv_tag = findViewById(Res.getWidgetID("tv_tag"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean data) {
        // Null data leaves the previous rank, title and route unchanged.
        if (data == null) {
            return;
        }
        // dataIndex starts at zero, so the label is one higher; e.g. dataIndex 0 shows "1".
        tv_tag.setText(String.valueOf(dataIndex + 1));
        // Indices 0 to 2 (ranks 1 to 3) get the red colour and every later rank gets grey; each
        // call parses the colours again.
        tv_tag.setTextColor(dataIndex < 3 ? android.graphics.Color.parseColor("#F54343") : android.graphics.Color.parseColor("#999999"));
        tv_title.setText(data.title);
        setRoute(getContext(), data);
    }
}
