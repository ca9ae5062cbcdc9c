/* Stand-in for SmartRefreshLayout (not served): a layout around one content view. Pulling the content
   down from its top by more than the header's height and letting go shows the header and calls
   onRefresh until finishRefresh; load more is called the same way from the bottom when enabled. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private ClassicsHeader header;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean refreshing, loading;
    private float downY;
    private final int threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && (dy > 0 && !content.canScrollVertically(-1)
                        || dy < 0 && enableLoadMore && !content.canScrollVertically(1))) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (header != null && dy > 0 && !refreshing) {
                    header.setVisibility(VISIBLE);
                    header.setText(dy > threshold ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > threshold && !refreshing) {
                    refreshing = true;
                    if (header != null) {
                        header.setText("正在刷新...");
                    }
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (-dy > threshold && enableLoadMore && !loading) {
                    loading = true;
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (!refreshing && header != null) {
                    header.setVisibility(GONE);
                }
                return true;
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
            header.setText("下拉刷新");
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }
}
