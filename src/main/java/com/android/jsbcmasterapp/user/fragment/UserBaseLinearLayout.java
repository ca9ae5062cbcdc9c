/*
 * Fills a list row from a news item: its title, and as source the article's origin, or the channel
 * name when no origin is set.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Row of the user's collection and history lists: the article's title and its source.
 */
public class UserBaseLinearLayout extends LinearLayout {

    public UserBaseLinearLayout(Context context) {
        super(context);
    }

    public UserBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position is not used here; a null bean leaves the row as it was.
     */
    public void setData(NewsListBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Views are looked up by id name on every call, and either one may be missing from the
        // inflated layout, hence the null checks below.
        TextView tv_title = findViewById(Res.getWidgetID("tv_title"));
        TextView tv_source = findViewById(Res.getWidgetID("tv_source"));
        if (tv_title != null) {
            tv_title.setText(bean.title);
        }
        if (tv_source != null) {
            tv_source.setText(bean.articleFrom != null ? bean.articleFrom : bean.channelName);
        }
    }
}
