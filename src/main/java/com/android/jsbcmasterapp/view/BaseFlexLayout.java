/*
 * Serves as the abstract base view for flexible list items: a FrameLayout that holds the data a
 * subclass needs to draw itself. Callers configure it through chainable setters that return this,
 * then pass a bean to setData, which is the only abstract method. The other hooks (setDataSize,
 * setTextColor, setWidgetStyle, setWidth, setWidthHeight) are empty defaults that a subclass
 * overrides when needed. Text views can be registered by name in a shared map for later styling.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.model.JsbcFlexCommonBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFlexLayout extends FrameLayout {


    /**
     * Filled by registWidget; registering the same name again replaces the earlier TextView.
     */
    protected Map<String, TextView> widgetMap = new HashMap<>();
    public int dataIndex;

    public BaseFlexLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseFlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Both constructors call this after super(), so mContext is set before any setter runs; a
     * subclass override runs before that subclass's own field initializers.
     */
    protected void init(Context context) {
        this.mContext = context;
    }

    /**
     * Like the other setters returning this, it allows chained configuration before setData.
     */
    public BaseFlexLayout setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
        return this;
    }


    public void setData(NewsListBean data, int position) {
    }

    /**
     * The only method a subclass must implement.
     */
    public abstract void setData(NewsListBean data);

    public void setDataSize(int size) {
    }

    public void registWidget(String name, TextView textView) {
        this.widgetMap.put(name, textView);
    }

    public void setTextColor(String key) {

    }

    /**
     * widget的样式特殊设置
     */
    public void setWidgetStyle() {
    }

    public BaseFlexLayout setNavInfo(NavInfoBean navInfo) {
        this.navInfo = navInfo;
        return this;
    }

    public BaseFlexLayout setArticles(List<NewsListBean> articles) {
        this.articles = articles;
        return this;
    }


    /**
     * 设置控件宽度
     */
    public void setWidth(int width) {
    }

    public void setWidthHeight(int width, int height) {

    }


    public BaseFlexLayout setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public BaseFlexLayout setName(String name) {
        this.name = name;
        return this;
    }

    public List<NewsListBean> articles;

    public boolean isHomeRecommend;
    public int index;

    public JsbcFlexCommonBean lichiShowTypeCommonBean;
    public String name;
    public int showType;
    public NavInfoBean navInfo;
    public Context mContext;

}
