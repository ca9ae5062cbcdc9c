/*
 * Snaps a CarouselLayoutManager list so that an item sits at the centre after the user scrolls.
 * mAutoSet records whether the last motion has already been corrected, and dragging or settling
 * clears it. The next idle state then scrolls by the manager's centre offset, sets the flag again
 * and reports the idle state to the callback.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAutoSet = true;
    private OnScrollerStateCallBack callBack;

    public CenterScrollListener(OnScrollerStateCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//滑动状态改变
        super.onScrollStateChanged(recyclerView, newState);
        // Any other layout manager gets no snapping, and the flag is reset so that no pending
        // correction carries over.
        if (!(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            mAutoSet = true;
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        if (!mAutoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
            final int scrollNeed = layoutManager.getOffsetCenterView();
            // Horizontal lists jump at once with scrollBy; vertical lists animate with
            // smoothScrollBy.
            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL)
                recyclerView.scrollBy(scrollNeed, 0);
            else
                recyclerView.smoothScrollBy(0, scrollNeed);

            mAutoSet = true;
            if (callBack != null) callBack.onState(newState);
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            mAutoSet = false;
        }
    }

    Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return input * input * input * input * input * input * input;
        }
    };

}
