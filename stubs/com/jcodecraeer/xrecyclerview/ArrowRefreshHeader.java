/* Stand-in for XRecyclerView (not served): the pull-to-refresh header; its height follows the pull and its text shows the state. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final TextView statusView;
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    private int visibleHeight;
    private ArrowRefreshHeader cusHeader;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        statusView = new TextView(context);
        statusView.setText("下拉刷新");
        addView(statusView);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Lets another header, placed elsewhere by the page, show the pull and state instead of this one. */
    public void showCusRefreshHeader(ArrowRefreshHeader header, int bgColor) {
        cusHeader = header;
        header.setBackgroundColor(bgColor);
        header.setVisibleHeight(0);
    }

    int getVisibleHeight() {
        return visibleHeight;
    }

    boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    void onMove(float delta) {
        if (state == STATE_REFRESHING) {
            return;
        }
        setVisibleHeight(Math.max(0, (int) (visibleHeight + delta)));
        setState(visibleHeight > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /** On release: starts refreshing when pulled far enough (returns true), otherwise folds back. */
    boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            setVisibleHeight(refreshHeight);
            return true;
        }
        if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return false;
    }

    void refreshComplete() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    private void setState(int newState) {
        state = newState;
        String text = newState == STATE_REFRESHING ? "正在刷新..." : newState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新";
        statusView.setText(text);
        if (cusHeader != null) {
            cusHeader.statusView.setText(text);
        }
    }

    private void setVisibleHeight(int height) {
        visibleHeight = height;
        ArrowRefreshHeader target = cusHeader != null ? cusHeader : this;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            target.setLayoutParams(lp);
        }
    }
}
