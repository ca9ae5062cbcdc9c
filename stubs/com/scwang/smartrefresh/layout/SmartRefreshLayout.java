/* Stand-in for SmartRefreshLayout (not served): a layout around one content view. Pulling the content
   down from its top by more than the header's height and letting go shows the header and calls
   onRefresh until finishRefresh; dragging it past its end (upwards, or leftwards in the horizontal
   kind) calls onLoadMore until finishLoadMore, while loading more is enabled. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private ClassicsHeader header;
    private OnRefreshLoadMoreListener listener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing, loading;
    private float downX, downY;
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

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * This stub ignores the flag, so loading more starts only from a drag past the end or a call
     * to autoLoadMore; SmartRefreshLayout with auto load more enabled also starts a load when a
     * fling scrolls the content to its end.
     */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /** Starts a load as a drag past the end does. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /** The distance of a drag that pulls past the end: upwards here, leftwards when horizontal. */
    protected float pullDistance(float dx, float dy) {
        return -dy;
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
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float pull = pullDistance(ev.getX() - downX, dy);
                if (content != null && (dy > 0 && enableRefresh && listener != null && !content.canScrollVertically(-1)
                        || pull > 0 && enableLoadMore && !content.canScrollVertically(1) && !content.canScrollHorizontally(1))) {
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
                if (dy > threshold && enableRefresh && listener != null && !refreshing) {
                    refreshing = true;
                    if (header != null) {
                        header.setText("正在刷新...");
                    }
                    listener.onRefresh(this);
                } else if (pullDistance(ev.getX() - downX, dy) > threshold) {
                    autoLoadMore();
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
            // The header is hidden at once here, with no animation, whereas SmartRefreshLayout
            // animates the header closed.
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
