/* Stand-in for SmartRefreshLayout (not served): the header shown above the content while it refreshes,
   a line of text that follows the pull ("下拉刷新", "释放立即刷新", "正在刷新..."). */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    /** The stand-in shows no last refresh time either way. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }
}
