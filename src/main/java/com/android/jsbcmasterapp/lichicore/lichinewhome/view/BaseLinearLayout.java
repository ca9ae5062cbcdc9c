/*
 * Gives flex-layout list items shared behaviour for routing a click on a news bean and for
 * applying server-supplied text styles to their registered TextViews. setRoute installs a click
 * listener that calls goRoute, which debounces clicks and then routes the bean. Routing uses the
 * inherited navInfo, articles and dataIndex. setWidgetStyle runs after the parent's version and
 * matches the "title" and "summary" entries of lichiShowTypeCommonBean.nativeInfoMap to the views
 * registered in widgetMap under the same keys.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.lichicore.LichiFlexManager;
import com.android.jsbcmasterapp.lichicore.YogaViewTouchListener;
import com.android.jsbcmasterapp.model.JsbcFlexNativeInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.BaseFlexLayout;

import java.util.Map;

public abstract class BaseLinearLayout extends BaseFlexLayout {

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截触摸事件
     */
    public void interceptTouchEvent() {
        // A view holds one touch listener, so this replaces any listener set before.
        setOnTouchListener(new YogaViewTouchListener());
    }

    protected void setRoute(Context context, NewsListBean bean) {
        // Each call replaces the previous click listener, so a clicked item routes the context and
        // bean from its latest bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goRoute(context, bean);
            }
        });
    }

    public void goRoute(Context context, NewsListBean bean) {
        Log.i("BaseLinearLayout", getClass().getName());
        // Clicks that Utils.isNotFastClick rejects as too quick are dropped without routing.
        if (Utils.isNotFastClick()) {
            // When the hosting navInfo has type 3060, the layout's whole articles list goes to
            // LichiFlexManager first. The bean's own articleType is overwritten with 3060, and the
            // nav type is passed in the Bundle under "navInfo_articleType".
            if (navInfo != null
                    && navInfo.articleType == 3060) {
                LichiFlexManager.setShortVideos(articles);
                bean.articleType = 3060;
                Bundle bundle = new Bundle();
                bundle.putInt("navInfo_articleType", navInfo.articleType);
                bean.Route(context, bean, bundle);
            } else {
                // setPosInList returns the bean, so the list index dataIndex is recorded on it
                // before routing.
                bean.setPosInList(dataIndex).Route(context, bean);
            }
        }
    }

    @Override
    public void setWidgetStyle() {
        super.setWidgetStyle();
        if (lichiShowTypeCommonBean == null) {
            return;
        }

        Map<String, JsbcFlexNativeInfoBean> nativeInfoMap = lichiShowTypeCommonBean.nativeInfoMap;
        if (nativeInfoMap == null || nativeInfoMap.isEmpty()) {
            return;
        }

        JsbcFlexNativeInfoBean titleStyle = nativeInfoMap.get("title");
        JsbcFlexNativeInfoBean summaryStyle = nativeInfoMap.get("summary");

        // Widgets under any key other than "title" or "summary" get a null style, which
        // setTextViewStyle skips, so they keep their layout style.
        for (Map.Entry<String, TextView> entry : widgetMap.entrySet()) {
            String name = entry.getKey();
            JsbcFlexNativeInfoBean style = null;
            if ("title".equals(name)) {
                style = titleStyle;
            } else if ("summary".equals(name)) {
                style = summaryStyle;
            }

            setTextViewStyle(entry.getValue(), style);
        }
    }

    private void setTextViewStyle(TextView tv, JsbcFlexNativeInfoBean style) {
        if (tv == null || style == null) {
            return;
        }

        // fontSize must be a numeric string; Float.parseFloat throws otherwise. setTextSize(float)
        // reads the value as sp.
        if (!TextUtils.isEmpty(style.fontSize)) {
            tv.setTextSize(Float.parseFloat(style.fontSize));
        }

        if (!TextUtils.isEmpty(style.fontColor)) {
            // fontColor must be a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
            // other strings throw IllegalArgumentException.
            tv.setTextColor(Color.parseColor(style.fontColor));
        }

        // A null typeface with a style lets Android pick the default family in that style; any
        // other fontWeight value leaves the typeface unchanged.
        if ("bold".equalsIgnoreCase(style.fontWeight)) {
            tv.setTypeface(null, Typeface.BOLD);
        } else if ("normal".equalsIgnoreCase(style.fontWeight)) {
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }
}
