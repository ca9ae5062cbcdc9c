package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Small working replacement for SmartRefreshLayout (not served): a frame around its content that
 * calls the load-more listener when the content is dragged past its end (upwards) while loading
 * more is enabled, until finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = false;
    protected boolean enableAutoLoadMore = true;
    protected boolean loading;
    protected OnLoadMoreListener onLoadMoreListener;
    private float downX, downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    /** Starts a load as a drag past the end does. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || onLoadMoreListener == null) {
            return false;
        }
        loading = true;
        onLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    /** The distance of a drag that pulls past the end: upwards here, leftwards when horizontal. */
    protected float pullDistance(float dx, float dy) {
        return -dy;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance(ev.getX() - downX, ev.getY() - downY) > getResources().getDisplayMetrics().density * 60) {
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
